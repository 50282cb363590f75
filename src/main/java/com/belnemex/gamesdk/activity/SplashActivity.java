package com.belnemex.gamesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.net.utilss.MD5;
import com.belnemex.statistics.entity.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Guards readyGo so the next screen is started and this one finished only once, even if
     * several paths reach it.
     */
    private boolean hasGo = false;
    /**
     * This name must match an activity-alias declared in the manifest, used as the alternate
     * launcher entry.
     */
    protected static final String ICON2NAME = "com.belnemex.ICONB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the alias is already the launcher entry, the server check is skipped.
        if (!isIconChanged()) {
            upload();
        } else {
            readyGo();
        }
    }

    private void showChangeDialog() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // The dialog is not cancelable, so the user can only leave through the confirm
                // button.
                AlertDialog.Builder customizeDialog = new AlertDialog.Builder(
                        SplashActivity.this, android.R.style.Theme_Material_Light_Dialog
                );
                customizeDialog.setCancelable(false);
                final TextView textView = new TextView(SplashActivity.this);
                textView.setPadding(30, 20, 30, 20);
                textView.setTextColor(Color.BLACK);
                textView.setText("游戏更新完成，请按确认按钮重新打开游戏！");
                customizeDialog.setTitle("提示");
                customizeDialog.setView(textView);
                customizeDialog.setPositiveButton(
                        "确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The launcher entry is switched before continuing. The 2000 ms
                                // delay gives the package manager time to apply the change before
                                // readyGo.
                                changeIcon();
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        readyGo();
                                    }
                                }, 2000);
                            }
                        });
                customizeDialog.show();
            }
        });
    }

    private void changeIcon() {
        PackageManager pm = getApplicationContext().getPackageManager();
        System.out.println(getComponentName());
        // DONT_KILL_APP keeps the process alive while this component is disabled and the alias is
        // enabled.
        pm.setComponentEnabledSetting(
                getComponentName(),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(
                new ComponentName(getBaseContext(), SplashActivity.ICON2NAME),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    protected String getLauncherComponentName() {
        // This assumes the package has a launch intent; otherwise the chain throws.
        return getPackageManager()
                .getLaunchIntentForPackage(getPackageName())
                .getComponent()
                .getClassName();
    }

    protected boolean isIconChanged() {
        return SplashActivity.ICON2NAME.equals(getLauncherComponentName());
    }

    private void readyGo() {
        if (!hasGo) {
            try {
                Intent intent = new Intent();
                // The next screen is resolved by the implicit action "<package>.zantaisdk.MAIN",
                // so some activity must declare it.
                intent.setAction(getPackageName() + ".zantaisdk.MAIN");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            // 不使用切换动画
            overridePendingTransition(0,0);
            hasGo = true;
        }
    }


    private void upload() {
        ZtBaseInfo.gContext = this;
        // The flag is 1 while the check request is in flight and is cleared to 0 when a result
        // arrives.
        ZtBaseInfo.isChange = 1;
        long time = System.currentTimeMillis();
        String appid = "" + ZTHttpUtils.getIntFromMateData(this, "BELNEMEX_GAME_ID");
        // The signature is the MD5 of appid, SDK version, time and app key concatenated in that
        // order. The server must join them in the same order.
        String sign = MD5.getMD5String(appid + Constants.SDK_VERSION + time + ZTHttpUtils.getStringFromMateData(this, "BELNEMEX_APP_KEY"));
        ZtHttpUtils.getInstance()
                .post()
                .url("https://"+ Constants.MAIN_DOMAIN + "/api/app_check.php")
                .addParams("appid", appid)
                .addParams("sdk_version_code", Constants.SDK_VERSION)
                .addParams("sign", sign)
                .addParams("time", String.valueOf(time))
                .build()
                .executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        Log.d("belnemex", result);
                        ZtBaseInfo.isChange = 0;
                        try {
                            JSONObject resultJsonObj = new JSONObject(result);
                            // Only ret == 1 triggers the icon switch; any other value, or
                            // unparsable JSON, goes straight on.
                            if (resultJsonObj.getInt("ret") == 1) {
                                if (!isIconChanged()) {
                                    showChangeDialog();
                                } else {
                                    readyGo();
                                }
                            } else {
                                readyGo();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            readyGo();
                        }
                    }
                });
    }
}
