package com.belnemex.mobile;

/**
 * Listener types the older ZtAPI entry takes from the game.
 */
public class ZtListeners {

    /**
     * Passed to ZtAPI.ztEnterPersonalCenter; the user centre reports a logout through
     * ZtConnectSDK's callback, so nothing is called on it.
     */
    public interface OnLogoutFinishListener {
    }
}
