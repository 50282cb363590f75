package com.belnemex.gamesdk.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** The one loading dialog the SDK shows at a time. */
public class ZtLoadingDialog {
    private static Dialog mLoadingDialog;

    public static Dialog showDialogForLoading(Context context) {
        return showDialogForLoading(context, "加载中...", true);
    }

    public static Dialog showDialogForLoading(Context context, String msg, boolean cancelable) {
        // Closing the earlier dialog first keeps at most one on screen, and a second call replaces
        // the first.
        cancelDialogForLoading();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // The back key cancels only when cancelable is true; a tap outside never does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mLoadingDialog = dialog;
        return dialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // Cleared even when it was not showing, so a later cancel does nothing.
            mLoadingDialog = null;
        }
    }
}
