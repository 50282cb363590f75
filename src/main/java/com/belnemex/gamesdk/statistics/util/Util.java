package com.belnemex.gamesdk.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.belnemex.gamesdk.utils.Constants;

import java.util.UUID;

/** Device id, the host app's meta-data and the double-click guard. */
public class Util {
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * The device id sent to the server: ANDROID_ID, or a random id where there is none; kept in the
     * SDK's preferences so it stays the same.
     */
    public static String getDeviceParams(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.FILE_NAME, Context.MODE_PRIVATE);
        // A stored id wins, so ANDROID_ID is read only while the preferences hold none.
        String id = prefs.getString(com.belnemex.statistics.entity.Constants.DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                // Used when ANDROID_ID is null or empty; saving it below keeps later calls
                // returning the same id.
                id = UUID.randomUUID().toString();
            }
            prefs.edit().putString(com.belnemex.statistics.entity.Constants.DEVICE_ID, id).apply();
        }
        return id;
    }

    /** True when called again within 500 ms of the last call that returned false. */
    public static synchronized boolean isFastDoubleClick(Context context) {
        long now = System.currentTimeMillis();
        // A clock set back gives a negative gap, which counts as a double click until 500 ms past
        // the stored time.
        if (now - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        // Only accepted clicks move the mark, so taps 300 ms apart alternate false, true, false.
        lastClickTime = now;
        return false;
    }

    private static Bundle metaData(Context context) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Never null: missing meta-data or package gives an empty Bundle.
            return data == null ? new Bundle() : data;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /** A number from the manifest's meta-data; 0 when absent. */
    public static int getIntFromMateData(Context context, String key) {
        // A value the manifest holds as text is not an int, so this also gives 0.
        return metaData(context).getInt(key);
    }

    /** The manifest's meta-data value as text (numbers too); null when absent. */
    public static String getStringFromMateData(Context context, String key) {
        // The stored type is kept, e.g. a manifest value 123 comes back as "123".
        Object value = metaData(context).get(key);
        return value == null ? null : value.toString();
    }

    public static String getApkPkg(Context context) {
        return context.getPackageName();
    }
}
