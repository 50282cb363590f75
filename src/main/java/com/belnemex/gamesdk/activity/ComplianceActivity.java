package com.belnemex.gamesdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnemex.mobile.ZtAPI;
import com.belnemex.mobile.activity.PermissionActivity;
import com.belnemex.mobile.dialog.callback.PromptCallback;
import com.belnemex.gamesdk.utils.ImageUtils;

import java.util.List;

/**
 * 合规提示 Activity
 */

public class ComplianceActivity extends Activity{

    /**
     * Static so that the prompt callback computes the expiry from the time this screen was
     * created.
     */
    private static long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This timestamp is compared with the stored expiry to decide whether the prompt shows
        // again.
        startTime = System.currentTimeMillis();

        // The value is a decimal millisecond string written by the success branch below.
        // Long.valueOf throws if it holds anything else.
        String storageTime = ImageUtils.getStringKeyForValue(this, "belnemex_interval_time");
        Log.i("belnemex","startTime: "+startTime);
        Log.i("belnemex","storageTime: "+storageTime);

        /** 判断存储的时间是否为空 */
        if (TextUtils.isEmpty(storageTime)){
            /** 显示文字提示 */
            startPermission(this);
        }else {
            /** 判断当前时间是否已到达存储的时间 */
            if (startTime >= Long.valueOf(storageTime)){
                /** 显示文字提示 */
                startPermission(this);
            }else {
                /** 开启游戏 */
                startGameActivity();
            }
        }
    }

    /**
     * 闪屏渐显动画
     */
    private void appendAnimation() {
        // This fades from transparent to opaque once over 2000 ms. With a repeat count of 0,
        // REVERSE has no effect.
        AlphaAnimation ani = new AlphaAnimation(0, 1);
        ani.setRepeatMode(Animation.REVERSE);
        ani.setRepeatCount(0);
        ani.setDuration(2000);

        // The view is looked up by resource name, so the layout must contain an id named
        // belnemex_splash.
        ImageView image = (ImageView) findViewById(getResources().getIdentifier("belnemex_splash", "id", getPackageName()));
        if (image == null){
            final int defaultID = getResources().getIdentifier("belnemex_splash", "id", getPackageName());
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(defaultID, null);
            image = (ImageView) layout.getChildAt(0);
        }

        image.setAnimation(ani);
        ani.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                //启动主Activity，finish自己
                startGameActivity();
            }
        });
    }

    /**
     * 启动到游戏入口
     */
    private void startGameActivity() {
        try{
            // The game entry is found, as SplashActivity finds it, by the action
            // "<package>.zantaisdk.MAIN". If no activity declares it, the exception is only
            // printed and this screen stays open.
            Intent intent = new Intent(getPackageName() + ".zantaisdk.MAIN");
            startActivity(intent);
            // Finishing removes this screen from the back stack.
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 进入游戏文字提示
     * */
    private void startPermission(final Activity activity){
        ZtAPI.getInstance().ztGetPromptDialog(activity, new PromptCallback() {
            @Override
            public void success() {
                // Two days in milliseconds: 2 × 86,400,000 = 172,800,000. This fits in an int, so
                // the int multiplication does not overflow.
                long intervalTime = 24*60*60*1000*2;
                long cacheTime = (startTime + intervalTime);

                Log.i("belnemex","cacheTime: "+cacheTime);
                Log.i("belnemex","activity: "+String.valueOf(activity));
                Log.i("belnemex","Constants: "+"belnemex_interval_time");
                /** 把存储的时间记录下来 */
                ImageUtils.setSharePreferences(activity, "belnemex_interval_time", String.valueOf(cacheTime));

                /** 申请存储权限 */
                PermissionActivity.startPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new PermissionActivity.PermissionListener() {
                    // Granted, partly granted and denied results all lead into the game, so the
                    // permissions are not required to proceed.
                    @Override
                    public void onGranted() {
                        Log.i("belnemex","权限申请成功");
                        //进入游戏
                        startGameActivity();
                    }

                    @Override
                    public void onGranted(List<String> grantedPermission) {
                        Log.i("belnemex","权限申请成功");
                        //进入游戏
                        startGameActivity();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        Log.i("belnemex","权限申请失败");
                        //进入游戏
                        startGameActivity();
                    }
                });
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void failure() {
                // Declining the prompt closes every activity in the task and ends the process.
                finishAffinity();
                System.exit(0);
            }
        });
    }
}
