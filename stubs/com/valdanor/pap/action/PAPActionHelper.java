// Stand-in for the PAP action SDK's PAPActionHelper (ad attribution SDK, not served here): logs the events.
package com.valdanor.pap.action;

import android.util.Log;

public class PAPActionHelper {
    public static void onEventRegister(int type, boolean success) {
        Log.i("belnemex", "PAPActionHelper.onEventRegister " + type + " " + success);
    }

    public static void onEventOrderWay(int type, int amount, boolean success) {
        Log.i("belnemex", "PAPActionHelper.onEventOrderWay " + type + " " + amount + " " + success);
    }
}
