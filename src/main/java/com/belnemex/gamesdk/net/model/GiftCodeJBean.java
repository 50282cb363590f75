package com.belnemex.gamesdk.net.model;

/**
 * Answer of "do=get_gamecode": the gift code drawn for the user.
 */
public class GiftCodeJBean extends BaseData {
    /**
     * Null when the key is missing or JSON null.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
