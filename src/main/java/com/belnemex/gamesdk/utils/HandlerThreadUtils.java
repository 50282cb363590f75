/*
 * Polls a server on a fixed interval and ends the session when the reply forbids further play.
 * startThread starts a self-reposting loop that calls upload, and removeCallbacks stops it and
 * clears the shared state. When a reply refuses play, the loop is stopped on the main thread and a
 * dialog is shown whose only button logs out.
 */
package com.belnemex.gamesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.net.utilss.MD5;
import com.belnemex.mobile.ZtAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerThreadUtils {
    private static HandlerThreadUtils instance = null;
    private Handler mHandler;
    private Runnable runnable;

    /**
     * Made on first call; every later call returns the same instance, so all callers share one
     * loop state.
     */
    public static HandlerThreadUtils getInstance() {
        if (instance == null)
            instance = new HandlerThreadUtils();
        return instance;
    }


    public void startThread(final Activity context, final int time) {
        Log.d("belnemex", "start time:" + time);
        // While a loop exists, repeated calls are ignored, including calls with a different
        // interval; call removeCallbacks first to change it.
        if (mHandler != null || runnable != null) {
            return;
        } else {
            Log.d("belnemex", "start .....:" + time);
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // on a thread that has one.
            mHandler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    upload(context);

                    // time is in seconds, so 30 gives 30000 ms; the repost is queued once the
                    // request is sent, not when its reply arrives.
                    mHandler.postDelayed(this, time * 1000);
                }
            };
            mHandler.post(runnable);
        }
    }

    public void removeCallbacks() {
        if (mHandler != null || runnable != null) {
            if (mHandler != null) {
                // Only drops the pending repost; a request already sent can still deliver its
                // reply and open the dialog.
                mHandler.removeCallbacks(runnable);
            }
            mHandler = null;
            runnable = null;
        }
    }

    // Asks the server whether the current user may keep playing; allow == 0 ends the session.
    private void upload(final Activity activity) {
        long time = System.currentTimeMillis();
        // Signs the manifest app key joined with the millisecond timestamp, so key k at time 1000
        // hashes the text k1000; the same time is sent as the time param so the two values match.
        String sign = MD5.getMD5String(ZTHttpUtils.getStringFromMateData(activity, "BELNEMEX_APP_KEY") + time + "");
        ZtHttpUtils.getInstance().post().url("https://" + com.belnemex.statistics.entity.Constants.MAIN_DOMAIN + "/user/fcm_wcn.php")
                .addParams("sdk_version_code", com.belnemex.statistics.entity.Constants.SDK_VERSION).addParams("sign", sign)
                .addParams("time", String.valueOf(time)).addParams("user_name", ZtBaseInfo.gSessionObj.getUname())
                .addParams("uuid", ZtBaseInfo.gSessionObj.getUid()).build().executeUnionId(new StringCallback() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Replies whose ret is not 1, or that fail to parse, leave the loop running
                    // and show nothing.
                    if (jsonObject.getInt("ret") == 1) {
                        int allow = jsonObject.getInt("allow");
                        String msg = jsonObject.getString("msg");
                        showDialogIfNotAllowed(activity,allow,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("belnemex", result);
            }
        });

    }
    private void showDialogIfNotAllowed(final Activity activity, final int allow, final String msg) {
        ZTSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // Stopping the loop first keeps later polls from opening more dialogs; the dialog
                // uses the SDK's current context, not the activity passed in.
                if(allow == 0){
                    removeCallbacks();
                    showDialog(ZTSDK.getInstance().getContext(),msg);
                }
            }
        });

    }
    private  void showDialog(final Activity activity, String msg){
        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(activity,android.R.style.Theme_Material_Light_Dialog);
        TextView textView = new TextView(ZTSDK.getInstance().getContext());
        textView.setPadding(30,20,30,20);
        textView.setTextColor(Color.BLACK);
        textView.setText(msg);
        customizeDialog.setTitle("未成年防沉迷提示");
        customizeDialog.setView(textView);
        customizeDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZtAPI.getInstance().ztLogout(activity);
                        dialog.dismiss();
                    }
                });
        // With cancelling turned off, the button is the only way out, so closing the dialog always
        // logs the user out.
        customizeDialog.setCancelable(false);
        customizeDialog.show();
    }

}
