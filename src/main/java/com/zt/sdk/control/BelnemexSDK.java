/*
 * Adapts the base lifecycle to one channel platform. getParams reads the orientation and channel
 * id, and init starts the platform and reports code 1. login captures the agent, site and device
 * ids, then runs the platform's notice and login flow; on success it passes a JSON login string to
 * ZTSDK. pay forwards to the platform and maps its result codes to codes 10 or 11. logout destroys
 * the float view on the UI thread before reporting.
 */
package com.zt.sdk.control;

import android.util.Log;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTSDKParams;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.gamenotice.ZtShowGameNotice;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.statistics.util.Util;
import com.zt.sdk.BaseSDK;

import org.json.JSONObject;

/**
 * 对接赞泰渠道
 */

public class BelnemexSDK extends BaseSDK {
    private static BelnemexSDK mInstance = null;
    private int mScreen_orientation;
    private int mChannelId;
    private String mAgentId;
    private String mSiteId;
    private String mDeviceId;

    private BelnemexSDK() {

    }

    /***
     * 获取单例
     *
     * @return
     */
    public static BelnemexSDK getInstance() {
        if (mInstance == null) {
            mInstance = new BelnemexSDK();
        }
        return mInstance;
    }

    /***
     * 获取参数
     * @param sdkParams
     */
    @Override
    protected void getParams(final ZTSDKParams sdkParams) {
        Log.i("belnemex", "s get params");
        mScreen_orientation = ZTHttpUtils.getIntFromMateData(ZTSDK.getInstance().getContext(), "SCREEN_ORIENTATION");
        mChannelId = ZTHttpUtils.getIntFromMateData(ZTSDK.getInstance().getContext(), "belnemex_CHANNELID");

        // These sdkParams values are the ones the fields keep; the channel id later becomes
        // platflag in the login string.
        mScreen_orientation = sdkParams.getInt("SCREEN_ORIENTATION");
        mChannelId = sdkParams.getInt("BELNEMEX_CHANNELID");
        Log.i("belnemex", "mScreen_orientation : " + mScreen_orientation);
    }

    /***
     * 初始化渠道
     */
    @Override
    protected void init() {
        Log.i("belnemex", "s init sdk");
        ZtPlatform.getInstance().ztInitSDK(ZTSDK.getInstance().getContext());
        // The state is set before reporting, so a loginSDK call made from within the onResult
        // handling already sees StateInited.
        state = BaseSDK.SDKState.StateInited;
        ZTSDK.getInstance().onResult(1,"init success");
    }

    /**
     * 获取云端token成功回调
     */
    @Override
    protected void getTokenSuccess() {
        // Closes the base class's loading dialog once ZTSDK reports the token; this does nothing
        // if no dialog is showing.
        hideProgressDialog(ZTSDK.getInstance().getContext());
    }

    /**
     * 登录渠道
     */
    @Override
    protected void login() {
        Log.i("belnemex", "s login sdk");
        mAgentId = CommonFunctionUtils.getAgentId(ZTSDK.getInstance().getContext());
        mSiteId = CommonFunctionUtils.getSiteId(ZTSDK.getInstance().getContext());
        // The ids are captured when login starts and reused by the success callback below.
        mDeviceId = Util.getDeviceParams(ZTSDK.getInstance().getContext());
        ZtShowGameNotice.getInstance().show(ZTSDK.getInstance().getContext(), new ZtCallBackListener.OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code) {
                // Codes other than 1, -1 and -100 match no case and have no effect; -1 also leaves
                // the state at StateLogin.
                switch (code) {
                    //登录成功
                    case 1:
                        // Code 1 marks the SDK logged in and sends the session's user name and
                        // session id, the captured ids and the channel id as text; for example,
                        // channel id 12 becomes platflag "12".
                        state = BaseSDK.SDKState.StateLogined;
                        String gettoken_str = getBelnemexLoginParam(ZtBaseInfo.gSessionObj.getUname(), ZtBaseInfo.gSessionObj.getSessionid(), mDeviceId, mAgentId, mSiteId, "" + mChannelId);
                        Log.i("belnemex", "gettoken string built");
                        ZTSDK.getInstance().onLoginResult(gettoken_str, ZTSDK.getInstance().getContext());
                        break;
                    case -1:
                        break;

                    //登录失败
                    case -100:
                        // Code -100 drops the state back to StateInited, so isLogined returns
                        // false, and then reports code 5.
                        state = BaseSDK.SDKState.StateInited;
                        ZTSDK.getInstance().onResult(5,"login failed");
                        break;
                }

            }

            @Override
            public void finishLogoutProcess(int code) {
                ZTSDK.getInstance().onLogout();

            }
        });

    }

    /**
     * 渠道充值
     *
     * @param params
     */
    @Override
    protected void pay(final ZTPayParams params) {
        Log.i("belnemex", "s pay");
        ZtPlatform.getInstance().ztPay(params, new ZtCallBackListener.OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // Codes 1, -152 and -150 map to 10, 11 and 11; cancel and failure share 11 and
                // differ only in message, and any other code reports nothing.
                switch (code) {
                    case 1:
                        ZTSDK.getInstance().onResult(10,"pay success");
                        break;
                    case -152:
                        ZTSDK.getInstance().onResult(11,"pay canceled");
                        break;
                    case -150:
                        ZTSDK.getInstance().onResult(11,"pay failed. error:");
                        break;

                }
            }
        });
    }

    /**
     * The parameter names differ from the JSON keys: u_id goes to agent_id, s_id to site_id and
     * belnemexFlag to platflag. A null value leaves its key out. If put throws, the error is only
     * printed and the keys added so far are still returned.
     */
    private String getBelnemexLoginParam(String userName, String sessionId, String deviceid, String u_id, String s_id, String belnemexFlag) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("openid", userName);
            jObj.put("sessionid", sessionId);
            jObj.put("uuid", deviceid);
            jObj.put("agent_id",u_id);
            jObj.put("site_id",s_id);
            jObj.put("platflag",belnemexFlag);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jObj.toString();
    }

    /**
     * 渠道登出
     */
    @Override
    protected void logout() {
        Log.i("belnemex", "s logout sdk");
        // Both steps run on the UI thread: the float view is destroyed first, then ZTSDK is told
        // of the logout.
        ZTSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZtFloatView.getInstance().onDestroyFloatView();
                ZTSDK.getInstance().onLogout();
            }
        });
    }
}
