package com.belnemex.gamesdk.net.model;

/**
 * Plain answer of most passport actions; "data" keeps the raw JSON text of the server's data part.
 */
public class CommenHttpResult extends BaseData {
    private int error;
    private String sessionid;
    private int ageLevel;
    /**
     * If the server sends an object or array here, its JSON text is stored, to be parsed again by
     * callers.
     */
    private String data;

    public int getError() {
        return error;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    public String getData() {
        return data;
    }
}
