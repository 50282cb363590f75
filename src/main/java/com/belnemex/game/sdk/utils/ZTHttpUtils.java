package com.belnemex.game.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the host app's manifest &lt;meta-data&gt; values (game id, app key, channel, ...).
 */
public class ZTHttpUtils {

    /** The int value of the meta-data, 0 when it is missing. */
    public static int getIntFromMateData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt also returns 0 for an absent key or a non-int value, so a result of 0
        // can't distinguish "missing" from "set to 0".
        return metaData == null ? 0 : metaData.getInt(key);
    }

    /** The value of the meta-data as text, null when it is missing. */
    public static String getStringFromMateData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Numeric manifest values are stored in the Bundle as ints, so getString would miss them.
        // get plus valueOf turns an int 10001 into "10001".
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package was not found, so callers see every value as missing.
            return null;
        }
    }
}
