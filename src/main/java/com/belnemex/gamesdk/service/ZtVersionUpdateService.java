/*
 * Android service that starts one update download per start request and keeps a static map from
 * notification id to download session. onStart reads the request extras and initializes
 * ZtControlCenter with the stored app id and key. It then cancels any earlier download under the
 * same notification id and posts to a main-looper handler, which creates a ZtVersionUpdateAct and
 * records its session id.
 */
package com.belnemex.gamesdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.belnemex.gamesdk.ZtControlCenter;
import com.belnemex.gamesdk.base.ZtAppInfo;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;

import java.util.HashMap;

public class ZtVersionUpdateService extends Service {
    private Handler mHandler;
    /**
     * HashMap 池,用于存放不同通知对应的下载sessionId,用于在同一个通知下多次下载，取消之前的下载
     */
    public static HashMap<Integer, Integer> mSessionIdMap = new HashMap<Integer, Integer>();

    @Override
    public IBinder onBind(Intent arg0) {
        // Not bindable; only started through intents.
        return null;
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        try {
            String url = intent.getStringExtra("url");
            String path = intent.getStringExtra("sdCardPath");
            String name = intent.getStringExtra("name");
            // Missing extras default to size 0, meaning unknown total, and notify id -1.
            int size = intent.getIntExtra("size", 0);
            int notifyId = intent.getIntExtra("notifyId", -1);
            ZtAppInfo appInfo = new ZtAppInfo();
            appInfo.setCtx(this);
            appInfo.setAppId(ZtBaseInfo.gAppId);
            appInfo.setAppKey(ZtBaseInfo.gAppKey);
            ZtControlCenter.getInstance().init(appInfo);
            cancelPreDown(this, notifyId);
            startUpdate(url, path, name, size, notifyId, startId, this);
        } catch (Exception e) {
            this.stopSelf();
        }
    }

    /**
     * 取消同一ID下的下载
     */

    private void cancelPreDown(Context context, final int notifyId) {
        Log.i("cancelPreDown", String.valueOf(notifyId));
        // Only a recorded non-zero session is released, and its connection is cleared with no
        // handler.
        if (mSessionIdMap != null && !mSessionIdMap.isEmpty() && mSessionIdMap.get(notifyId) != null && mSessionIdMap.get(notifyId) != 0) {
            ZtCheckEnvironment.getInstance().clearUrlConnection(mSessionIdMap.get(notifyId), null);
        }
    }

    private void startUpdate(final String url, final String path, final String name, final int size, final int notifyId, final int startId, final Context context) {
        initHandler(url, path, name, size, notifyId, startId, context);
        // The empty message only triggers handleMessage, which runs on the main looper after
        // onStart returns.
        Message msg = mHandler.obtainMessage();
        mHandler.sendMessage(msg);
    }

    private void initHandler(final String url, final String path, final String name, final int size, final int notifyId, final int startId,
            final Context context) {
        this.mHandler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ZtVersionUpdateAct act = new ZtVersionUpdateAct();
                int sessionId = act.init(url, path, name, size, notifyId,
                        startId, ZtVersionUpdateService.this);
                // Stores the new session id, including -1 when the url was empty, for the next
                // cancelPreDown on this id.
                mSessionIdMap.put(notifyId, sessionId);
            }
        };
    }

    /**
     * Shared lock, so concurrent stop calls from any instance run one at a time.
     */
    static final Object lock = new Object();

    public static void stop(final Service service, final int startId) {
        synchronized (lock) {
            try {
                // stopSelfResult stops the service only if startId is the latest start id, so a
                // stale request cannot end newer downloads.
                service.stopSelfResult(startId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
