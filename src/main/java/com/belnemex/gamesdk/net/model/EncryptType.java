package com.belnemex.gamesdk.net.model;

/**
 * How a password is given to the login: as typed, or already md5-hashed (saved accounts).
 */
public enum EncryptType {
    /**
     * name() gives exactly "no" or "md5", lower case.
     */
    no, md5
}
