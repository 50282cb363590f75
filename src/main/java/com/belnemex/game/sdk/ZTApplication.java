/*
 * Sets up the app process. It installs multidex on attach, forwards attach, configuration and
 * create events to the ZTSDK singleton, and copies two integer manifest metadata values into
 * static Constants fields. It keeps the font scale fixed at 1, and starts the oaid library only in
 * the main process.
 */
package com.belnemex.game.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.statistics.entity.Constants;

public class ZTApplication extends Application {
    /**
     * Finds this process's name by matching the current pid against the running app processes. It
     * returns null when no entry matches or the lookup throws.
     */
    public static String getProcessName(Context context) {
        String processName = null;
        try {
            int mPid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == mPid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex is installed right after the base context is attached and before the SDK hook,
        // so classes from secondary dex files can load from then on.
        MultiDex.install(this);
        ZTSDK.getInstance().onAppAttachBaseContext(this,base);
    }

    /**
     * 保持应用字体大小不随系统字体设置变化
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // The configuration is rewritten only when the scale differs. For example, a system scale
        // of 1.3 is reset to 1 and pushed back with the current display metrics; the second super
        // call then returns resources that reflect it.
        if (resources != null && resources.getConfiguration().fontScale != 1) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return super.getResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("belnemex", "application onConfigurationChanged");
        ZTSDK.getInstance().onAppConfigurationChanged(this,newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZTHttpUtils.getStringFromMateData(this,"BELNEMEX_UMENT_APPKEY");
        int sdk_platform = ZTHttpUtils.getIntFromMateData(this,"SDK_PLATFORM");
        int is_permission = ZTHttpUtils.getIntFromMateData(this,"BELNEMEX_IS_CHECK_PERMISSION");
        // These values are stored before onAppCreate runs, so they are already set during it.
        Constants.SDK_PLATFORM = sdk_platform;
        Constants.IS_PERMISSION = is_permission;
        Log.i("belnemex","SDK_PLATFORM： "+Constants.SDK_PLATFORM);
        Log.i("belnemex","IS_PERMISSION： "+Constants.IS_PERMISSION);
        ZTSDK.getInstance().onAppCreate(this);
        // Android creates an Application in every process of the app. The main process is named
        // after the package, so only it passes this check. A null process name makes equals false,
        // and oaid setup is skipped.
        if (getPackageName().equals(getProcessName(this))) {
            try {
                //初始化oaid
                JLibrary.InitEntry(this);
                Log.i("belnemex","oaid 初始化");
            }catch (Exception e){
                e.printStackTrace();
                Log.i("belnemex","JLibrary.InitEntry(this) Exception"+e.toString());
            }
        }

    }
}
