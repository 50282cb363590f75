// Stand-in for ByteDance AppLog's GameReportHelper (ad attribution SDK, not served here): logs the events.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventLogin(String method, boolean success) {
        Log.i("belnemex", "GameReportHelper.onEventLogin " + method + " " + success);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i("belnemex", "GameReportHelper.onEventRegister " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.i("belnemex", "GameReportHelper.onEventPurchase " + type + " " + name + " " + id + " " + num + " "
                + channel + " " + currency + " " + success + " " + amount);
    }
}
