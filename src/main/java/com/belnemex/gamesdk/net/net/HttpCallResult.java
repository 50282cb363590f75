package com.belnemex.gamesdk.net.net;

/**
 * Outcome of one HttpUtility call: state is the HTTP status or one of HttpUtility's CALLRESULT
 * codes, result the body (or the error text).
 */
public class HttpCallResult {
    /**
     * state is 0 and result null until the caller sets them.
     */
    public int state;
    public String result;

    @Override
    public String toString() {
        return "HttpCallResult{state=" + state + ", result='" + result + "'}";
    }
}
