package com.belnemex.game.sdk;

public interface ZTAddNewCallBack {
    /**
     * Called once the login token has come back from the server.
     */
    interface GetTokenData {
        /**
         * ZTSDK.onAuthResult calls this only for a successful token, after the listener's
         * onAuthResult.
         */
        void onGetTokenData();
    }
}
