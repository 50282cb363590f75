package com.belnemex.mobile.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.base.CommonFunctionUtils;

import java.io.File;

/**
 * The new-version dialog of ZtAPI's login. Arguments: "UpdateTip", "downloadPath", "versionName",
 * "UpdateType", DOWNLOADTYPE ("1": download in the app with progress, then install; otherwise
 * open the link in the browser) and CANCLE (false for a forced update: no way to close it;
 * true: "later" goes on to login).
 */
public class VersionUpdateDialog extends DialogFragment {
    public static final String DOWNLOADTYPE = "downloadType";
    public static final String CANCLE = "cancle";
    private AlertDialog mDialog;
    private File mApk;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing argument reads as false, so the update is forced by default.
        boolean cancelable = getArguments().getBoolean(CANCLE);
        setCancelable(cancelable);
        // A null positive listener here: the real one is set in onStart, because the default one
        // would dismiss the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本 " + getArguments().getString("versionName"))
                .setMessage(getArguments().getString("UpdateTip"))
                .setPositiveButton("立即更新", null);
        if (cancelable) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog closes on this button, and login goes on without updating.
                    ZtConnectSDK.getInstance().sdkLogin(getActivity());
                }
            });
        }
        mDialog = builder.create();
        return mDialog;
    }

    /**
     * The update button is rebound after show so that it keeps the dialog open.
     */
    @Override
    public void onStart() {
        super.onStart();
        // getButton gives null until the dialog is shown, and DialogFragment has shown it by
        // onStart. This View listener bypasses AlertDialog's dismissal on click.
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
    }

    private void update() {
        final Activity activity = getActivity();
        final Button button = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        String url = getArguments().getString("downloadPath");
        // After a finished download, pressing again installs the kept file instead of downloading
        // again.
        if (mApk != null) {
            CommonFunctionUtils.install(mApk, activity);
        } else if (!"1".equals(getArguments().getString(DOWNLOADTYPE))) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            // Disabled while downloading so a second tap can't start another download. report()
            // enables it again on success or failure.
            button.setEnabled(false);
            DownloadUtil.get().download(url, "download", new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String filePath) {
                    // Like ZtAPI: the package is kept under its name without "$".
                    final File apk = new File(filePath.replace("$", ""));
                    // When the path has no "$", the new name equals the old one and nothing is
                    // moved.
                    new File(filePath).renameTo(apk);
                    report(activity, "下载完成", true, new Runnable() {
                        @Override
                        public void run() {
                            // Set on the UI thread, where update() later reads it.
                            mApk = apk;
                            button.setText("安装");
                            CommonFunctionUtils.install(apk, activity);
                        }
                    });
                }

                @Override
                public void onDownloading(int progress) {
                    // Runs on the download thread; report() moves the change to the UI thread.
                    // There is one update per percent change.
                    report(activity, "正在下载：" + progress + "%", false, null);
                }

                @Override
                public void onDownloadFailed() {
                    // mApk stays null, so the re-enabled button downloads again.
                    report(activity, "下载失败，请重试", true, null);
                }
            });
        }
    }

    /**
     * Shows msg on the UI thread, sets whether the button works, then runs then.
     */
    private void report(Activity activity, final String msg, final boolean enabled, final Runnable then) {
        // The download listener runs on its worker thread, and views may only be touched on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.setMessage(msg);
                mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
                if (then != null) {
                    then.run();
                }
            }
        });
    }
}
