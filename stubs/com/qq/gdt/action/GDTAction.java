// Stand-in for Tencent GDTAction (ad attribution SDK, not served here): logs the calls.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    public static void init(Context context, String appId, String appName) {
        Log.i("belnemex", "GDTAction.init " + appId + " " + appName);
    }

    public static void setUserUniqueId(String id) {
        Log.i("belnemex", "GDTAction.setUserUniqueId " + id);
    }

    public static void logAction(String action) {
        Log.i("belnemex", "GDTAction.logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i("belnemex", "GDTAction.logAction " + action + " " + params);
    }
}
