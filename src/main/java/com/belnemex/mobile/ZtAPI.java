/*
 * Gives games one singleton facade for SDK setup, login, payment, account queries and Activity and
 * Application lifecycle forwarding; most methods pass straight through to the ZtControlCenter,
 * ZTSDK or ZtConnectSDK singletons. Login first reads the update info held by ZtConnectSDK, and it
 * may show an install prompt, start a background download or open a VersionUpdateDialog before or
 * instead of logging in. Initialization may first show a prompt, request storage and phone-state
 * permissions and store a two-day deadline that suppresses the prompt. Public static fields hold
 * order status, a background-paying flag, the order id and a login retry counter, and any caller
 * can change them. ztOnResume polls a payment result while the background-paying flag is set, and
 * the splash and pause/resume methods reach optional third-party classes by reflection, logging
 * and swallowing the case where a class is absent.
 */
package com.belnemex.mobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.gamesdk.ZtControlCenter;
import com.belnemex.mobile.activity.PermissionActivity;
import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.mobile.base.BelnemexR;
import com.belnemex.mobile.dialog.PermissionsPromptDialog;
import com.belnemex.mobile.dialog.callback.PromptCallback;
import com.belnemex.gamesdk.floatView.onlistener.ZtFloatViewOntouch;
import com.belnemex.mobile.update.DownloadUtil;
import com.belnemex.mobile.update.VersionUpdateDialog;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.mobile.utils.PermissionsUtils;
import com.belnemex.sdk.net.service.PayService;
import com.belnemex.statistics.entity.Constants;
import com.belnemex.gamesdk.statistics.util.ToastUtils;
import com.belnemex.gamesdk.statistics.util.Util;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helpers aside, the instance keeps the login throttle time, the first splash Activity
 * and the two result listeners, so every caller must go through getInstance to share them.
 */
public class ZtAPI {
    /**
     * Stored in GETORDER_STATU while an order is being placed; ztPay refuses to start another
     * order while the status equals this value.
     */
    public static final int GETORDER_BEGIN = 3; //正在下单
    /**
     * Completed-order status; ztPay only compares against GETORDER_BEGIN, so any value other than
     * 3, including this one, lets the next order start.
     */
    public static final int GETORDER_END = 4;   //下单接口完成
    /**
     * Starts at 0, which allows the first ztPay; this class sets it to GETORDER_BEGIN but never
     * sets it back, so another writer has to change it before a second order can go through.
     */
    public static int GETORDER_STATU;           //下单状态
    public static int limit_enable = 0;
    /**
     * When it is 1, the next ztOnResume clears it to 0 and queries the charge result for orderId
     * on a worker thread.
     */
    public static int IS_BACKGROUND_PAYING = 0;
    /**
     * Order id passed to the charge-result query in ztOnResume; it stays an empty string until
     * something assigns it.
     */
    public static String orderId = "";
    /**
     * Counts delayed login retries made while update info is still null; it is never reset here,
     * so once it reaches 3 every later delayed retry in the process logs in directly instead of
     * re-entering ztLogin.
     */
    public static int isInit = 0;

    /**
     * Orientation codes handed unchanged to ztSetScreenOrientation, which passes them on to
     * ZtControlCenter.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;// 竖屏
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;// 横屏
    public static final int SCREEN_ORIENTATION_AUTO = 2;// 自动横竖屏
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static ZtAPI commplatform = null;
    /**
     * Only read by ztPrintVersion for logging.
     */
    private final String mVersion = "v1.2.2";
    /**
     * The splash Activity that first ran the reflective onCreate; ztOnSplashCreate treats any
     * later splash as a duplicate while this one is still alive.
     */
    private Activity mFirstActivity;
    /**
     * Set to true and never reassigned in this class, so the three splash forwarding methods
     * always run their bodies.
     */
    private boolean mIsMoreAct = true;
    private OnPayResultListener onPayListener;   //充值监听
    private OnIdentificationListener identificationListener; //身份信息监听
    /**
     * Static because startPermission's asynchronous success callback reads it to compute the
     * prompt deadline; ztInitSDK must set it before calling startPermission.
     */
    private static long startTime;
    /**
     * Time of the last login attempt that passed the throttle; 0 at start, so the first ztLogin
     * call always gets through.
     */
    private long lastLoginTime;
    /**
     * Minimum gap in milliseconds between accepted ztLogin calls.
     */
    private static final long INTERVAL_TIME = 2000L;
    private int isPermission;
    private boolean isFirstInit;
    /**
     * Callback for identity and age updates; whatever calls it gets the listener through
     * getOnIdentificationListener.
     */
    public interface OnIdentificationListener {
        void onIdentificationUpdate(int responseCode, int age);
    }

