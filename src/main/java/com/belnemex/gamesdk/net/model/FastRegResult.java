package com.belnemex.gamesdk.net.model;

/**
 * Answer of "do=fastreg": a new random account name and password.
 */
public class FastRegResult extends BaseData {
    private String uname;
    /**
     * Taken as the server sends it; null when missing.
     */
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
