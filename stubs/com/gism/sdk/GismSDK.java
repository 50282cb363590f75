// Stand-in for UC GismSDK (ad attribution SDK, not served here): logs the calls.
package com.gism.sdk;

import android.util.Log;

import java.util.Map;

public class GismSDK {
    public static void init(GismConfig config) {
        Log.i("belnemex", "GismSDK.init " + config.appId + " " + config.appName + " " + config.appChannel);
    }

    public static void debug() {
        Log.i("belnemex", "GismSDK.debug");
    }

    public static void onLaunchApp() {
        Log.i("belnemex", "GismSDK.onLaunchApp");
    }

    public static void onEvent(Map<String, Object> event) {
        Log.i("belnemex", "GismSDK.onEvent " + event);
    }
}
