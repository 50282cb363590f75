// Stand-in for Kuaishou TurboAgent (ad attribution SDK, not served here): logs the calls.
package com.kwai.monitor.log;

import android.content.Context;
import android.util.Log;

public class TurboAgent {
    public static void init(TurboConfig config) {
        Log.i("belnemex", "TurboAgent.init appId=" + config.appId + " appName=" + config.appName
                + " oaid=" + (config.oaidProxy == null ? null : config.oaidProxy.getOAID()));
    }

    public static void onPageResume(Context context) {
        Log.i("belnemex", "TurboAgent.onPageResume " + context);
    }

    public static void onPagePause(Context context) {
        Log.i("belnemex", "TurboAgent.onPagePause " + context);
    }

    public static void onRegister() {
        Log.i("belnemex", "TurboAgent.onRegister");
    }

    public static void onPay(int amount) {
        Log.i("belnemex", "TurboAgent.onPay " + amount);
    }
}