    private ZtAPI() {

    }

    /**
     * Lazy creation with a plain null check; every caller gets the same instance after the first
     * call.
     */
    public static ZtAPI getInstance() {
        if (commplatform == null) {
            commplatform = new ZtAPI();
        }
        return commplatform;
    }

    private WeakReference<Activity> reference;

    /**
     * When no listener is set, a new no-op listener is returned so callers can invoke it without a
     * null check; it is not stored, so each call builds a fresh one.
     */
    public OnIdentificationListener getOnIdentificationListener() {
        if (identificationListener == null) {
            return new OnIdentificationListener() {
                @Override
                public void onIdentificationUpdate(int responseCode, int age) {
                }
            };
        }
        return identificationListener;
    }

    public void setOnIdentificationListener(OnIdentificationListener identificationListener) {
        this.identificationListener = identificationListener;
    }

    /**
     * Callback for payment outcomes; ztOnResume reports 10 when the polled order succeeded and 11
     * otherwise.
     */
    public interface OnPayResultListener {
        void onPayResult(int resultCode);
    }

    /**
     * Same pattern as the identification getter: a throwaway no-op listener when none is set, so
     * ztOnResume can always call onPayResult.
     */
    public OnPayResultListener getPayResultListener() {
        if (onPayListener == null) {
            return new OnPayResultListener() {
                @Override
                public void onPayResult(int resultCode) {
                }
            };
        }
        return onPayListener;
    }

