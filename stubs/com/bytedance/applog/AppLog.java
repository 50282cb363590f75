// Stand-in for ByteDance AppLog (ad attribution SDK, not served here): logs the calls.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    public static void init(Context context, InitConfig config) {
        Log.i("belnemex", "AppLog.init appId=" + config.appId + " channel=" + config.channel);
        if (config.logger != null) {
            config.logger.log("AppLog started", null);
        }
    }

    public static void onResume(Context context) {
        Log.i("belnemex", "AppLog.onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i("belnemex", "AppLog.onPause " + context);
    }
}
