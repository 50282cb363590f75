// Stand-in for the PAP action SDK's PAPAction (ad attribution SDK, not served here): logs the call.
package com.valdanor.pap.action;

import android.content.Context;
import android.util.Log;

public class PAPAction {
    public static void init(Context context, String appId, String appName) {
        Log.i("belnemex", "PAPAction.init " + appId + " " + appName);
    }
}
