package com.belnemex.game.sdk.plugin;

import com.belnemex.game.sdk.ZTPayParams;
import com.zt.sdk.control.BelnemexSDK;

/**
 * The channel's pay call, handed on to BelnemexSDK.
 */
public class BelnemexPay {
    private static BelnemexPay instance;

    /**
     * Creates the single instance on first call; every later call returns that same object.
     */
    public static BelnemexPay getInstance() {
        if (instance == null) {
            instance = new BelnemexPay();
        }
        return instance;
    }

    /**
     * Hands params to BelnemexSDK.paySDK unchanged.
     */
    public void pay(ZTPayParams params) {
        BelnemexSDK.getInstance().paySDK(params);
    }
}
