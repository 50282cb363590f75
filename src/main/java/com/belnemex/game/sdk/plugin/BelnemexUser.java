package com.belnemex.game.sdk.plugin;

import android.util.Log;

import com.belnemex.game.sdk.ZTUserExtraData;
import com.zt.sdk.control.BelnemexSDK;

/**
 * The channel's user calls: login and logout are handed on to BelnemexSDK, which has no exit and
 * takes no role data.
 */
public class BelnemexUser {
    private static BelnemexUser instance;

    /**
     * Creates the single instance on first call; every later call returns that same object.
     */
    public static BelnemexUser getInstance() {
        if (instance == null) {
            instance = new BelnemexUser();
        }
        return instance;
    }

    public void login() {
        BelnemexSDK.getInstance().loginSDK();
    }

    public void logout() {
        BelnemexSDK.getInstance().logoutSDK();
    }

    /**
     * Only writes a log line and gives the caller no result, which is why isSupport reports false
     * for "exit".
     */
    public void exit() {
        Log.i("belnemex", "the channel has no exit");
    }

    /**
     * The data is ignored and only a log line is written.
     */
    public void submitExtraData(ZTUserExtraData data) {
        Log.i("belnemex", "the channel takes no role data");
    }

    /**
     * True for the calls the channel handles: "login" and "logout".
     */
    public boolean isSupport(String method) {
        // Any other name gives false, including null; calling equals on the literal keeps a null
        // method from throwing.
        return "login".equals(method) || "logout".equals(method);
    }
}
