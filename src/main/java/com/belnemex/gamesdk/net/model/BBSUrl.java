package com.belnemex.gamesdk.net.model;

/**
 * Answer of "do=bbsUrl": the game's forum address.
 */
public class BBSUrl extends BaseData {
    /**
     * Stays null when the key is missing or JSON null.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
