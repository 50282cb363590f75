// Stand-in for ByteDance HumeSDK (reads the channel a ByteDance-signed APK carries; not served here).
// The stand-in finds no such channel: it answers "".
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    public static String getChannel(Context context) {
        Log.i("belnemex", "HumeSDK.getChannel: no ByteDance channel block");
        return "";
    }
}
