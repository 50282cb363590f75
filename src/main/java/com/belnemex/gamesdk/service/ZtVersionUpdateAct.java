/*
 * Runs one update download and mirrors its progress in a status-bar notification, then installs
 * the downloaded file. init stores the request and builds the notification layout, the main-looper
 * handler and the download callbacks in that order, then asks ZtCheckEnvironment to start the
 * download. The download callbacks only post a status and a percent as messages. The main-looper
 * handler is the one that changes the RemoteViews, the Notification and the content Intent that
 * these fields share. When the finished message arrives, the notification switches to a completed
 * state whose broadcast carries the file path, and the file is installed.
 */
package com.belnemex.gamesdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.utils.ResInstance;

import java.io.File;
import java.util.Date;

/**
 * 应用更新的实现类
 * 
 */
public class ZtVersionUpdateAct {

    private final String TAG = "ZtVersionUpdateAct";
    private String mUrl = null;
    /**
     * Session id returned by ZtCheckEnvironment; every callback compares against it, so messages
     * for other sessions are ignored.
     */
    private int mUpdateTaskId;
    private String mPath = null;
    private Context mApplicationContext;
    private RemoteViews mRemoteViews;
    private NotificationManager mNotifyManager;
    /**
     * Reused for every post under mNotifyId; updateProgress fills its intent, view, icon and flags
     * once, and later messages only change the shared RemoteViews.
     */
    private Notification mNotification = new Notification();
    private int mNotifyId;
    private int mStartId;
    private String mName;
    private Service mService;
    /**
     * Total byte count from the caller; 0 means unknown and switches the progress text to the
     * format that shows only the received amount.
     */
    private long mSize;
    private Handler mHandler;
    private Intent mIntent;
    /**
     * Bytes shown so far, estimated from the percent in the handler rather than counted.
     */
    private long mReceiveLength;
    private ZtUpdateHandler mUpdateHandler;

    /**
     * Values carried in Message.arg1 to the handler; arg2 carries the percent.
     */
    private static final int STATUS_DOWNLOAD_STOP = -1;
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_DOWNLOAD_FINISHED = 2;

    /**
     * 初始化，并开始更新。
     * 
     * @param url
     *            下载的url。
     * @param path
     *            存放的路径。
     * @param name
     *            下载的应用的名字。
     * @param size
     *            文件的总大小。
     * @param notifyId
     *            此Notification的id，服务里面每个Notification借条栏上均不相同
     *            的id，用于区分不同的下载任务。
     * @return 本次更新的sessionId,如果返回-1，则表示地址不正确。
     */
    public int init(String url, String path, String name, int size,
            int notifyId, int startId, Service service) {
        // An empty or null url returns -1 before any field or notification is touched, so nothing
        // is shown.
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        this.mUrl = url;
        this.mPath = path;
        this.mName = name;
        this.mSize = size;
        this.mApplicationContext = service.getApplicationContext();
        this.mNotifyId = notifyId;
        this.mStartId = startId;
        this.mService = service;
        this.mNotifyManager = (NotificationManager) mApplicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any notification left under this id before a new one is built.
        this.mNotifyManager.cancel(notifyId);
        // Order matters: mRemoteViews and mHandler must exist before the registered callbacks can
        // post messages, and mUpdateHandler must exist before startUpdate hands it to the
        // download.
        createRemoteViews(mApplicationContext);
        createHandler();
        init();
        return startUpdate();
    }

    private int startUpdate() {
        // The returned id becomes the session filter for every callback and the key for the
        // connection, file path and clearing calls.
        mUpdateTaskId = ZtCheckEnvironment.getInstance().startUpdate(mUrl,
                mPath, false, null, mUpdateHandler, mApplicationContext);
        Log.d("WdVersionUpdateAct", "startUpdate sessionId:" + mUpdateTaskId);
        // Queues a 0 percent message so the first handler pass creates mIntent and the
        // notification fields even before any progress callback arrives.
        sendMessage(STATUS_DOWNLOADING, 0);
        return mUpdateTaskId;
    }

