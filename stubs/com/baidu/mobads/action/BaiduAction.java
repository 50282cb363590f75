// Stand-in for Baidu BaiduAction (ad attribution SDK, not served here): logs the calls.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

public class BaiduAction {
    public static void setPrintLog(boolean print) {
        Log.i("belnemex", "BaiduAction.setPrintLog " + print);
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        Log.i("belnemex", "BaiduAction.init " + userActionSetId + " " + appSecretKey);
    }

    public static void setActivateInterval(Context context, int days) {
        Log.i("belnemex", "BaiduAction.setActivateInterval " + days);
    }

    public static void enableClip(boolean enable) {
        Log.i("belnemex", "BaiduAction.enableClip " + enable);
    }

    public static void setOaid(String oaid) {
        Log.i("belnemex", "BaiduAction.setOaid " + oaid);
    }

    public static void setPrivacyStatus(int status) {
        Log.i("belnemex", "BaiduAction.setPrivacyStatus " + status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("belnemex", "BaiduAction.onRequestPermissionsResult " + requestCode + " "
                + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void logAction(String action) {
        Log.i("belnemex", "BaiduAction.logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i("belnemex", "BaiduAction.logAction " + action + " " + params);
    }
}
