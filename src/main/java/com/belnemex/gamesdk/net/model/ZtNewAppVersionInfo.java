package com.belnemex.gamesdk.net.model;

/**
 * Answer of "do=update": the newest version, where to get it, whether it is forced, and the
 * private key ("key", as in PrivateKeyResult).
 */
public class ZtNewAppVersionInfo extends BaseData {
    private String version;
    private String url;
    private String content;
    /**
     * Read as an int; a text "1" is parsed, but a JSON boolean here makes the whole read fail.
     */
    private int force;
    private String key;

    public String getKey() {
        return key;
    }
}