    private void init() {
        mUpdateHandler = new ZtUpdateHandler();
        /**
         * 下载成功的回调。
         */
        mUpdateHandler.setCallBackListener(new ZtUpdateHandler.SuccessCallback() {
            @Override
            public void callback(int sessionId, int flag) {
                // Finished is posted at 100 percent, then the session's connection is released
                // through stopUpdate.
                if (sessionId == mUpdateTaskId) {
                    sendMessage(STATUS_DOWNLOAD_FINISHED, 100);
                    stopUpdate();
                }

            }
        });
        mUpdateHandler
                .setCallBackListener(new ZtUpdateHandler.HttpCreateConnectionCallback() {
                    @Override
                    public void callback(int sessionId, int flag) {
                        // A non-zero flag is treated as a failed connection and ends in a STOP
                        // message that removes the notification; flag 0 is ignored.
                        if (flag != 0) {
                            if (sessionId == mUpdateTaskId) {
                                sendMessage(STATUS_DOWNLOAD_STOP, 0);
                            }
                        }
                    }
                });
        mUpdateHandler.setCallBackListener(new ZtUpdateHandler.ExceptionCallback() {
            @Override
            public void callback(int sessionId, int flag, Exception e) {
                if (sessionId == mUpdateTaskId) {
                    // Same rule as the connection callback: only a non-zero flag for this session
                    // stops the notification.
                    if (flag != 0) {
                        sendMessage(STATUS_DOWNLOAD_STOP, 0);
                    }
                }

            }
        });

        mUpdateHandler
                .setCallBackListener(new ZtUpdateHandler.OnlyPercentCallback() {

                    @Override
                    public void callback(int sessionId, int percent) {
                        Log.d(TAG, "OnlyPercentCallback: " + percent);
                        if (sessionId == mUpdateTaskId) {
                            // Percent goes into arg2; the handler turns it into a byte estimate
                            // and the bar value.
                            sendMessage(STATUS_DOWNLOADING, percent);
                        }
                    }
                });
    }

