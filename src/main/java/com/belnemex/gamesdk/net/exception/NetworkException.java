package com.belnemex.gamesdk.net.exception;

/**
 * A failed network call: bad read, or an error state from the server.
 */
public class NetworkException extends Exception {
    /**
     * Carries only a message; no cause is kept.
     */
    public NetworkException(String message) {
        super(message);
    }
}
