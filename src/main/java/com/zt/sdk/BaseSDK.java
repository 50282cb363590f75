/*
 * Defines the channel lifecycle that concrete SDKs plug into. initSDK hands the parameters to
 * getParams and then calls init. loginSDK registers a token callback and calls init instead when
 * the state is below StateInited. It returns without logging in when there is no network, and
 * otherwise sets StateLogin and calls login. A login requested too early sets loginAfterInit,
 * which initSDK reads after init. The two progress-dialog helpers share one dialog reference.
 */
package com.zt.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.belnemex.game.sdk.ZTAddNewCallBack;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTSDKParams;
import com.belnemex.game.sdk.ZTSDKTools;

/**
 * sdk基类库
 */

public abstract class BaseSDK {

    /***
     * sdk的状态：默认，初始化中，初始化完成，登录中，登录完成
     */
    public enum SDKState {
        /**
         * Order matters: isInited and isLogined compare ordinals, so each later constant counts as
         * having passed the earlier stages, and inserting a constant changes those checks.
         */
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }

    /**
     * 当前sdk的状态
     */
    protected SDKState state = SDKState.StateDefault;
    /**
     * 加载进度条
     */
    private ProgressDialog loadingDialog = null;
    /**
     * 是否初始化后登录
     */
    private boolean loginAfterInit;

    private void parseSDKParams(final ZTSDKParams sdkParams) {
        Log.i("belnemex", "f get params");
        this.getParams(sdkParams);
    }

    public void initSDK(final ZTSDKParams sdkParams) {
        parseSDKParams(sdkParams);
        Log.i("belnemex", "f init sdk");
        init();
        // The flag is set only by loginSDK and never cleared in this class, so once set, every
        // later initSDK call also triggers a login.
        if (loginAfterInit) {
            loginSDK();
        }
    }

    /***
     * 登录渠道
     */
    public void loginSDK() {
        Log.i("belnemex", "f login sdk");
        // The callback is registered before the init and network checks, so it is replaced even
        // when this call returns without logging in.
        ZTSDK.getInstance().setTokenCallBack(new ZTAddNewCallBack.GetTokenData() {
            @Override
            public void onGetTokenData() {
                Log.i("belnemex", "f gettoken success");
                getTokenSuccess();
            }
        });
        if (!isInited()) {
            loginAfterInit = true;
            init();
            return;
        }
        // With no network the state is left as it was and login is not attempted.
        if (!ZTSDKTools.isNetworkAvailable(ZTSDK.getInstance().getContext())) {
            return;
        }

        state = SDKState.StateLogin;

        login();
    }

    /**
     * 渠道登出
     */
    public void logoutSDK() {
        Log.i("belnemex", "f logout sdk");
        logout();
    }

    /**
     * 渠道充值
     *
     * @param params
     */
    public void paySDK(final ZTPayParams params) {
        Log.i("gaore", "f pay sdk");
        pay(params);
    }

    /**
     * 判断sdk是否初始化
     *
     * @return true 已初始化
     */
    private boolean isInited() {
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    /**
     * 判断 sdk 是否登录
     *
     * @return
     */
    public boolean isLogined() {
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    /**
     * 获取参数
     *
     * @param sdkParams
     */
    protected abstract void getParams(final ZTSDKParams sdkParams);

    /**
     * 初始化渠道
     */
    protected abstract void init();

    /**
     * 获取云端token成功回调
     */
    protected abstract void getTokenSuccess();

    /**
     * 登录渠道
     */
    protected abstract void login();

    /**
     * 渠道登出
     */
    protected abstract void logout();

    /**
     * 渠道充值
     *
     * @param params
     */
    protected abstract void pay(final ZTPayParams params);

    /***
     * 显示加载进度条
     *
     * @param context
     * @param msg
     */
    protected void showProgressDialog(final Activity context,
                                      final String msg) {
        // A dialog that is already showing is kept and the new message is dropped;
        // hideProgressDialog must run before another dialog can be shown.
        if (this.loadingDialog != null) {
            return;
        }
        this.loadingDialog = new ProgressDialog(context);
        this.loadingDialog.setIndeterminate(true);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setMessage(msg);
        this.loadingDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
        this.loadingDialog.show();
    }

    /***
     * 隐藏进度条
     *
     * @param context
     */
    protected void hideProgressDialog(final Activity context) {
        if (this.loadingDialog == null) {
            return;
        }
        this.loadingDialog.dismiss();
        // Clearing the reference is what lets the next showProgressDialog call create a dialog.
        this.loadingDialog = null;
    }
}
