package com.belnemex.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Receives the host Application's attachBaseContext, onCreate and onConfigurationChanged.
 */
public interface ZTApplicationListener {
    /**
     * ZTSDK calls this after it has read the meta-data into developInfo, so the shipped params are
     * ready here.
     */
    void onZTProxyAttachBaseContext(Context base);

    /**
     * Called after ZTSDK.application has been set.
     */
    void onZTProxyCreate(Application application);

    void onZTProxyConfigurationChanged(Configuration newConfig);
}
