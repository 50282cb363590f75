package com.belnemex.game.sdk;

import com.belnemex.game.sdk.verify.ZTToken;

/**
 * The results ZTSDK hands to the game side.
 */
public interface ZTSDKListener {
    void onResult(int code, String msg);

    void onPayResult(ZTPayResult result);

    void onInitResult(ZTInitResult result);

    /**
     * Called on the main thread, before the token callback.
     */
    void onAuthResult(ZTToken token);

    void onLogout();

    /**
     * Gets the raw login data before it is exchanged for a token.
     */
    void onLoginResult(String loginData);
}
