/*
 * Starts one advertising or attribution SDK, chosen by the integer meta-data value SDK_PLATFORM,
 * and only in the app's main process. onZTProxyAttachBaseContext stores the context that every
 * other method reads, so it must run before onZTProxyCreate. initThirdSDK branches on values 1 to
 * 6. Several branches need READ_PHONE_STATE. When it is missing, a background thread checks again
 * every 200 ms until it is granted or 600 checks (about 120 s) have passed, then sets
 * havePermission and calls initThirdSDK again. The index and havePermission fields are shared
 * between the first call and these polling threads.
 */
package com.belnemex.gamesdk;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.GDTAction;
import com.valdanor.pap.action.PAPAction;
import com.belnemex.game.sdk.ZTActivityCallbackAdapter;
import com.belnemex.game.sdk.ZTApplicationListener;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;

public class ZtApp implements ZTApplicationListener {
    private Context context;
    /**
     * Set from meta-data in initThirdSDK. It stays 0 when the key is absent, and then no branch
     * runs.
     */
    public static int SDK_PLATFORM = 0;
    private static final String TAG = "toutiao";
    /**
     * Counts the 200 ms polls. Reaching 600 ends the wait even without the permission.
     */
    private int index = 0;
    /**
     * Once true, the branches act as if the permission were held. It becomes true either when the
     * permission is granted or when the wait runs out.
     */
    private boolean havePermission = false;




    @Override
    public void onZTProxyCreate(Application application) {
        Log.i("belnemex", "ZtApp onZTProxyCreate");
        // Compares the package name with this process's name, so secondary processes skip SDK
        // setup. If getProcessName returns null, the comparison is false and nothing is set up.
        if (context.getPackageName().equals(getProcessName(context))) {
            initThirdSDK(application);
        }
    }

