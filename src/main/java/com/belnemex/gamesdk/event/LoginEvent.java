package com.belnemex.gamesdk.event;

/** Posted on the EventBus when a login finishes; code 1 closes the login screen. */
public class LoginEvent {
    private final int code;

    /**
     * msg is not stored; only code reaches subscribers.
     */
    public LoginEvent(String msg, int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