    private void stopUpdate() {
        try {
            // Any exception from releasing the connection is only printed, so the finish path
            // continues.
            ZtCheckEnvironment.getInstance().clearUrlConnection(mUpdateTaskId,
                    mUpdateHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private RemoteViews createRemoteViews(Context context) {
        // Built once per instance; later calls return the same views, so the handler can call this
        // on every message.
        if (null != mRemoteViews)
            return mRemoteViews;
        mRemoteViews = new RemoteViews(context.getPackageName(),
                ResInstance.getInstance().getLayout("belnemex_version_update"));

        // Title is the app name followed by the loading string formatted with the download name,
        // or with an empty string when none was given.
        mRemoteViews.setTextViewText(ResInstance.getInstance().getId(
                "belnemex_title"), CommonFunctionUtils.getAppName(context)
                + context
                        .getString(
                                ResInstance
                                        .getInstance()
                                        .getString(
                                                "belnemex_version_update_loading"),
                                (this.mName == null ? "" : this.mName)));
        // Progress text stays hidden until updateProgressText runs on a later message.
        mRemoteViews.setViewVisibility(
                ResInstance.getInstance().getId("belnemex_progress_tip"),
                View.GONE);
        mRemoteViews.setProgressBar(
                ResInstance.getInstance().getId("belnemex_version_update"), 100,
                0, false);
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        String showTime = null;
        // Shows only the time of day for today, otherwise the date, each in the device's locale
        // format.
        if (DateUtils.isToday(now)) {
            showTime = DateFormat.getTimeFormat(context).format(date);
        } else {
            showTime = DateFormat.getDateFormat(context).format(date);
        }
        mRemoteViews.setTextViewText(
                ResInstance.getInstance().getId("belnemex_time"), showTime);
        return mRemoteViews;
    }

    private void sendMessage(final int status, final int progress) {
        // May run on the callback's thread; obtainMessage and sendMessage hand the work to the
        // main looper.
        Message msg = mHandler.obtainMessage();
        msg.arg1 = status;
        msg.arg2 = progress;
        mHandler.sendMessage(msg);
    }

    private void updateProgress() {
        // First pass only builds the broadcast Intent and the Notification fields; the progress
        // text is filled from the second pass onward.
        if (null == mIntent) {
            mIntent = new Intent(mApplicationContext,
                    ZtVersionUpdateNotify.class);
            mIntent.setAction("android.intent.zt.sns.commplatform.versionupdate.notify");
            // Extras let ZtVersionUpdateNotify identify the notification, session and start id;
            // nd2downfinishFlag false marks a download that is still running.
            mIntent.putExtra("nd2snsNotifyId", mNotifyId);
            mIntent.putExtra("nd2snsSessionid",
                    mUpdateTaskId);
            mIntent.putExtra("nd2downfinishFlag",
                    false);
            mIntent.putExtra("nd2startId", mStartId);
            // mNotifyId is also the request code, so each notify id gets its own PendingIntent,
            // and FLAG_UPDATE_CURRENT replaces its extras in place.
            mNotification.contentIntent = PendingIntent.getBroadcast(
                    mApplicationContext, mNotifyId, mIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mNotification.contentView = mRemoteViews;
            mNotification.icon = ResInstance.getInstance().getDrawable(
                    "belnemex_bbs_logo");
            // Auto-cancel removes the notification when the user taps it.
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;

        } else {
            Log.d(TAG, "updateProgress else");
            updateProgressText(mApplicationContext);
        }
        Log.i(TAG, "updateProgress mReciveLength : "
                + mReceiveLength);
    }

    private void updateProgressText(final Context context) {
        String progressText = null;
        // With no total size, only the received amount is formatted; otherwise received and total,
        // both through ZtUpdateTextHelp.getDownloadSize.
        if (mSize == 0) {
            progressText = String.format(context.getString(ResInstance
                    .getInstance().getString(
                            "belnemex_version_download_progress_2")),
                    ZtUpdateTextHelp.getDownloadSize(mReceiveLength));
        } else {
            progressText = String.format(context.getString(ResInstance
                    .getInstance()
                    .getString("belnemex_version_download_progress")),
                    ZtUpdateTextHelp.getDownloadSize(mReceiveLength),
                    ZtUpdateTextHelp.getDownloadSize(mSize));
        }
        mRemoteViews.setViewVisibility(ResInstance.getInstance().getId(
                "belnemex_progress_tip"), View.VISIBLE);
        mRemoteViews.setTextViewText(ResInstance.getInstance().getId(
                "belnemex_progress_tip"), progressText);
    }

    private Handler createHandler() {

        // Bound to the main looper, so every view and notification change happens on one thread,
        // in the order the messages were sent.
        mHandler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.arg1) {
                case STATUS_DOWNLOADING:
                    // Example: mSize 2,000,000 and arg2 37 give 740,000; mSize is a long, so the
                    // product does not overflow int, and a size of 0 keeps this at 0.
                    mReceiveLength = (mSize * msg.arg2) / 100;
                    createRemoteViews(mApplicationContext);
                    mRemoteViews.setProgressBar(ResInstance.getInstance().getId(
                            "belnemex_version_update"), 100, msg.arg2, false);
                    updateProgress();
                    // No live connection for the session means the download is gone, so the
                    // notification is removed instead of posted.
                    if (ZtCheckEnvironment.getInstance().getURLConnection(
                            mUpdateTaskId) == null) {
                        mNotifyManager.cancel(mNotifyId);
                    } else {
                        mNotifyManager.notify(mNotifyId, mNotification);
                    }
                    break;
                case STATUS_DOWNLOAD_STOP:
                    // Stop only clears the notification; the service itself is not stopped here.
                    mNotifyManager.cancel(mNotifyId);
                   Log.i("WdVersionUpdateAct", "stop service");
                    break;
                case STATUS_DOWNLOAD_FINISHED:
                    // The running notification is cleared before the completed version is posted
                    // under the same id.
                    mNotifyManager.cancel(mNotifyId);
                    mRemoteViews
                            .setTextViewText(
                                    ResInstance.getInstance().getId(
                                            "belnemex_title"),
                                    CommonFunctionUtils
                                            .getAppName(mApplicationContext)
                                            + mApplicationContext
                                                    .getString(
                                                            ResInstance
                                                                    .getInstance()
                                                                    .getString(
                                                                            "belnemex_version_update_loaded"),
                                                            (mName == null ? ""
                                                                    : mName)));
                    mRemoteViews.setProgressBar(ResInstance.getInstance()
                            .getId("belnemex_version_update"), 100, 100, false);
                    mRemoteViews.setViewVisibility(ResInstance.getInstance()
                            .getId("belnemex_progress_tip"), View.GONE);
                    // Relies on mIntent having been created by an earlier DOWNLOADING message; the
                    // extras are rewritten with nd2downfinishFlag true and the file path, so a tap
                    // can act on the finished file.
                    mIntent.putExtra("nd2snsNotifyId",
                            mNotifyId);
                    mIntent.putExtra("nd2snsSessionid",
                            mUpdateTaskId);
                    mIntent.putExtra(
                            "nd2downfinishFlag", true);
                    mIntent.putExtra("nd2startId",
                            mStartId);
                    mIntent.putExtra(
                            "nd2appFilePath",
                            ZtCheckEnvironment.getInstance().getFilePath(
                                    mUpdateTaskId));
                    mNotification.contentIntent = PendingIntent.getBroadcast(
                            mApplicationContext, mNotifyId, mIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    mNotification.icon = ResInstance.getInstance().getDrawable(
                            "belnemex_bbs_logo");
                    mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    mNotifyManager.notify(mNotifyId, mNotification);
                    // The installer is launched right away for the file stored for this session,
                    // without waiting for a tap.
                    File file = new File(ZtCheckEnvironment.getInstance().getFilePath(mUpdateTaskId));
                    CommonFunctionUtils.install(file, mApplicationContext);
                }
            }
        };
        return mHandler;
    }
}
