// Stand-in for Tencent GDT ActionUtils (ad attribution SDK, not served here): logs the events.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    public static void onLogin(String method, boolean success) {
        Log.i("belnemex", "ActionUtils.onLogin " + method + " " + success);
    }

    public static void onRegister(String method, boolean success) {
        Log.i("belnemex", "ActionUtils.onRegister " + method + " " + success);
    }
}
