package com.belnemex.mobile.widget;

import java.util.HashMap;

/**
 * Named values handed to a pay view; the type names what they are for (9001: a pay request).
 */
public class ZtTransferInfo {
    private final HashMap<String, Object> mElements = new HashMap<>();

    /**
     * The type is not kept.
     */
    public ZtTransferInfo(int type) {
    }

    public void addElement(String key, Object value) {
        // A repeated key replaces the earlier value.
        mElements.put(key, value);
    }

    public Object getElement(String key) {
        // null for a key never added.
        return mElements.get(key);
    }
}
