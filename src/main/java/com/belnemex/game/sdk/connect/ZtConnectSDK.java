/*
 * Connects a game to a login and payment backend. initSDK checks the host's application hooks,
 * gathers device-environment data and an OAID, then loops between checkDomain and changeDomain
 * until a server domain answers "1", and only then calls initGame. initGame reads manifest
 * metadata, installs a ZTSDKListener that forwards results to the game's ZtSDKCallBack, and starts
 * getLoginType, whose answer sets mLoginPlatformFlag and isGetLoginType. sdkLogin, sdkLogout,
 * sdkExit and submitExtendData branch on that flag between the BelnemexUser plugin and the
 * ZTPLATFORM screens. sdkPay first fetches an order ID, then doPay asks the server which charge
 * path to use and opens PayLayout, YSDKPayLayout or BelnemexPay.
 */
package com.belnemex.game.sdk.connect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ralredex.mingli.safeverify.SafeManager;
import com.belnemex.game.sdk.MiitHelper;
import com.belnemex.game.sdk.ZTInitResult;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTPayResult;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTSDKListener;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.order.ZTOrder;
import com.belnemex.game.sdk.plugin.BelnemexPay;
import com.belnemex.game.sdk.plugin.BelnemexUser;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.gamesdk.ZtControlCenter;
import com.belnemex.mobile.activity.PayLayout;
import com.belnemex.mobile.activity.YSDKPayLayout;
import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.base.ZtAppInfo;
import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.gamenotice.ZtShowGameNotice;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.mobile.service.ZtAppInfoService;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.mobile.utils.DnsUtil;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.mobile.utils.PingUtils;
import com.belnemex.mobile.widget.ZtTransferInfo;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.sdk.net.ZTHttpUtil;
import com.belnemex.gamesdk.net.model.CoinInfo;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.sdk.net.service.PayService;
import com.belnemex.gamesdk.net.service.SystemService;
import com.belnemex.statistics.BelneMexManage;
import com.belnemex.statistics.entity.Constants;
import com.belnemex.statistics.util.NetworkUtils;
import com.belnemex.gamesdk.statistics.util.ToastUtils;
import com.belnemex.gamesdk.statistics.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide entry point that routes login, logout, pay, exit and lifecycle calls either to the
 * third-party plugin (BelnemexUser and BelnemexPay) or to the Belnemex platform UI, depending on
 * mLoginPlatformFlag.
 */
