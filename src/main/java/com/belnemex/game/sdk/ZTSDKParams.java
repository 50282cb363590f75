package com.belnemex.game.sdk;

import android.os.Bundle;

/**
 * The values the host app ships: its manifest meta-data.
 */
public class ZTSDKParams {
    private final Bundle metaData;

    public ZTSDKParams(Bundle metaData) {
        // A null bundle becomes an empty one, so the getters never hit null.
        this.metaData = metaData == null ? new Bundle() : metaData;
    }

    /**
     * 0 when the key is missing or not a number.
     */
    public int getInt(String key) {
        // A value of 0 cannot be told apart from a missing key.
        return metaData.getInt(key);
    }

    /**
     * The value as text (meta-data numbers included), or null when the key is missing.
     */
    public String getString(String key) {
        Object value = metaData.get(key);
        // An integer value such as 1001 comes back as "1001".
        return value == null ? null : value.toString();
    }
}
