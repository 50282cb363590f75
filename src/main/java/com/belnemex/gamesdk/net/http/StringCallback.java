package com.belnemex.gamesdk.net.http;

/**
 * Receives a request's raw answer on the main thread.
 */
public interface StringCallback {
    /**
     * No parsing or ret check is done; the callee reads the text itself.
     */
    void onResult(String result);
}