    private void initThirdSDK(final Application application) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key, which matches no branch.
            SDK_PLATFORM = appInfo.metaData.getInt("SDK_PLATFORM");
            if (SDK_PLATFORM == 1) {
                //初始化头条AppLog sdk
                if (TextUtils.isEmpty(ZtBaseInfo.TT_CHANNEL)) {
                    ZtBaseInfo.TT_CHANNEL = HumeSDK.getChannel(context);
                    Log.d("http", "TT_CHANNEL: " + HumeSDK.getChannel(context));
                }
                // havePermission short-circuits the check, so the call made again after the
                // timeout still runs AppLog.init even without the permission.
                if (havePermission || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // Removes any ".string" text from the meta-data value before it is used as the
                    // app id.
                    String appid = (appInfo.metaData.getString("TOUTIAO_APPID")).replace(".string", "");
                    String name = appInfo.metaData.getString("TOUTIAO_NAME");
                    final InitConfig config = new InitConfig(appid, "belnemex");
                    config.setUriConfig(0);

                    config.setLogger(new ILogger() {
                        @Override
                        public void log(String msg, Throwable t) {
                            Log.d("http", msg);
                        }
                    });

                    //开启自动埋点
                    config.setEnablePlay(true);
                    config.setAutoStart(true);
                    AppLog.init(context, config);
                    Log.d("http", "TOUTIAO_APP_ID: " + appid);
                } else {
                    // Polls on a new thread: 600 rounds of 200 ms is about 120 s. initThirdSDK is
                    // then called again from this thread, not the main thread.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                while (!havePermission) {
                                    Thread.sleep(200);
                                    index++;
                                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                        havePermission = true;
                                        // havePermission is set first, so the call again takes the
                                        // AppLog.init path, and the loop exits on its next check.
                                        initThirdSDK(application);
                                    } else if (index >= 600) {
                                        havePermission = true;
                                        initThirdSDK(application);
                                    }
                                }
                            } catch (InterruptedException e) {
                                Log.d("belnemex", "循环异常： " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

            }else if (SDK_PLATFORM == 2) {
                //初始化快手sdk
                if(havePermission || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    String appid = (appInfo.metaData.getString("TOUTIAO_APPID")).replace(".string", "");
                    String name = appInfo.metaData.getString("TOUTIAO_NAME");
                    // The OAID proxy reads the OAID from ZTSDK each time TurboAgent asks, so it
                    // need not be known at setup time.
                    TurboAgent.init(
                            TurboConfig.TurboConfigBuilder.create(context)
                                    .setAppId(appid)
                                    .setAppName(name)
                                    .setOAIDProxy(new OAIDProxy() {
                                        @Override
                                        public String getOAID() {
                                            Log.e("belnemex", "oaid: "+ZTSDK.getInstance().getOAID());
                                            return ZTSDK.getInstance().getOAID();
                                        }
                                    })
                                    .setEnableDebug(true)
                                    .build()
                    );
                    Log.d("belnemex", "appid: " + appid);
                    Log.d("belnemex", "name: " + name);
                    Log.e("belnemex", "ZtApp 快手sdk初始化");
                }else{
                    // Without the permission, waits in the background and calls initThirdSDK
                    // again; see isPermission.
                    isPermission(application);
                }

            } else if (SDK_PLATFORM == 3) {
                // Branches 3 and 4 set up their SDK at once, with no permission check.
                String appid = (appInfo.metaData.getString("TOUTIAO_APPID")).replace(".string", "");
                String name = appInfo.metaData.getString("TOUTIAO_NAME");
                Log.d("belnemex", "appid: " + appid);
                Log.d("belnemex", "name: " + name);
                Log.e("belnemex", "ZtApp GDT sdk初始化");
                //初始化广点通sdk
                GDTAction.init(context, appid, name);
            } else if (SDK_PLATFORM == 4) {
                String appid = (appInfo.metaData.getString("TOUTIAO_APPID")).replace(".string", "");
                String name = appInfo.metaData.getString("TOUTIAO_NAME");
                // 初始化拼多多sdk
                PAPAction.init(context, appid, name);
            } else if (SDK_PLATFORM == 5) {
                String appid = (appInfo.metaData.getString("TOUTIAO_APPID")).replace(".string", "");
                final String name = appInfo.metaData.getString("TOUTIAO_NAME");
                Log.d("belnemex", "appid: " + appid);
                Log.d("belnemex", "name: " + name);
                //初始化UC聚效sdk
                if (!havePermission) {
                    GismSDK.init(GismConfig.newBuilder(application).appID(appid).appName(name).appChannel("belnemex").build());
                    GismSDK.debug();
                    Log.e("belnemex", "ZtApp UC sdk初始化");
                }
                // Without the permission, onLaunchApp is deferred to the poller's call, which runs
                // once the permission is granted or the wait runs out.
                if(havePermission || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    GismSDK.onLaunchApp();
                    Log.i("belnemex", "uc sdk 启动游戏回调");
                }else{
                    isPermission(application);
                }
            } else if (SDK_PLATFORM == 6) {
                String appid = (appInfo.metaData.getString("TOUTIAO_APPID")).replace(".string", "");
                String name = appInfo.metaData.getString("TOUTIAO_NAME");

                com.belnemex.gamesdk.log.Log.d("belnemex", "appid: " + appid);
                com.belnemex.gamesdk.log.Log.d("belnemex", "name: " + name);

                BaiduAction.setPrintLog(true);
                // appid must be numeric text. Otherwise Long.parseLong throws
                // NumberFormatException, which the NameNotFoundException catch below does not
                // handle.
                BaiduAction.init(context,Long.parseLong(appid),name);
                BaiduAction.setActivateInterval(context, 1);
                BaiduAction.enableClip(false);
                //初始化百度sdk
                Log.e("belnemex", "ZtApp baidu sdk 初始化");
                // Replaces the SDK activity callback. From API 23 on, each onResume reports the
                // OAID and privacy status 1 while the permission is granted. Permission results
                // are passed on to BaiduAction.
                ZTSDK.getInstance().setActivityCallback(new ZTActivityCallbackAdapter() {
                    @Override
                    public void onResume() {
                        // 6.0 以上的版本在 onResume 中上报 oaid 和隐私状态
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                BaiduAction.setOaid(ZTSDK.getInstance().getOAID());
                                BaiduAction.setPrivacyStatus(1);
                                Log.i("belnemex", "同意隐私");
                            }
                        }
                    }
                    @Override
                    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
                        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        Log.i("belnemex", "百度授权结果回传");
                    }
                });
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * The same 200 ms, 600-round polling as branch 1, used by branches 2 and 5. The application is
     * passed to each repeated initThirdSDK call.
     */
    private void isPermission(Application application){
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (!havePermission) {
                        Thread.sleep(200);
                        index++;
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            havePermission = true;
                            initThirdSDK(application);
                        } else if (index >= 600) {
                            havePermission = true;
                            initThirdSDK(application);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void onZTProxyAttachBaseContext(Context base) {
        Log.e("belnemex", "ZtApp onZTProxyAttachBaseContext");
        // onZTProxyCreate and initThirdSDK dereference this field, so it must be set before they
        // run.
        this.context = base;
        base.getPackageName().equals(getProcessName(base));
    }


    @Override
    public void onZTProxyConfigurationChanged(Configuration newConfig) {
        Log.e("belnemex", "ZtApp onZTProxyConfigurationChanged");
    }

    /**
     * Scans the running app processes for this process's pid. Returns null if the pid is not found
     * or the lookup throws.
     */
    public static String getProcessName(Context cxt) {
        String sCurProcessName = null;
        try{
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    sCurProcessName = appProcess.processName;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return sCurProcessName;
    }

    // 获取apk的版本号 currentVersionCode
    private int getVersionCode() {
        // 获取包的管理者
        PackageManager pm = context.getPackageManager();
        // 获取apk的功能清单文件信息
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }




}
