package com.belnemex.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.game.sdk.verify.ZTVerify;
import com.belnemex.gamesdk.ZtApp;
import com.belnemex.gamesdk.net.model.LoginReturn;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.HandlerThreadUtils;
import com.belnemex.mobile.utils.PermissionsUtils;
import com.zt.sdk.control.BelnemexSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The core: holds the app, the values the app ships (manifest meta-data), the current activity,
 * the login token and the OAID, dispatches results to the game's listener and forwards the host
 * activity's lifecycle to every registered ZTActivityCallback.
 */
public class ZTSDK {
    private static ZTSDK instance;

    public Application application;
    public ZTSDKParams developInfo;

    /**
     * ZtApp receives the Application's attach, create and configuration events through the three
     * onApp methods below.
     */
    private final ZTApplicationListener appListener = new ZtApp();
    /**
     * Callbacks are kept in registration order. Nothing removes one, and a callback added twice
     * gets every call twice.
     */
    private final List<ZTActivityCallback> activityCallbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity context;
    private ZTSDKListener listener;
    private ZTAddNewCallBack.GetTokenData tokenCallBack;
    private ZTToken uToken;
    /**
     * Empty until setOAID is called.
     */
    private String oaid = "";

    private ZTSDK() {
    }

    public static ZTSDK getInstance() {
        if (instance == null) {
            instance = new ZTSDK();
        }
        return instance;
    }

    /**
     * Reads the host app's manifest meta-data into developInfo.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        // Stays null when the package is not found or the app ships no meta-data. ZTSDKParams
        // turns null into an empty bundle, so every getInt then gives 0.
        Bundle metaData = null;
        try {
            metaData = base.getPackageManager().getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Set before the app listener runs, so it can read the params.
        developInfo = new ZTSDKParams(metaData);
        appListener.onZTProxyAttachBaseContext(base);
    }

    public void onAppCreate(Application application) {
        this.application = application;
        appListener.onZTProxyCreate(application);
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        appListener.onZTProxyConfigurationChanged(newConfig);
    }

    /**
     * Keeps the game's activity and starts the channel with the shipped params.
     */
    public void init(Activity activity) {
        setContext(activity);
        // Needs onAppAttachBaseContext to have run first; before that, getSDKParams returns null.
        BelnemexSDK.getInstance().initSDK(getSDKParams());
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public ZTSDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * The SCREEN_ORIENTATION meta-data: 0 portrait, 1 landscape, 2 auto.
     */
    public int getScreenOrientation() {
        // When attach has not run, developInfo is null and this gives 0, which means portrait.
        return developInfo == null ? 0 : developInfo.getInt("SCREEN_ORIENTATION");
    }

    public void setSDKListener(ZTSDKListener listener) {
        this.listener = listener;
    }

    public void onResult(int code, String msg) {
        Log.i("belnemex", "onResult " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * Tells the listener, then exchanges the login data for a token on a worker thread; the token
     * comes back through onAuthResult on the main thread.
     */
    public void onLoginResult(final String loginData, final Activity activity) {
        // The listener gets the raw login data before the token exchange starts.
        if (listener != null) {
            listener.onLoginResult(loginData);
        }
        // auth runs off the main thread. Its result is posted back, so onAuthResult and the
        // listener run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ZTToken token = ZTVerify.auth(activity, loginData);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onAuthResult(token);
                    }
                });
            }
        }).start();
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onPayResult(ZTPayResult result) {
        if (listener != null) {
            listener.onPayResult(result);
        }
    }

    /**
     * Keeps the token, hands it to the listener, and on success calls the token callback. A
     * successful login whose answer turns the play-time control on (is_force.wcn 1) starts
     * HandlerThreadUtils' poll of fcm_wcn.php every wcn_interval_time seconds.
     */
    public void onAuthResult(ZTToken token) {
        // Stored before the listener runs, so getUToken already returns this token inside the
        // callbacks. The token must not be null.
        uToken = token;
        if (listener != null) {
            listener.onAuthResult(token);
        }
        if (token.isSuc() && tokenCallBack != null) {
            tokenCallBack.onGetTokenData();
        }
        LoginReturn session = ZtBaseInfo.gSessionObj;
        // Needs a session with is_force set and wcn equal to 1. With wcn_interval_time 60,
        // fcm_wcn.php is polled every 60 seconds.
        if (token.isSuc() && session != null && session.getIs_force() != null && session.getIs_force().getWcn() == 1) {
            // Uses the activity kept by init, so init must have run before login.
            HandlerThreadUtils.getInstance().startThread(context, session.getIs_force().getWcn_interval_time());
        }
    }

    public ZTToken getUToken() {
        return uToken;
    }

    public void setTokenCallBack(ZTAddNewCallBack.GetTokenData tokenCallBack) {
        this.tokenCallBack = tokenCallBack;
    }

    public void setActivityCallback(ZTActivityCallback callback) {
        activityCallbacks.add(callback);
    }

    /** A copy of the registered callbacks, so that a callback may register another. */
    private List<ZTActivityCallback> callbacks() {
        // A callback registered during a dispatch first receives the next call, not the current
        // one.
        return new ArrayList<ZTActivityCallback>(activityCallbacks);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Callbacks are called in registration order.
        for (ZTActivityCallback callback : callbacks()) {
            callback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        for (ZTActivityCallback callback : callbacks()) {
            callback.onStart();
        }
    }

    public void onRestart() {
        for (ZTActivityCallback callback : callbacks()) {
            callback.onRestart();
        }
    }

    public void onResume() {
        for (ZTActivityCallback callback : callbacks()) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ZTActivityCallback callback : callbacks()) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ZTActivityCallback callback : callbacks()) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (ZTActivityCallback callback : callbacks()) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ZTActivityCallback callback : callbacks()) {
            callback.onNewIntent(intent);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (ZTActivityCallback callback : callbacks()) {
            callback.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ZTActivityCallback callback : callbacks()) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ZTActivityCallback callback : callbacks()) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ZTActivityCallback callback : callbacks()) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onPermission(Activity activity, PermissionsUtils.IPermissionsResult permissionsResult) {
        for (ZTActivityCallback callback : callbacks()) {
            callback.onPermission(activity, permissionsResult);
        }
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posted work runs after whatever the main thread is doing now, not at once.
            mainHandler.post(runnable);
        }
    }

    public String getOAID() {
        return oaid;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }
}
