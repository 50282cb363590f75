package com.belnemex.gamesdk.net.http;

/**
 * Throws the exceptions the request code raises for broken calls.
 */
public class Exceptions {

    /**
     * Always throws; the void return lets callers use it as a statement.
     */
    public static void illegalArgument(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