public class ZtConnectSDK {
    /**
     * Shared by every caller in the process. mSDKCallBack, domain_index and changeIndex are static
     * too, and the rest of the state lives on this one object.
     */
    private static ZtConnectSDK mInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ZtConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ZtConnectSDK();
        }
        return mInstance;
    }

    /**
     * Game-facing callbacks, fed through the listener set in setCallBackListener. onInitResult
     * gets 0 after a usable login type arrives, and onLoginResult gets a successful token.
     * onLogoutResult gets -82. onExit fires on result code 34, or from sdkExit when the plugin has
     * no exit of its own.
     */
    public interface ZtSDKCallBack {
        void onInitResult(int code);

        void onLoginResult(ZTToken token);

        void onLogoutResult(int logoutResult);

        void onExit();
    }
    /**
     * Agent, site and device identifiers, filled by setGameInfo during initGame. sdkLogin and
     * getLoginType send them to the server, so they are still null if read before initGame runs.
     */
    private String mAgentId, mSiteId, mDeviceId;
    /**
     * re_showWindow, re_updateInfo, redbag and redbag_url are copied from the login-type response
     * in getLoginType's background step and exposed through the getters below. Each stays null
     * (redbag 0) until the response parses that far.
     */
    private JSONObject re_showWindow;
    private JSONObject re_updateInfo;
    private int redbag;
    private String redbag_url;

    /**
     * The login-type and charge-path tasks started last. sdkLogin cancels a pending loginAsyncTask
     * before it asks again.
     */
    private AsyncTask<String, Integer, String> loginAsyncTask, payAsyncTask;
    /**
     * The highest price doPay lets through. With price 10000 the pay screen opens, and with 10001
     * only a toast appears. It also keeps productCount = price * 100 at no more than 1,000,000.
     */
    private final int mMaxPrice = 10000;
    /**
     * These are the string codes the login and charge servers return. "-1" means the request
     * failed, "0" means the third-party channel, and "1" means the Belnemex platform.
     */
    private final String FAILPLATFORM = "-1", THIRDPLATFORM = "0", ZTPLATFORM = "1";
    /**
     * Defaults to the third-party path until getLoginType succeeds, so logout and exit go to
     * BelnemexUser if they are called before init finishes.
     */
    private String mLoginPlatformFlag = THIRDPLATFORM;
    /**
     * Static and assigned only in initGame, in the same branch that installs the listener, so the
     * listener never sees it unset. sdkExit tests it for null because sdkExit can run before
     * initGame.
     */
    private static ZtSDKCallBack mSDKCallBack;
    /**
     * isGetLoginType turns true when getLoginType gets any answer other than null, "-1", "100" or
     * an unresolved host. isLoginAfter records a login asked for before that, which onPostExecute
     * replays once the type is known.
     */
    private boolean isGetLoginType = false, isLoginAfter = false;
    /**
     * Result of the last DNS test on Constants.MAIN_DOMAIN in checkDomain.
     */
    private boolean isHost;

    /**
     * Read from the login-type response with optString, so a response without sessionid leaves an
     * empty string here.
     */
    private String sessionid = "";

    /**
     * The last role data passed to submitExtendData, returned by getRoleData. It is null until the
     * game submits any.
     */
    private ZTUserExtraData extraData = null;

    public ZTUserExtraData getRoleData() {
        return extraData;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public JSONObject getRe_showWindow() {
        return re_showWindow;
    }

    public JSONObject getRe_updateInfo() {
        return re_updateInfo;
    }

    public int getRedbag() {
        return redbag;
    }

    public String getRedbag_url() {
        return redbag_url;
    }

    /**
     * Routes a login request by the platform type. Before the type is known, this only sets
     * isLoginAfter, and getLoginType's onPostExecute calls this method again once the type
     * arrives. When isFirstInit is already true, no new lookup is started here.
     */
    public void sdkLogin(Activity activity) {
        Log.i("belnemex", "sdkLogin -- mLoginPlatformFlag : " + mLoginPlatformFlag);
        if (!isGetLoginType) {
            Log.i("belnemex", "getlogin type fail");
            isLoginAfter = true;
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the cancelled
            // lookup never sets the login type. Only a lookup started afterwards can.
            if (loginAsyncTask != null) {
                loginAsyncTask.cancel(true);
            }
            if (!ZtBaseInfo.isFirstInit) {
                getLoginType(activity);
            }
        } else {
            // THIRDPLATFORM hands the whole flow to the plugin. Any other flag value, ZTPLATFORM
            // included, goes through the game notice and the platform login screens.
            if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BelnemexUser.getInstance().login();
                    }
                });
            } else {
                // On the Belnemex platform the game notice is shown first. Login continues only when
                // the login screen reports code 1 (success), and every other code ends the flow silently.
                ZtShowGameNotice.getInstance().show(activity, new ZtCallBackListener.OnLoginProcessListener() {

                    @Override
                    public void finishLoginProcess(int code) {
                        switch (code) {
                            case 1:
                                // Opened here and closed in the listener's onAuthResult.
                                // showProgressDialog keeps a dialog that is already open, so its
                                // earlier message is not replaced.
                                showProgressDialog(activity, "正在登陆游戏服务器，请稍后");
                                // Builds the string ZTSDK.onLoginResult receives from the platform
                                // session's uname and sessionid, the ids set in setGameInfo and
                                // platflag "1". For example:
                                // {"openid":uname,"sessionid":sid,"uuid":deviceId,"agent_id":agent,"site_id":site,"platflag":"1"}.
                                String json = getBelnemexLoginParam(ZtBaseInfo.gSessionObj.getUname(), ZtBaseInfo.gSessionObj.getSessionid(),
                                        mDeviceId, mAgentId, mSiteId, ZTPLATFORM);
                                ZTSDK.getInstance().onLoginResult(json, activity);
                                break;
                            default:
                                break;

                        }
                    }

                    @Override
                    public void finishLogoutProcess(int code) {
                        // Clears every token field but keeps the token object. A later
                        // submitExtendData therefore reports user ID "0" instead of "nologin".
                        if (ZTSDK.getInstance().getUToken() != null) {

                            ZTSDK.getInstance().getUToken().setExtension(null);
                            ZTSDK.getInstance().getUToken().setSdkUserID(null);
                            ZTSDK.getInstance().getUToken().setSdkUsername(null);
                            ZTSDK.getInstance().getUToken().setSuc(false);
                            ZTSDK.getInstance().getUToken().setToken(null);
                            ZTSDK.getInstance().getUToken().setUserID(0);
                            ZTSDK.getInstance().getUToken().setUsername(null);

                        }
                        ZTSDK.getInstance().onLogout();
                    }
                });
            }
        }
    }

    /**
     * Puts the six arguments under fixed keys. org.json's put with a null value removes the key,
     * so a null uuid or agent_id is simply absent from the string.
     */
    private String getBelnemexLoginParam(String openid, String sessionid,
                                       String uuid, String agent_id, String site_id, String platflag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", openid);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("uuid", uuid);
            jsonObject.put("agent_id", agent_id);
            jsonObject.put("site_id", site_id);
            jsonObject.put("platflag", platflag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * On the third-party path the plugin handles logout. On the platform path ZtAPI logs out, and
     * its callback removes the floating view and clears the token on the UI thread. The callback's
     * code is ignored, and -82 is reported only when a token existed.
     */
    public void sdkLogout( Activity activity) {
        Log.i("belnemex", "logout");
        if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            BelnemexUser.getInstance().logout();
        } else {
            ZtAPI.getInstance().ztLogout(activity, new ZtCallBackListener.OnCallbackListener() {
                @Override
                public void callback(int code) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ZtFloatView.getInstance().onDestroyFloatView();
                            if (ZTSDK.getInstance().getUToken() != null) {

                                ZTSDK.getInstance().getUToken().setExtension(null);
                                ZTSDK.getInstance().getUToken().setSdkUserID(null);
                                ZTSDK.getInstance().getUToken().setSdkUsername(null);
                                ZTSDK.getInstance().getUToken().setSuc(false);
                                ZTSDK.getInstance().getUToken().setToken(null);
                                ZTSDK.getInstance().getUToken().setUserID(0);
                                ZTSDK.getInstance().getUToken().setUsername(null);
                                Log.i("belnemex", "logout game inner");

                                // -82 is the code that setCallBackListener's onResult maps to
                                // mSDKCallBack.onLogoutResult.
                                ZTSDK.getInstance().onResult(-82, "logout success");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Exit goes to the plugin only when isSupportExit says the plugin has its own exit. Otherwise
     * the floating view is removed and the game's onExit runs directly. That call is skipped if
     * initGame has not stored a callback yet.
     */
    public void sdkExit( final Activity activity) {
        Log.i("belnemex", "exit");
        if (isSupportExit()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    BelnemexUser.getInstance().exit();
                }
            });

        } else {
            ZtFloatView.getInstance().onDestroyFloatView();
            if (mSDKCallBack != null) {
                mSDKCallBack.onExit();
            }
        }
    }

    /**
     * Paying always takes two steps: getOrderId fetches an order ID from the server, and doPay
     * runs only on its success path.
     */
    public void sdkPay( final Activity activity, final ZTPayParams params) {
        getOrderId(activity, params);
    }

    /**
     * 提交游戏角色信息
     */
    public void submitExtendData(final Activity activity, ZTUserExtraData data) {
        // Stored before anything else, so getRoleData returns the latest data even for types that
        // raise no event.
        extraData = data;
        // Only the plugin receives role data. On the platform path it goes only to the analytics
        // events and upDataToServer below.
        if(mLoginPlatformFlag.equals(THIRDPLATFORM)){
            BelnemexUser.getInstance().submitExtraData(data);
        }
        // Types 1 to 4 each map to one analytics event: server chosen, role created, game entered
        // and level up. Type 5 only logs, and any other type does nothing here.
        switch (data.getDataType()) {
            case 1:
                Log.i("belnemex", "proxy");
                UmentUtils.upload14SelectServerEvent(activity, data.getServerID());
                break;
            case 2:
                Log.i("belnemex", "create role");
                UmentUtils.upload15CreateplayerEvent(activity, data.getRoleName());
                break;
            case 3:
                Log.i("belnemex", "enter game");
                UmentUtils.upload16StartGameUrlEvent(activity);
                break;
            case 4:
                UmentUtils.upload17GameLevelEvent(activity, data.getRoleLevel());
                Log.i("belnemex", "leavel up");
                break;
            case 5:
                Log.i("belnemex", "exit");
                break;
            default:
                break;

        }
        Log.i("belnemex", "createroletime : " + data.getRoleCreateTime());
        // Every submission is sent to the server whatever its type. It carries the game ID from
        // metadata, and "nologin" replaces the user ID while ZTSDK holds no token.
        SystemService.getInstance().upDataToServer(data.getDataType(), ZTHttpUtils.getIntFromMateData(activity, "BELNEMEX_GAME_ID") + "",
                ImageUtils.getIntKeyForValue(activity, "belnemex_login_platformType") + "",
                data.getServerID(),
                data.getServerName(),
                ZTSDK.getInstance().getUToken() == null ? "nologin" : ZTSDK.getInstance().getUToken().getUserID() + "",
                data.getRoleID(), data.getRoleName(),
                data.getRoleLevel(), data.getMoneyNum());
    }

    /**
     * This and the lifecycle methods below pass their arguments unchanged to ZTSDK. ZTSDK sees
     * these events only if the host activity calls them from its own callbacks.
     */
    public void onNewIntent(Intent intent) {
        ZTSDK.getInstance().onNewIntent(intent);

    }

    public void onRestart() {
        ZTSDK.getInstance().onRestart();

    }

    public void onStart() {
        ZTSDK.getInstance().onStart();

    }

    public void onSaveInstanceState(Bundle outState) {
        ZTSDK.getInstance().onSaveInstanceState(outState);

    }

    public void onDestroy() {
        ZTSDK.getInstance().onDestroy();

    }

    public void onConfigurationChanged(Configuration newConfig) {
        ZTSDK.getInstance().onConfigurationChanged(newConfig);

    }

    public void onCreate(Bundle bundle) {
        ZTSDK.getInstance().onCreate(bundle);

    }

    public void onStop() {
        ZTSDK.getInstance().onStop();

    }

    public void onPause() {
        ZTSDK.getInstance().onPause();

    }

    public void onResume() {
        ZTSDK.getInstance().onResume();

    }

    /**
     * 初始化SDK
     */

    public void initSDK( Activity activity, ZtSDKCallBack sdkCallBack) {
        // A missing application hook only produces a log line and a toast; initialization still
        // goes on.
        if(ZTSDK.getInstance().application == null){
            Log.e("belnemex","don't have onAppCreate");
            Toast.makeText(activity,"请在application类接入onAppCreate方法并在manifest.xml中注册application",Toast.LENGTH_SHORT).show();
        }
        if(ZTSDK.getInstance().developInfo == null){
            Log.e("belnemex","don't have onAppAttachBaseContext");
            Toast.makeText(activity,"请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application",Toast.LENGTH_SHORT).show();
        }
        // The environment check runs asynchronously and only fills Constants.virtual, root and
        // cpu. Nothing waits for it before the domain check starts.
        SafeManager.env(activity, new SafeManager.CallBack() {
            @Override
            public void onComplete(JSONObject obj) {
                android.util.Log.e("belnemex","" + obj);
                Constants.virtual = obj.optString("virtual");
                Constants.root = obj.optBoolean("root");
                Constants.cpu = obj.optString("cpu");
            }
        });
        //获取oaid
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // The OAID lookup is tried only on API 29 (Q) and later. An exception from the
                // helper is logged, and init goes on without an OAID. When the helper reports the
                // id, it is stored on the UI thread.
                MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(final String ids) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                android.util.Log.d("belnemex", "oaid: " + ids);
                                ZTSDK.getInstance().setOAID(ids);
                            }
                        });
                    }
                });
                miitHelper.getDeviceIds(activity);
            } catch (Exception e) {
                android.util.Log.d("belnemex", "oaid exception: " + e.getMessage());
            }
        }
        //获取域名并初始化
        checkDomain(activity, sdkCallBack);
    }

    /**
     * Three sources of domain lists, which changeDomain tries in order.
     */
    private static String[] domain_urls = {"https://oss.domain-config.example/domain.json",
        "https://backup-oss.domain-config.example/domain.json",
        "https://backup-cos.domain-config.example/domain.json",};
    /**
     * Static index into domain_urls. It resets to 0 once it passes 2, so fetching cycles 0, 1, 2,
     * 0 with no limit.
     */
    private static int domain_index = 0;

    /**
     * Fetches the list at domain_urls[domain_index], takes entry changeIndex, rebuilds every
     * BaseService URL from that entry's api and mm hosts, and hands back to checkDomain. A failed
     * fetch moves to the next URL and keeps changeIndex. A parse failure, including reading past
     * the array's end, moves to the next URL and restarts at entry 0.
     */
    private void changeDomain(Activity activity, ZtSDKCallBack listener) {
        if (domain_index > 2)    //循环获取域名信息
            domain_index = 0;
        Log.i("belnemex", "获取域名：" + domain_urls[domain_index]);
        ZTHttpUtil.sendGetRequest(domain_urls[domain_index], new ZTHttpUtil.HttpCallbackListener() {
            @Override
            public void onError(Exception e) {
                domain_index++;
                changeDomain(activity, listener);
            }

            @Override
            public void onFinish(byte[] response) {
                String res = new String(response);
                Log.i("belnemex", "获取域名：" + res);
                try {
                    JSONArray jsonArray = new JSONArray(res);
                    // For example, with a two-entry list the first pass uses entry 0 and the next
                    // uses entry 1. A third pass calls getJSONObject(2), which throws and sends
                    // control to the catch below.
                    JSONObject jsonObject = jsonArray.getJSONObject(changeIndex);
                    changeIndex++;
                    Constants.MAIN_DOMAIN = jsonObject.getString("api");
                    Constants.MSDK_DOMAIN = jsonObject.getString("mm");
                    // getLoginType rebuilds the same nine URLs when it gets result "100". Both
                    // derive them only from MAIN_DOMAIN and MSDK_DOMAIN.
                    BaseService.BASE_URL = "https://" + Constants.MAIN_DOMAIN + "/user/sdk_passport.php";
                    BaseService.BASE_PAY_URL = "https://" + Constants.MAIN_DOMAIN + "/pay/sdk/index.php";
                    BaseService.BASE_DATAUP_URL = "https://" + Constants.MSDK_DOMAIN + "/getUserInfo.php";
                    BaseService.BASE_PLATFORMSTATE = "https://" + Constants.MAIN_DOMAIN + "/user/state.php";
                    BaseService.PAY_WFT_WAY = "https://" + Constants.MAIN_DOMAIN + "/user/p_change.php";
                    BaseService.UPDATA_USERAPPINFO = "https://" + Constants.MSDK_DOMAIN + "/getAppList.php";
                    BaseService.GETORDER_URL = "https://" + Constants.MAIN_DOMAIN + "/pay/sdk/getOrderID.php";
                    BaseService.GETORDER_Discount_URL = "https://" + Constants.MAIN_DOMAIN + "/pay/sdk/getDiscountOrderID.php";
                    BaseService.NEW_DATAS_URL = "https://" + Constants.MAIN_DOMAIN + "/api/sdk/game.php";
                    Log.i("belnemex", "切换域名：" + Constants.MAIN_DOMAIN);

                    // checkDomain tests the new host, so the check and the change call each other
                    // until some domain answers "1".
                    checkDomain(activity, listener);

                } catch (JSONException e) {
                    e.printStackTrace();
                    domain_index++;    //此次获取域名失败，尝试下一个
                    changeIndex = 0;
                    changeDomain(activity, listener);
                }
            }
        });
    }

    /**
     * Position in the fetched domain array. It advances after each entry is used and resets only
     * when reading or parsing an entry fails.
     */
    private static int changeIndex = 0;

    /**
     * 检测域名是否正常
     */
    private void checkDomain(Activity activity, ZtSDKCallBack listener) {
        // The ping result does not gate init. A failure only opens the settings dialog, which the
        // success path below dismisses, and the DNS and check.php steps run either way.
        new PingUtils().pingNet(new PingUtils.PingResult() {
            @Override
            public void failed() {
                android.util.Log.d("belnemex", "Network: failed ");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetworkUtils.getInstance().showSystemPermissionsSettingDialog(activity);
                    }
                });
            }
            @Override
            public void success() {
                android.util.Log.d("belnemex", "Network: success ");

            }
        });
        String gameId = ZTHttpUtils.getIntFromMateData(activity, "BELNEMEX_GAME_ID") + "";
        Log.i("belnemex", "查询域名：" + "https://" + Constants.MAIN_DOMAIN + "/api/check.php");
        // testDNS resolves the current MAIN_DOMAIN. On failure the HTTP check is skipped, and
        // control goes straight to changeDomain.
        isHost = DnsUtil.testDNS(Constants.MAIN_DOMAIN);
        if (isHost == false) {
            Log.i("belnemex", "查询域名异常");
            changeDomain(activity, listener);
        } else {
            ZTHttpUtil.sendGetRequest("https://" + Constants.MAIN_DOMAIN + "/api/check.php?&appid=" + gameId + "&sdk_version_code=" + Constants.SDK_VERSION, new ZTHttpUtil.HttpCallbackListener() {
                @Override
                public void onError(Exception e) {
                    Log.i("belnemex", "查询域名异常");
                    changeDomain(activity, listener);
                    UmentUtils.upload45PriserverFailEvent(activity, e.getMessage());
                }

                @Override
                public void onFinish(byte[] response) {
                    String res = new String(response);
                    Log.i("belnemex", "查询域名结果：" + res);
                    // Only the exact body "1" counts as healthy. Any other body, such as an error
                    // page, switches domain.
                    if (res.equals("1")) {
                        Log.i("belnemex", "域名解析正常");
                        UmentUtils.upload3PriserverEvent(activity, Constants.MAIN_DOMAIN);
                        // initGame runs on the UI thread, which is where getLoginType's AsyncTask
                        // is created and started.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //域名检测正常
                                NetworkUtils.getInstance().dismissDialog();
                                initGame(activity, listener);
                            }
                        });
                    } else {
                        changeDomain(activity, listener);
                        UmentUtils.upload45PriserverFailEvent(activity, "返回" + res);
                    }
                }
            });
        }
    }

    /**
     * The order-ID task started last. It starts with execute(), which uses AsyncTask's serial
     * executor, while the login and pay tasks use THREAD_POOL_EXECUTOR.
     */
    private AsyncTask<String, Void, String> getOrderTask;
    /**
     * Order IDs received in this process, in the order they arrived. The list is null until the
     * first successful order.
     */
    private List<String> orders;

    public List<String> getOrders() {
        return orders;
    }

    /**
     * Fetches an order ID for params on a background thread while a progress dialog shows. On
     * server ret "1" it writes orderID and ext into params, records the ID, saves it as
     * belnemex_orderid and starts doPay. On any other ret a toast shows the server's msg or a
     * generic failure, and no pay screen opens.
     */
    @SuppressLint("StaticFieldLeak")
    private void getOrderId(final Activity activity, final ZTPayParams params) {
        getOrderTask = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                Log.i("belnemex", " getThirdOrderId...doInBackground : ");
                String json = PayService.getInstance().getThirdOrderId(ZtBaseInfo.gAppId, ZtBaseInfo.gAppKey, ZtBaseInfo.gChannelId, getThirdPayParam(activity, params));
                Log.i("belnemex", "json : " + json);
                // An empty or null response becomes "-1", so onPostExecute tests one value instead
                // of null.
                if (TextUtils.isEmpty(json)) {
                    UmentUtils.upload32PayGetOrderEvent(activity,false);
                    json = "-1";
                }else{
                    UmentUtils.upload32PayGetOrderEvent(activity,true);
                }
                return json;
            }

            @Override
            protected void onPostExecute(String data) {
                Log.i("belnemex", "data : " + data);
                hideProgressDialog(activity);
                // Marks the order request finished whatever the outcome, before the response is
                // parsed.
                ZtAPI.GETORDER_STATU = ZtAPI.GETORDER_END;

                if (!data.equals("-1")) {
                    try {
                        JSONObject dataJson = new JSONObject(data);

                        if (dataJson.optString("ret").equals("1")) {//服务器返回正确

                            JSONObject json = dataJson.optJSONObject("data");
                            // optString yields an empty string when orderID is missing, and that
                            // empty ID is still stored and used for payment.
                            orderid = json.optString("orderID");
                            ext = json.optString("ext");
                            params.setOrderID(orderid);
                            params.setExtension(ext);
                            if (orders == null)
                                orders = new ArrayList<>();
                            orders.add(orderid);
                            Log.i("belnemex", "orderid : " + orderid);
                            Log.i("belnemex", "ext : " + ext);

                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    doPay(activity, params);
                                }
                            });
                            ImageUtils.setSharePreferences(activity, "belnemex_orderid", orderid);
                        } else {
                            if (!TextUtils.isEmpty(dataJson.optString("msg"))) {
                                Toast.makeText(activity, dataJson.optString("msg") + "", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "获取订单号失败！", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(activity, "获取订单号失败！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onPreExecute() {
                showProgressDialog(activity, "正在获取订单号，请稍后...");

                super.onPreExecute();
            }
        };
        getOrderTask.execute();
    }

    private String orderid = "", ext = "";

    /**
     * Builds the order request body from the current token and the pay params. If ZTSDK holds no
     * token, the first put throws a NullPointerException, which the catch logs, and the body sent
     * is {}. A null extension is sent as the text "null" because of the + "" concatenation.
     */
    private String getThirdPayParam(final Activity activity, final ZTPayParams params) {
        JSONObject json = new JSONObject();
        try {
            json.put("openid", ZTSDK.getInstance().getUToken().getSdkUserID());
            json.put("uuid", Util.getDeviceParams(activity));
            json.put("userID", ZTSDK.getInstance().getUToken().getUserID());
            json.put("roleName", params.getRoleName());
            json.put("serverID", params.getServerId());
            json.put("money", params.getPrice() + "");
            json.put("ext", params.getExtension() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //初始化游戏
    private void initGame(Activity activity, ZtSDKCallBack callBack) {
        // Runs only after a domain passes checkDomain. setGameInfo runs before getLoginType, so
        // mAgentId, mSiteId and mDeviceId exist when the lookup sends them.
        ZTSDK.getInstance().init(activity);
        //纠正平台参数
        ZtAPI.getInstance().ztSavePlatformType(activity);
        //打印版本号
        ZtAPI.getInstance().ztPrintVersion();
        //设置游戏信息
        setGameInfo(activity);
        //在线参数
        new ZtAppInfoService(activity).getAppInfoThread();
        Log.i("belnemex", "isFirstInit : " + ZtBaseInfo.isFirstInit);
        // Once a lookup has set isFirstInit, a second initSDK still refreshes the app info. It
        // keeps the earlier callback and listener, though, and starts no new lookup.
        if (!ZtBaseInfo.isFirstInit) {
            mSDKCallBack = callBack;
            //监听回调
            setCallBackListener(activity);
            //获取登陆方式
            getLoginType(activity);
        }
    }

    /**
     * Asks the server which login platform to use. The task returns re_state_login. If the
     * response lacks a required key, "100" is returned, which onPostExecute treats as "rebuild
     * URLs and retry".
     */
    @SuppressLint("StaticFieldLeak")
    private void getLoginType(final Activity activity) {
        loginAsyncTask = new AsyncTask<String, Integer, String>() {
            String result;

            @Override
            protected String doInBackground(String... params) {
                // result holds the raw server text. Being a field of the task, it is still
                // readable in the catch below when parsing fails.
                result = new PayService().getLoginPlatformFlag(activity, ZTHttpUtils.getIntFromMateData(activity, "BELNEMEX_GAME_ID") + "",
                        ImageUtils.getIntKeyForValue(activity, "belnemex_login_platformType") + "",
                        mAgentId, mSiteId, Util.getDeviceParams(activity));
                JSONObject jsonObject = null;
                // This stays "100" whenever any required key is missing, because the getters throw
                // before re_state_login is read. Fields read before the failure keep their new
                // values. A result that is no JSON at all is the request's error text: the server
                // was not reached, so an unresolved host goes on as it is and any other as null.
                String reStateLogin = "100";
                try {
                    jsonObject = new JSONObject(result);
                    re_showWindow = jsonObject.getJSONObject("re_showWindow");
                    re_updateInfo = jsonObject.getJSONObject("re_updateInfo");
                    sessionid = jsonObject.optString("sessionid");
                    redbag = jsonObject.getInt("redbag");
                    if (jsonObject.has("redbag_url")) {
                        redbag_url = jsonObject.getString("redbag_url");
                        Log.i("belnemex", "redbag_url : " + redbag_url);
                    }
                    reStateLogin = jsonObject.getString("re_state_login");
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (jsonObject == null) {
                        // For example, a result of "Unable to resolve host ..." is returned
                        // unchanged and leads to the server-error toast. A result such as
                        // "timeout" becomes null and leads to the network toast.
                        reStateLogin = result != null && result.contains("Unable to resolve host") ? result : null;
                    }
                }
                return reStateLogin;
            }

            @Override
            protected void onPostExecute(String loginFlag) {

                Log.i("belnemex", "login result : " + loginFlag);
                // null means the server was not reached. Nothing changes here, so a later sdkLogin
                // starts a new lookup while isFirstInit is false.
                if (loginFlag != null) {
                    // The explicit failure "-1" clears isGetLoginType with no toast and no replay
                    // of a pending login.
                    if (!loginFlag.equals(FAILPLATFORM)) {
                        isGetLoginType = true;

                        Log.i("belnemex", "isGetLoginType : " + isGetLoginType);
                        // Results "1" and "5" choose the Belnemex platform. "5" also turns off
                        // registration. Any other result except the special cases below chooses
                        // the third-party channel.
                        if (loginFlag.equals(ZTPLATFORM)) {
                            mLoginPlatformFlag = ZTPLATFORM;
                            // Code 1 is the one the installed listener turns into
                            // mSDKCallBack.onInitResult(0). Setting isFirstInit stops initGame and
                            // sdkLogin from starting another lookup.
                            ZTSDK.getInstance().onResult(1, "0 init success");
                            ZtBaseInfo.isFirstInit = true;
                        } else if (loginFlag.contains("Unable to resolve host")) {
                            ToastUtils.toastShow(activity, "服务器异常，请联系客服");
                            isGetLoginType = false;
                            return;
                        } else if (loginFlag.equals("5")) {//初始化 不可注册登录
                            // A global flag read outside this class. Nothing here sets it back to
                            // true.
                            com.belnemex.mobile.utils.Constants.CAN_REGISGER = false;
                            mLoginPlatformFlag = ZTPLATFORM;
                            ZTSDK.getInstance().onResult(1, "5 init success");
                            ZtBaseInfo.isFirstInit = true;
                        } else if (loginFlag.equals("100")) {
                            BaseService.BASE_URL = "https://" + Constants.MAIN_DOMAIN + "/user/sdk_passport.php";
                            BaseService.BASE_PAY_URL = "https://" + Constants.MAIN_DOMAIN + "/pay/sdk/index.php";
                            BaseService.BASE_DATAUP_URL = "https://" + Constants.MSDK_DOMAIN + "/getUserInfo.php";
                            BaseService.BASE_PLATFORMSTATE = "https://" + Constants.MAIN_DOMAIN + "/user/state.php";
                            BaseService.PAY_WFT_WAY = "https://" + Constants.MAIN_DOMAIN + "/user/p_change.php";
                            BaseService.UPDATA_USERAPPINFO = "https://" + Constants.MSDK_DOMAIN + "/getAppList.php";
                            BaseService.GETORDER_URL = "https://" + Constants.MAIN_DOMAIN + "/pay/sdk/getOrderID.php";
                            BaseService.GETORDER_Discount_URL = "https://" + Constants.MAIN_DOMAIN + "/pay/sdk/getDiscountOrderID.php";
                            BaseService.NEW_DATAS_URL = "https://" + Constants.MAIN_DOMAIN + "/api/sdk/game.php";
                            // The type is still unknown: the returns also skip the isLoginAfter replay
                            // below, which waits for the retried lookup.
                            isGetLoginType = false;
                            if (ZtBaseInfo.isFirstInit) {
                                return;
                            } else {
                                getLoginType(activity);
                                return;
                            }
                        } else {
                            // Every other answer, including "0", "2" or an unknown code, selects
                            // the plugin path.
                            mLoginPlatformFlag = THIRDPLATFORM;
                            ZTSDK.getInstance().onResult(1, "init success");
                            ZtBaseInfo.isFirstInit = true;
                        }
                        // Replays the login asked for before the type was known. sdkLogin now
                        // takes its isGetLoginType branch, so it does not set isLoginAfter again.
                        if (isLoginAfter) {//之前没有获取到登陆类型，第一次点登陆时，会像先调登陆，在调该方法
                            sdkLogin(activity);
                            isLoginAfter = false;
                        }
                    } else {
                        isGetLoginType = false;
                    }

                } else {
                    ToastUtils.toastShow(activity, "网络异常");

                }
                super.onPostExecute(loginFlag);
            }
        };

        // Runs on the shared thread pool rather than AsyncTask's serial queue, so a pending order
        // task on that queue cannot delay it.
        loginAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //设置回调监听
    private void setCallBackListener(final Activity activity) {
        // Installed only by the first successful initGame. Every callback that reaches the game
        // goes through the static mSDKCallBack.
        ZTSDK.getInstance().setSDKListener(new ZTSDKListener() {

            @Override
            public void onResult(int code, String msg) {
                // Only codes 1, 34 and -82 reach the game; 2, 5 and unknown codes are logged, and
                // 10 is ignored.
                switch (code) {
                    case 1://初始化成功
                        mSDKCallBack.onInitResult(0);
                        Log.i("belnemex", "onResult:init success");
                        break;
                    case 2://初始化失败
                        Log.i("belnemex", "onResult:init fail");
                        break;
                    case 5://登录失败
                        Log.i("belnemex", "onResult:login fail");
                        break;
                    case 10:
                        break;
                    case 34://退出
                        mSDKCallBack.onExit();
                        break;
                    case -82://注销
                        mSDKCallBack.onLogoutResult(code);
                        break;
                    default:
                        Log.i("belnemex", "code :" + code);
                        break;
                }
            }

            @Override
            public void onPayResult(ZTPayResult ztPayResult) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onInitResult(ZTInitResult ztInitResult) {

            }

            @Override
            public void onAuthResult(ZTToken ztToken) {
                // The progress dialog, opened during platform login, is closed on success and on
                // failure.
                if (ztToken.isSuc()) {
                    hideProgressDialog(activity);
                    mSDKCallBack.onLoginResult(ztToken);

                } else {
                    hideProgressDialog(activity);
                    Log.i("belnemex", "get Token fail !");
                }
            }

            @Override
            public void onLogout() {
                // A logout reported by ZTSDK reaches the game as -82 on the UI thread, the same
                // code sdkLogout uses.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("belnemex", "logout sdk inner");
                        mSDKCallBack.onLogoutResult(-82);
                    }
                });
            }

            @Override
            public void onLoginResult(String s) {

            }
        });
    }

    //游戏信息
    private void setGameInfo(Activity activity) {
        // Reads manifest metadata into the static SDK_PLATFORM and into a ZtAppInfo that is passed
        // to ZtControlCenter.
        ZtBaseInfo.SDK_PLATFORM = ZTHttpUtils.getIntFromMateData(activity, "SDK_PLATFORM");
        ZtAppInfo appInfo = new ZtAppInfo();
        appInfo.setCtx(activity);
        appInfo.setAppId(ZTHttpUtils.getIntFromMateData(activity, "BELNEMEX_GAME_ID") + "");
        appInfo.setAppKey(ZTHttpUtils.getStringFromMateData(activity, "BELNEMEX_APP_KEY"));
        // A BELNEMEX_CHANNELID of 0 is replaced by 67, and any other value is used as read.
        int channelId = ZTHttpUtils.getIntFromMateData(activity, "BELNEMEX_CHANNELID") == 0 ? 67 : ZTHttpUtils.getIntFromMateData(activity, "BELNEMEX_CHANNELID");
        appInfo.setChannelId(channelId + "");
        ZtControlCenter.getInstance().init(appInfo);
        // Activation is sent only while isFirstInit is false, so a later init in the same process
        // does not send it again.
        if(!ZtBaseInfo.isFirstInit){//激活
            BelneMexManage.getInstance().activateGame(activity);
        }
        mAgentId = CommonFunctionUtils.getAgentId(activity);
        mSiteId = CommonFunctionUtils.getSiteId(activity);
        mDeviceId = Util.getDeviceParams(activity);
    }

    /**
     * The single progress dialog shared by platform login and order fetching. It is null whenever
     * no dialog is showing.
     */
    private ProgressDialog loadingDialog = null;

    /**
     * Asks the server which charge path to use, passing the user name from the current token.
     * onPostExecute first refuses prices above mMaxPrice. It then opens PayLayout for "1" and "5",
     * YSDKPayLayout for "2", a toast for "4", and BelnemexPay for any other result.
     */
    @SuppressLint("StaticFieldLeak")
    private void doPay(final Activity activity, final ZTPayParams params) {
        payAsyncTask = new AsyncTask<String, Integer, String>() {
            String result;

            @Override
            protected String doInBackground(String... strings) {
                result = new PayService().getChargePlatformFlag(ZTHttpUtils.getIntFromMateData(activity, "BELNEMEX_GAME_ID") + "",
                        ImageUtils.getIntKeyForValue(activity, "belnemex_login_platformType") + "",
                        ZTSDK.getInstance().getUToken().getUsername(), CommonFunctionUtils.getAgentId(activity),
                        CommonFunctionUtils.getSiteId(activity), params.getServerId()
                );
                // For results "5" and "2" the discount is queried first. For example, discount 8.5
                // with paid_amount 42.5 stores ZHEKOU 8.5 and YSDKPRICE 42.5. A discount of 10 or
                // more stores ZHEKOU 10 and leaves YSDKPRICE unchanged. A ret other than "1", or
                // bad JSON, changes neither.
                if (result.equals("5") || result.equals("2")) {//查询是否优惠
                    String json = PayService.getInstance().getDiscountOrderId(ZtBaseInfo.gSessionObj.getUname(), params.getOrderID(), ZtBaseInfo.gAppId);
                    JSONObject jsonObject;
                    int ret;
                    try {
                        jsonObject = new JSONObject(json);
                        ret = jsonObject.getString("ret").equals("1") ? 1 : -1;
                        if (ret == 1) {
                            if (jsonObject.getDouble("discount") < 10) {
                                com.belnemex.mobile.utils.Constants.ZHEKOU = jsonObject.getDouble("discount");
                                com.belnemex.mobile.utils.Constants.YSDKPRICE = jsonObject.getDouble("paid_amount");
                            } else {
                                com.belnemex.mobile.utils.Constants.ZHEKOU = 10;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(String chargeFlag) {

                Log.i("belnemex", "sumitpay " + chargeFlag);
                if (!chargeFlag.equals(FAILPLATFORM)) {
                    // The price check comes first, so an oversized amount is refused on every
                    // path, the plugin path included.
                    if (params.getPrice() > mMaxPrice) {

                        Toast.makeText(activity, "充值金额过大，请重新选择", Toast.LENGTH_SHORT).show();
                    } else if (chargeFlag.equals(ZTPLATFORM)) {
                        // Pay screens are added over the activity's content view, so they draw
                        // above the game without starting another activity.
                        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
                        PayLayout payLayout = new PayLayout(activity);
                        payLayout.setParams(params);
                        payLayout.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        frameLayout.addView(payLayout);
                    } else if (chargeFlag.equals("2")) {
                        // If the cached CoinInfo has no exchange rate, the request goes to
                        // getCoinRate, which builds this same screen once a rate is fetched.
                        CoinInfo coinInfo = ImageUtils.getCoinInfoFromSharePreferences(activity);
                        if (coinInfo.getExchange_rate() == null) {
                            getCoinRate(activity, params);
                        } else {
                            // For example, price 6 gives productCount 600, and a negative price
                            // gives 0.
                            int productCount = params.getPrice() * 100 >= 0 ? params.getPrice() * 100 : 0;

                            ZtTransferInfo info = new ZtTransferInfo(9001);
                            info.addElement("productCount", productCount);

                            info.addElement("payDescription", params.getOrderID());
                            info.addElement("payServerId", params.getServerId());
                            info.addElement("KEY_PRICE_NUM", params.getCoinNum());

                            FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
                            YSDKPayLayout yMoreZfbPayLayout = new YSDKPayLayout(activity);
                            yMoreZfbPayLayout.setLayoutParams(new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                            frameLayout.addView(yMoreZfbPayLayout);
                            yMoreZfbPayLayout.setZtTransferInfo(info);
                        }
                    } else if (chargeFlag.equals("4")) {
                        Toast.makeText(activity, "暂时无法充值", Toast.LENGTH_SHORT).show();
                    } else if (chargeFlag.equals("5")) {//优惠充值

                        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
                        PayLayout payLayout = new PayLayout(activity);
                        payLayout.setParams(params);
                        payLayout.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        frameLayout.addView(payLayout);
                    } else {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Log.i("belnemex", "t pay : ");
                                BelnemexPay.getInstance().pay(params);
                            }
                        });
                    }

                } else {
                    // Only "-1" reaches here; it shows the network toast and opens no pay screen.
                    ToastUtils.toastShow(activity, "网络异常");
                }
                super.onPostExecute(chargeFlag);
            }
        };

        payAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Fetches coin info on a new thread, with at most three attempts. A null reply ends at once.
     * Ret 1 caches the info and opens YSDKPayLayout on the UI thread. Any other ret or an
     * exception moves to the next attempt. context must be an Activity, because it is cast for the
     * UI work.
     */
    public void getCoinRate(final Context context, final ZTPayParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    CoinInfo coinInfo = null;
                    boolean isRepeat = false;
                    for (int i = 0; i < 3; i++) {
                        if (!isRepeat) {
                            try {
                                coinInfo = SystemService.getInstance().getGameCoinInfo(ZtBaseInfo.gAppId);
                                if (coinInfo == null) {
                                    return;
                                }
                                if (coinInfo.getRet() == 1) {
                                    Log.d("belnemex", "CoinInfo:" + coinInfo);
                                    ImageUtils.setCoinInfoToSharePreferences(context, coinInfo);
                                    // Marks success, so the next loop pass breaks instead of
                                    // fetching again.
                                    isRepeat = true;
                                    final Activity activity = (Activity) context;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int productCount = params.getPrice() * 100 >= 0 ? params.getPrice() * 100 : 0;

                                            ZtTransferInfo info = new ZtTransferInfo(9001);
                                            info.addElement("productCount", productCount);

                                            info.addElement("payDescription", params.getOrderID());
                                            info.addElement("payServerId", params.getServerId());
                                            info.addElement("KEY_PRICE_NUM", params.getCoinNum());

                                            FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
                                            YSDKPayLayout yMoreZfbPayLayout = new YSDKPayLayout(activity);
                                            yMoreZfbPayLayout.setLayoutParams(new FrameLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT));
                                            frameLayout.addView(yMoreZfbPayLayout);
                                            yMoreZfbPayLayout.setZtTransferInfo(info);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Takes an order that is already built. A null order only shows the network toast. Otherwise
     * its ID and extension go into params, and doPay runs on the UI thread.
     */
    public void onGotOrder(final Activity activity, final ZTPayParams params, final ZTOrder order) {
        Log.i("belnemex", "Get Order Success");
        if (order == null) {
            Log.i("belnemex", "获取订单号失败，随机生成测试订单号");
            ToastUtils.toastShow(activity, "网络异常");
        } else {
            if (order != null) {
                Log.d("belnemex", "orderid:" + order.getOrder());
                params.setOrderID(order.getOrder());
                params.setExtension(order.getExtension());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doPay(activity, params);
                    }
                });
            }
        }
    }

    /**
     * Dismisses the dialog and forgets it, so the next showProgressDialog builds a new one with
     * its own message.
     */
    private void hideProgressDialog(Activity activity) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Does nothing while a dialog is already shown, so the first message stays. Back and outside
     * touches cannot cancel the dialog; only hideProgressDialog closes it.
     */
    private void showProgressDialog(Activity activity, String loadingMsg) {
        if (null == loadingDialog) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(loadingMsg);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialog) {
                }
            });
            loadingDialog.show();
        }
    }

    /**
     * Permission results, like activity results below, go to ZTSDK unchanged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZTSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZTSDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Exit support is asked of the third-party plugin only. The Belnemex platform path always
     * handles exit itself.
     */
    private boolean isSupportExit() {
        if(mLoginPlatformFlag.equals(THIRDPLATFORM)){
            return BelnemexUser.getInstance().isSupport("exit");
        }else{
            return false;
        }
    }
}
