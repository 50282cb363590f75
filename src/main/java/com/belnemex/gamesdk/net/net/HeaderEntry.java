package com.belnemex.gamesdk.net.net;

/**
 * One HTTP header line: key and value.
 */
public class HeaderEntry {
    private final String key;
    private final String value;

    /**
     * Key and value are not checked and may be null; neither can change later.
     */
    public HeaderEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
