package com.belnemex.gamesdk.net.model;

/**
 * An answer carrying an error code and an account name besides ret and msg.
 */
public class RegisterModel extends BaseData {
    private int error;
    private String uname;

    public int getError() {
        return error;
    }

    public String getUname() {
        return uname;
    }
}
