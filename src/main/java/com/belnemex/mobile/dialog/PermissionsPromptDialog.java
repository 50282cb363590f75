package com.belnemex.mobile.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.belnemex.mobile.dialog.callback.PromptCallback;

/**
 * The prompt shown before the permissions are asked for: it says why they are needed; agreeing
 * reports success, declining reports failure. Only the two buttons close it.
 */
public class PermissionsPromptDialog extends DialogFragment {
    private final PromptCallback mCallback;

    public PermissionsPromptDialog(PromptCallback callback) {
        mCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With back and outside taps blocked, the dialog closes only through a button, so exactly
        // one callback is called.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setMessage("为了保障游戏正常运行和账号安全，游戏需要获取以下权限：\n\n"
                        + "存储权限：保存游戏资源、更新包和账号信息；\n"
                        + "设备信息权限：识别设备，保护账号安全。\n\n"
                        + "点击【同意】后将向您申请以上权限。")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The AlertDialog closes itself after either button, so the callback needs
                        // no dismiss.
                        mCallback.success();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCallback.failure();
                    }
                })
                .create();
    }
}