    public void setPayResultListener(OnPayResultListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public void ztPrintVersion() {
        com.belnemex.gamesdk.log.Log.i("version", mVersion);
    }

    /**
     * 渠道id
     *
     * @param activity
     * @return
     */
    public String ztGetAgentId(Activity activity) {
        // Reads the config value once for the log and again for the return value; both reads go
        // through CommonFunctionUtils.getConfigIni.
        com.belnemex.gamesdk.log.Log.i("belnemex","configid : "+CommonFunctionUtils.getConfigIni(activity));
        return CommonFunctionUtils.getConfigIni(activity);
    }

    /**
     * 设置横竖屏
     *
     * @param screenOrientation 屏幕方向
     *                          SCREEN_ORIENTATION_PORTRAIT 竖屏
     *                          SCREEN_ORIENTATION_LANDSCAPE 横屏
     *                          SCREEN_ORIENTATION_AUTO 自动
     */
    public void ztSetScreenOrientation(int screenOrientation) {
        // Pass one of the SCREEN_ORIENTATION_* codes above; the value is forwarded without any
        // check.
        ZtControlCenter.getInstance().setScreenOrientation(screenOrientation);
    }

    /**
     * 设置切换账号重启应用
     *
     * @param isRestart 是否重启应用开关 ,true:重启, falase:不重启
     */
    public void ztSetRestartWhenSwitchAccount(boolean isRestart) {
        ZtControlCenter.getInstance().setRestartSwitchAccount(isRestart);
    }

    /**
     * Application attachBaseContext 生命周期方法
     *
     * @param application Application
     * @param base        Context
     */
    public void ztOnAppAttachBaseContext(Application application, Context base) {
        // Application-level hooks; the host Application must call these three from its own
        // attachBaseContext, onConfigurationChanged and onCreate.
        ZTSDK.getInstance().onAppAttachBaseContext(application, base);
    }

    /**
     * Application onConfigurationChanged 生命周期方法
     *
     * @param application Application
     * @param newConfig   Configuration
     */
    public void ztOnAppConfigurationChanged(Application application, Configuration newConfig) {
        ZTSDK.getInstance().onAppConfigurationChanged(application, newConfig);
    }

    /**
     * Application onCreate 生命周期方法
     *
     * @param application
     */
    public void ztOnAppCreate(Application application) {
        ZTSDK.getInstance().onAppCreate(application);
    }

    /**
     * 账号登录
     *
     * @param activity Activity
     */
    public void ztLogin(final Activity activity) {
        // Login runs through a throttle, a click debounce and a network check, then branches on
        // the update info from ZtConnectSDK: no update logs in, an in-app update installs or
        // downloads the package, and a browser or forced update shows VersionUpdateDialog.
        com.belnemex.gamesdk.log.Log.i("belnemex", "ztLogin");
        // Drops calls that arrive within 2000 ms of the last accepted one, e.g. an accepted call
        // at t=10000 blocks a call at t=11500 silently, while one at t=12001 passes.
        if (lastLoginTime + INTERVAL_TIME < System.currentTimeMillis()) {
            lastLoginTime = System.currentTimeMillis();
            // Second, independent debounce; a rejected call returns without a message.
            if (!Util.isFastDoubleClick(activity)) {
                // With no network a toast is shown and login is not attempted, and lastLoginTime
                // has already moved forward, so a retry within 2 s is also ignored.
                if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
                    ToastUtils.toastShow(activity, activity.getString(BelnemexR.string.zt_network_error));
                    return;
                }

                // Update info is not loaded yet: wait 2 s on a worker thread, then on the UI
                // thread either re-enter ztLogin or, once isInit is 3 or more, log in without the
                // update check. Example: retries run with isInit 0, 1 and 2, and the fourth
                // delayed pass logs in directly.
                if (ZtConnectSDK.getInstance().getRe_updateInfo()==null){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2*1000);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isInit>=3){
                                            ZtConnectSDK.getInstance().sdkLogin(activity);
                                        }else {
                                            // The re-entry comes at least 2 s after lastLoginTime
                                            // was set, which is timed to clear the INTERVAL_TIME
                                            // throttle on the next pass.
                                            ztLogin(activity);
                                        }
                                        isInit++;
                                    }
                                });

                            }catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }

                        }
                    }).start();
                    return;
                }
                try {
                    // getString throws JSONException when a key is missing; the catch below then
                    // logs in, so incomplete update info never blocks login.
                    if (ZtConnectSDK.getInstance().getRe_updateInfo().getString("isUpdate").equals("0")){
                        ZtConnectSDK.getInstance().sdkLogin(activity);
                        return;
                    }
                    //应用内下载
                    if (ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateType").equals("1")){
                        // The "$" is removed from the expected name to match onDownloadSuccess,
                        // which renames the finished file without "$", so a download finished in
                        // an earlier session is found here.
                        File apkFile = new File(Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator + DownloadUtil.get().getNameFromUrl(ZtConnectSDK.getInstance().getRe_updateInfo().getString("downloadPath")).replace("$",""));
                        // A finished package is offered in a dialog that cannot be dismissed by
                        // tapping outside; confirming starts the installer without logging in, and
                        // cancelling logs in.
                        if (apkFile.exists()){
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("游戏更新");
                            builder.setMessage("游戏有新版本，安装包已经准备好了，请安装？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    installApk(activity, apkFile.getAbsolutePath());
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ZtConnectSDK.getInstance().sdkLogin(activity);
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        }else {
                            // Not downloaded yet: login goes ahead at once and the download runs
                            // in the background, so the package is only offered on a later login.
                            ZtConnectSDK.getInstance().sdkLogin(activity);
                            DownloadUtil.get().download(ZtConnectSDK.getInstance().getRe_updateInfo().getString("downloadPath"), "download", new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(String filePath) {
                                    File file = new File(filePath);
                                    File newFile = new File(filePath.replace("$",""));
                                    // Gives the file the "$"-free name that the existence check
                                    // above looks for.
                                    file.renameTo(newFile);
                                }

                                @Override
                                public void onDownloading(int progress) {
                                    //实时获知下载进度
                                    com.belnemex.gamesdk.log.Log.i("belnemex","update progress:"+progress);
                                }


                                @Override
                                public void onDownloadFailed() {
                                }
                            });
                        }

                    }
                    //跳转浏览器下载
                    if (ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateType").equals("2")){
                        // The three updateType checks are separate ifs, but one value matches at
                        // most one of them; an updateType other than 1, 2 or 3 with isUpdate not
                        // "0" shows nothing and does not log in.
                        FragmentManager fragmentManager = activity.getFragmentManager();
                        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("UpdateTip",ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateTip"));
                        bundle.putString("downloadPath",ZtConnectSDK.getInstance().getRe_updateInfo().getString("downloadPath"));
                        bundle.putString("versionName",ZtConnectSDK.getInstance().getRe_updateInfo().getString("versionName"));
                        bundle.putString("UpdateType",ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateType"));
                        bundle.putString(VersionUpdateDialog.DOWNLOADTYPE,ZtConnectSDK.getInstance().getRe_updateInfo().getString("downloadType"));
                        bundle.putBoolean(VersionUpdateDialog.CANCLE,true);
                        versionUpdateDialog.setArguments(bundle);
                        versionUpdateDialog.show(fragmentManager, "versionUpdateDialog");
                    }
                    //强制更新
                    if (ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateType").equals("3")){
                        FragmentManager fragmentManager = activity.getFragmentManager();
                        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("UpdateTip",ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateTip"));
                        bundle.putString("downloadPath",ZtConnectSDK.getInstance().getRe_updateInfo().getString("downloadPath"));
                        bundle.putString("versionName",ZtConnectSDK.getInstance().getRe_updateInfo().getString("versionName"));
                        bundle.putString("UpdateType",ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateType"));
                        bundle.putString(VersionUpdateDialog.DOWNLOADTYPE,ZtConnectSDK.getInstance().getRe_updateInfo().getString("downloadType"));
                        bundle.putBoolean(VersionUpdateDialog.CANCLE,false);
                        versionUpdateDialog.setArguments(bundle);
                        versionUpdateDialog.show(fragmentManager, "versionUpdateDialog");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    ZtConnectSDK.getInstance().sdkLogin(activity);
                }

            }
        }
    }

    /**
     * Opens the system package installer for a local APK; any exception, such as a FileProvider
     * mismatch, is printed and swallowed, leaving the user on the update dialog.
     */
    private void installApk(Activity mContext, String localPath) {

        try {

            File apkFile = new File(localPath);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于SDK24，
                // Lets the installer read the content URI; setFlags replaces any flags set before
                // it.
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//没有这个flag对应用程序没有读或写
                Uri fileUri = FileProvider.getUriForFile(mContext, Util.getApkPkg(mContext)+".belnemex.fileProvider", apkFile);
                installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            }else {//小于sdk24
                installIntent.setDataAndType(Uri.fromFile(apkFile),
                        "application/vnd.android.package-archive");
                // The older path uses a plain file URI and starts the installer as a new task.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(installIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化SDK方法
     *
     * @param activity       Activity
     * @param sdkCallBackEnv 初始化回调
     */
    public void ztInitSDK(final Activity activity, ZtConnectSDK.ZtSDKCallBack sdkCallBackEnv) {
        // Ends in ZtConnectSDK.initSDK on every path; the permission prompt is inserted only when
        // IS_PERMISSION is 0, the device runs API 23 or higher, one of the two permissions is
        // missing and the stored prompt deadline has passed or was never set.
        Log.i("belnemex", "ztInitSDKing2...");

        // The context is stored before any branch; ztOnPause and ztOnResume later pass ZTSDK's
        // context to the reflective third-party calls.
        ZTSDK.getInstance().setContext(activity);
        if (Constants.IS_PERMISSION == 0) {
            //app 运行在 6.0 以上，判断是否具有权限
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                // storageTime is the deadline written by startPermission. Example: a prompt
                // accepted at T stores T+172800000, so an init one day later finds startTime below
                // it and initializes directly, while one three days later prompts again.
                startTime = System.currentTimeMillis();
                String storageTime = ImageUtils.getStringKeyForValue(activity, "belnemex_interval_time");
                Log.i("belnemex", "startTime: " + startTime);
                Log.i("belnemex", "storageTime: " + storageTime);
                if (TextUtils.isEmpty(storageTime)) {
                    startPermission(activity, sdkCallBackEnv);
                } else {
                    // Long.valueOf throws NumberFormatException on non-numeric text;
                    // startPermission always writes the deadline as decimal digits.
                    if (startTime >= Long.valueOf(storageTime)) {
                        startPermission(activity, sdkCallBackEnv);
                    } else {
                        ZtConnectSDK.getInstance().initSDK(activity, sdkCallBackEnv);
                    }
                }
            } else {
                ZtConnectSDK.getInstance().initSDK(activity, sdkCallBackEnv);
            }
        } else {
            ZtConnectSDK.getInstance().initSDK(activity, sdkCallBackEnv);
        }
    }
    /**
     * 初始化SDK方法
     *
     * @param activity       Activity
     * @param sdkCallBackEnv 初始化回调
     */
    public void ztInitSDK(final Activity activity, ZtConnectSDK.ZtSDKCallBack sdkCallBackEnv, boolean isInstallUpdate) {
        // Follows the same permission and deadline path as the two-argument overload and ends in
        // the same initSDK call.
        Log.i("belnemex", "ztInitSDKing1...");

        ZTSDK.getInstance().setContext(activity);
        if (Constants.IS_PERMISSION == 0) {
            //app 运行在 6.0 以上，判断是否具有权限
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                startTime = System.currentTimeMillis();
                String storageTime = ImageUtils.getStringKeyForValue(activity, "belnemex_interval_time");
                Log.i("belnemex", "startTime: " + startTime);
                Log.i("belnemex", "storageTime: " + storageTime);
                if (TextUtils.isEmpty(storageTime)) {
                    startPermission(activity, sdkCallBackEnv);
                } else {
                    if (startTime >= Long.valueOf(storageTime)) {
                        startPermission(activity, sdkCallBackEnv);
                    } else {
                        ZtConnectSDK.getInstance().initSDK(activity, sdkCallBackEnv);
                    }
                }
            } else {
                ZtConnectSDK.getInstance().initSDK(activity, sdkCallBackEnv);
            }
        } else {
            ZtConnectSDK.getInstance().initSDK(activity, sdkCallBackEnv);
        }
    }

    /**
     * Shows the prompt first (skipped when the stored flag is set). On acceptance it stores the
     * next deadline and requests the permissions; declining the prompt closes the app.
     */
    private void startPermission(final Activity activity, final ZtConnectSDK.ZtSDKCallBack sdkCallBackEnv) {
        ztGetPromptDialog(activity, new PromptCallback() {
            @Override
            public void success() {
                // 2 days = 172,800,000 ms, which still fits in an int (limit 2,147,483,647), so
                // the int multiplication does not overflow before widening to long.
                long twoDaysTime = 2 * 24 * 60 * 60 * 1000;
                long cacheTime = startTime + twoDaysTime;
                // Stored as text because ztInitSDK reads it back with getStringKeyForValue.
                ImageUtils.setSharePreferences(activity, "belnemex_interval_time", cacheTime + "");
                Log.i("belnemex", "cacheTime: " + cacheTime);
                // All three listener outcomes call initSDK, so initialization continues whether
                // the permissions are granted or denied.
                PermissionActivity.startPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new PermissionActivity.PermissionListener() {

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        Log.i("belnemex", "权限申请失败");
                        ZtConnectSDK.getInstance().initSDK(activity, sdkCallBackEnv);
                    }

                    @Override
                    public void onGranted() {
                        Log.i("belnemex", "权限申请成功");
                        ZtConnectSDK.getInstance().initSDK(activity, sdkCallBackEnv);
                    }

                    @Override
                    public void onGranted(List<String> grantedPermission) {
                        Log.i("belnemex", "权限申请成功");
                        ZtConnectSDK.getInstance().initSDK(activity, sdkCallBackEnv);
                    }
                });
            }

            @Override
            public void failure() {
                // Declining the prompt finishes every Activity in the task and ends the process,
                // so sdkCallBackEnv is never called.
                activity.finishAffinity();
                System.exit(0);
            }
        });
    }

    /**
     * When the stored preference flag is true, success runs at once on the calling thread;
     * otherwise PermissionsPromptDialog decides which callback runs.
     */
    public void ztGetPromptDialog(Activity activity, PromptCallback promptCallback) {
        boolean isOpen = ImageUtils.getStringKeyForBoolValue(activity, "belnemex_is_open_prompt");
        if (!isOpen) {
            new PermissionsPromptDialog(promptCallback).show(activity.getFragmentManager(), "promptDialog");
        } else {
            promptCallback.success();
        }
    }

    /**
     * 账号注册
     *
     * @param context Context
     */
    public void ztRegister(Context context) {
        // Registration goes through ZtControlCenter, and its result arrives through the listener
        // set by ztSetRegisterListener.
        ZtControlCenter.getInstance().register(context);
    }

    /**
     * 设置注册回调
     *
     * @param sdkCallBackLogin 注册回调
     */
    public void ztSetRegisterListener(ZtCallBackListener.OnCallbackListener sdkCallBackLogin) {
        ZtControlCenter.getInstance().setRegisterListener(sdkCallBackLogin);
    }



    /**
     * 提交角色信息
     *
     * @param activity
     * @param extraData 角色信息
     */
    public void ztSubmitExtendData(Activity activity, ZTUserExtraData extraData) {
        // Role data is forwarded to ZtConnectSDK together with the Activity.
        ZtConnectSDK.getInstance().submitExtendData(activity, extraData);
    }

    /**
     * 判断是否登录
     *
     * @param context Context
     */
    public boolean ztIsLogined(Context context) {
        // Login state, user id, session and account are all read from ZtControlCenter and not
        // cached here.
        return ZtControlCenter.getInstance().isLogin(context);
    }

    /**
     * 获取用户ID
     */
    public String ztGetUid() {
        return ZtControlCenter.getInstance().getUserID();
    }

    /**
     * 获取用户SessionID
     *
     * @param context Context
     */
    public String ztGetSessionId(Context context) {
        return ZtControlCenter.getInstance().getSessionId(context);
    }


    /**
     * 获取用户账号信息
     *
     * @param context Context
     */
    public String ztGetAccount(Context context) {
        return ZtControlCenter.getInstance().getAccount(context);
    }

    /**
     * 获取游戏账号名称
     *
     * @param context Context
     */
    public String ztGetAccountName(Context context) {
        // Makes the same getAccount call as ztGetAccount, so both return the same value.
        return ZtControlCenter.getInstance().getAccount(context);
    }

    /**
     * 退出游戏
     *
     * @param activity Activity
     */
    public void ztExit(Activity activity) {
        // ztDialogExit below has an empty body; exit handling goes only through this method and
        // the listener from ztSetOnExitPlatform.
        ZtConnectSDK.getInstance().sdkExit(activity);
    }

    /**
     * 退出方法
     */
    public void ztDialogExit() {

    }

    /**
     * 支付方法
     *
     * @param activity 支付所在的Activity
     * @param payParam 支付的参数
     */
    public void ztPay(final Activity activity, ZTPayParams payParam) {
        // Blocks a second order while one is being placed. Example: the first tap sets status 3
        // and calls sdkPay, and a second tap while it is still 3 only shows a toast.
        if (GETORDER_STATU != GETORDER_BEGIN) {
            GETORDER_STATU = GETORDER_BEGIN;
            // Saves the role name in shared preferences before the payment flow starts.
            ImageUtils.setSharePreferences(activity, "game_role", payParam.getRoleName());
            ZtConnectSDK.getInstance().sdkPay(activity, payParam);
        } else {
            Toast.makeText(activity, "正在下单，请勿重复操作！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登录成功后调用
     *
     * @param activity Activity
     */
    public void ztEnterPersonalCenter(Activity activity, ZtListeners.OnLogoutFinishListener listeners) {
        // Only the Activity is passed on; listeners is not given to ZtControlCenter.
        ZtControlCenter.getInstance().enterPersonalCenter(activity);
    }

    /**
     * 忘记密码
     *
     * @param context Context
     */
    public void ztEnterForgetPwdCenter(Context context) {
        ZtControlCenter.getInstance().enterForgetPwdCenter(context);
    }

    /**
     * 账号登出
     *
     * @param activity Activity
     */
    public void ztLogout(Activity activity) {
        // This overload logs out through ZtConnectSDK; the two-argument overload below goes
        // through ZtControlCenter and reports through the given callback.
        ZtConnectSDK.getInstance().sdkLogout(activity);
    }

    /**
     * 切换账号
     *
     * @param activity         Activity
     * @param sdkCallBackLogin 切换账号回调
     */
    public void ztLogout(Context activity, ZtCallBackListener.OnCallbackListener sdkCallBackLogin) {
        ZtControlCenter.getInstance().logout(activity, sdkCallBackLogin);
    }

    /**
     * 退出时的回调方法
     *
     * @param exitPlatformListener
     */
    public void ztSetOnExitPlatform(ZtCallBackListener.OnExitPlatformListener exitPlatformListener) {
        // Registers the listener with ZtControlCenter for the exit flow that ztExit starts.
        ZtControlCenter.getInstance().setOnExitPlatform(exitPlatformListener);
    }


    /**
     * SDK生命周期方法
     */
    public void ztOnStart() {
        Log.e("belnemex", "ztOnStart: ");
        // The lifecycle hooks below forward the host Activity's callbacks to ZtConnectSDK, and
        // some also update the float view or call third-party classes by reflection.
        ZtConnectSDK.getInstance().onStart();
    }

    public void ztOnSplashCreate(Activity activity) {
        // Held only weakly here; mFirstActivity below keeps a strong reference to the first splash
        // Activity.
        reference = new WeakReference<>(activity);
        com.belnemex.gamesdk.log.Log.i("belnemex", "mIsMoreAct:" + mIsMoreAct);
        // 首次启动时通过反射初始化YSDK，已存在时只转交intent并关闭当前Activity
        if (mIsMoreAct) {
            // First launch, or the first splash has been destroyed: call the reflected onCreate,
            // then handleIntent. Any other case is a second splash instance, which only forwards
            // its intent and is finished.
            if (mFirstActivity == null || mFirstActivity.isDestroyed()) {
                com.belnemex.gamesdk.log.Log.i("belnemex", "activity初次启动");
                try {
                    // The library is optional; when the class is missing the exception is printed
                    // and the splash goes on without it.
                    Class<?> aClass = Class.forName("com.tencent.ysdk.api.YSDKApi");
                    Method[] declaredMethods = aClass.getMethods();
                    // getMethods returns public methods, and every method whose name matches
                    // ignoring case is invoked statically with the Activity, so onCreate runs
                    // before handleIntent.
                    for (Method method : declaredMethods) {
                        if (method.getName().equalsIgnoreCase("onCreate")) {
                            method.invoke(null, activity);
                        }
                    }
                    for (Method method : declaredMethods) {
                        if (method.getName().equalsIgnoreCase("handleIntent")) {
                            method.invoke(null, activity.getIntent());
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                // Remembers this Activity so a later splash launch is recognized as a duplicate
                // while this one lives.
                mFirstActivity = reference.get();
            } else {
                com.belnemex.gamesdk.log.Log.i("belnemex", "activity已存在");
                try {
                    Class<?> aClass = Class.forName("com.tencent.ysdk.api.YSDKApi");
                    Method[] declaredMethods = aClass.getMethods();
                    for (Method method : declaredMethods) {
                        if (method.getName().equalsIgnoreCase("handleIntent")) {
                            method.invoke(null, activity.getIntent());
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // The duplicate is closed after its intent has been handed over, so the first
                // splash stays in front.
                activity.finish();
            }
        }
    }

    /**
     * Passes intents that reach an existing splash to the reflected handleIntent; a missing class
     * is logged and ignored.
     */
    public void ztOnSplashNewIntent(Intent newIntent) {
        if (mIsMoreAct) {
            com.belnemex.gamesdk.log.Log.i("belnemex", "ztOnSplashNewIntent YSDKApi.handleIntent(newIntent);" + newIntent);
            try {
                Class<?> aClass = Class.forName("com.tencent.ysdk.api.YSDKApi");
                Method[] declaredMethods = aClass.getMethods();
                for (Method method : declaredMethods) {
                    if (method.getName().equalsIgnoreCase("handleIntent")) {
                        method.invoke(null, newIntent);
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resume counterpart of the splash hooks, calling the reflected onResume with the Activity.
     */
    public void ztOnSplashResume(Activity activity) {
        if (mIsMoreAct) {
            com.belnemex.gamesdk.log.Log.i("belnemex", "ztOnSplashResume YSDKApi.onResume(activity);");
            try {
                Class<?> aClass = Class.forName("com.tencent.ysdk.api.YSDKApi");
                Method[] declaredMethods = aClass.getMethods();
                for (Method method : declaredMethods) {
                    if (method.getName().equalsIgnoreCase("onResume")) {
                        method.invoke(null, activity);
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public void ztOnSaveInstanceState(Bundle outState) {
        Log.e("belnemex", "outState: ");
        // Lets ZtConnectSDK save its state into the host Activity's Bundle.
        ZtConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void ztOnCreate(Bundle savedInstanceState) {
        // Marks the float view as running in the foreground; ztOnResume does the same and
        // ztOnPause switches it to background.
        ZtFloatViewOntouch.getInstance().isFloatHint(false, com.belnemex.gamesdk.utils.Constants.HANDLER_RUNONFOREGROUND);
        Log.e("belnemex", "ztOnCreate: " + savedInstanceState);
        ZtConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    public void ztOnPause() {
        Log.e("belnemex", "ztOnPause: ");
        ZtFloatViewOntouch.getInstance().isFloatHint(false, com.belnemex.gamesdk.utils.Constants.HANDLER_RUNONBACKGROUND);
        ZtConnectSDK.getInstance().onPause();
        // 按渠道包类型反射调用统计SDK的生命周期方法
        if (Constants.SDK_PLATFORM == 1) {
            com.belnemex.gamesdk.log.Log.i("belnemex", "今日头条包onPause");
            try {
                Class<?> aClass = Class.forName("com.bytedance.applog.AppLog");
                Method[] declaredMethods = aClass.getMethods();
                for (Method method : declaredMethods) {
                    if (method.getName().equalsIgnoreCase("onPause")) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes.length!=0){
                            method.invoke(null, ZTSDK.getInstance().getContext());
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (Constants.SDK_PLATFORM == 2) {
            com.belnemex.gamesdk.log.Log.i("belnemex", "快手包onPause");
            try {
                Class<?> aClass = Class.forName("com.kwai.monitor.log.TurboAgent");
                Method[] declaredMethods = aClass.getMethods();
                for (Method method : declaredMethods) {
                    if (method.getName().equalsIgnoreCase("onPagePause")) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes.length!=0){
                            method.invoke(null, ZTSDK.getInstance().getContext());
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            com.belnemex.gamesdk.log.Log.i("belnemex", "普通包onPause");
        }
    }

    public void ztOnResume() {
        Log.e("belnemex", "ztOnResume: ");
        ZtFloatViewOntouch.getInstance().isFloatHint(false, com.belnemex.gamesdk.utils.Constants.HANDLER_RUNONFOREGROUND);
        ZtConnectSDK.getInstance().onResume();
        // 按渠道包类型反射调用统计SDK的生命周期方法
        if (Constants.SDK_PLATFORM == 1) {
            com.belnemex.gamesdk.log.Log.i("belnemex", "今日头条包onResume");
            try {
                Class<?> aClass = Class.forName("com.bytedance.applog.AppLog");
                Method[] declaredMethods = aClass.getMethods();
                for (Method method : declaredMethods) {
                    if (method.getName().equalsIgnoreCase("onResume")) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes.length!=0){
                            method.invoke(null, ZTSDK.getInstance().getContext());
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (Constants.SDK_PLATFORM == 2) {
            com.belnemex.gamesdk.log.Log.i("belnemex", "快手包onResume");
            try {
                Class<?> aClass = Class.forName("com.kwai.monitor.log.TurboAgent");
                Method[] declaredMethods = aClass.getMethods();
                for (Method method : declaredMethods) {
                    if (method.getName().equalsIgnoreCase("onPageResume")) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes.length!=0){
                            method.invoke(null, ZTSDK.getInstance().getContext());
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (Constants.SDK_PLATFORM == 3) {
            com.belnemex.gamesdk.log.Log.i("belnemex", "GDT包onResume");
            try {
                Class<?> aClass = Class.forName("com.qq.gdt.action.GDTAction");
                Method[] declaredMethods = aClass.getMethods();
                for (Method method : declaredMethods) {
                    if (method.getName().equalsIgnoreCase("logAction")) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes.length==1){
                            method.invoke(null, "START_APP");
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            com.belnemex.gamesdk.log.Log.i("belnemex", "普通包onResume");
        }

        // Clearing the flag before starting the thread means later resumes do not start a second
        // poll for the same order.
        if (ZtAPI.IS_BACKGROUND_PAYING == 1) {
            ZtAPI.IS_BACKGROUND_PAYING = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Short delay before the network query, made off the UI thread.
                        Thread.sleep(200);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    String str = (new PayService().getChargeResult(ZtAPI.orderId));//支付结果查询接口
                    Log.i("belnemex", "pay result:" + str);
                    // An empty response or a JSON error gives no callback at all; ret "1" reports
                    // 10 and anything else 11, and the listener runs on this worker thread rather
                    // than the UI thread.
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(str);
                            if (obj.getString("ret").equals("1")) {
                                ZtAPI.getInstance().getPayResultListener().onPayResult(10);
                            } else {
                                ZtAPI.getInstance().getPayResultListener().onPayResult(11);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    public void ztOnStop() {
        Log.e("belnemex", "ztOnStop: ");
        ZtConnectSDK.getInstance().onStop();
    }

    public void ztOnDestroy() {
        ZtConnectSDK.getInstance().onDestroy();
    }

    public void ztOnRestart() {
        // Restart, configuration change, new intent and activity result go to ZtConnectSDK only,
        // with no reflection.
        ZtConnectSDK.getInstance().onRestart();

    }

    public void ztOnConfigurationChanged(Configuration configuration) {
        ZtConnectSDK.getInstance().onConfigurationChanged(configuration);

    }

    public void ztOnNewIntent(Intent intent) {
        ZtConnectSDK.getInstance().onNewIntent(intent);
        com.belnemex.gamesdk.log.Log.e("belnemex", "ztOnNewIntent");
    }

    public void ztOnActivityResult(int requestCode, int resultCode, Intent data) {
        ZtConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    public void ztOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // PermissionsUtils handles the result first, then ZtConnectSDK gets the same request code
        // and arrays.
        PermissionsUtils.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        com.belnemex.gamesdk.log.Log.e("belnemex", "ztOnRequestPermissionsResult");
        ZtConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //保存手游的平台信息
    public void ztSavePlatformType(Activity activity) {
        com.belnemex.gamesdk.log.Log.e("belnemex", "BELNEMEX_CHANNELID" + ZTHttpUtils.getIntFromMateData(activity, "BELNEMEX_CHANNELID"));
        // Channel id comes from manifest metadata, and 0 is replaced by a fixed 67. Example:
        // metadata 0 stores 67 and metadata 12 stores 12; the metadata is read again for each use.
        ImageUtils.setSharePreferences(activity, "belnemex_login_platformType",ZTHttpUtils.getIntFromMateData(activity,"BELNEMEX_CHANNELID")==0?67:ZTHttpUtils.getIntFromMateData(activity,"BELNEMEX_CHANNELID"));
    }

    public String ztGetPlatformType(Activity activity) {
        // Reads the int stored by ztSavePlatformType and returns it as text; it gives the
        // preference helper's default if ztSavePlatformType was never called.
        return ImageUtils.getIntKeyForValue(activity, "belnemex_login_platformType") + "";
    }

}
