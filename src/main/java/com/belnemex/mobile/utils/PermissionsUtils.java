/*
 * Requests runtime permissions behind an SDK prompt dialog and reports the outcome through an
 * IPermissionsResult callback. One shared instance keeps the callback from the latest request.
 * After the prompt succeeds, the request either passes at once or asks the system using request
 * code 100. The Activity must forward its permission result here so the stored callback can be
 * told whether everything was granted. Declining the prompt ends the app instead of calling back.
 */
package com.belnemex.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.mobile.dialog.callback.PromptCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    public static boolean showSystemSetting = true;
    /**
     * Only results carrying this code are handled in onRequestPermissionsResult; results with any
     * other code are ignored.
     */
    private final int mRequestCode = 100;
    /**
     * Set again by every request call. Because the instance is shared, a newer request replaces
     * the callback of an older one.
     */
    private IPermissionsResult mPermissionsResult;
    private static PermissionsUtils permissionsUtils;

    /**
     * The instance is created on the first call and then shared, so mPermissionsResult and
     * mPermissionDialog are shared by all callers as well.
     */
    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    private static boolean lacksPermission(Context context, String permission) {
        Log.d("", "permission: " + permission);
        // Returns true only for PERMISSION_DENIED, so any other result counts as present.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Stops at the first missing permission and returns false for an empty array. For example,
     * with {granted, denied} it returns true on the second entry.
     */
    public boolean lacksPermissions(Context context, String[] permission) {
        boolean result = false;
        for (int i = 0; i < permission.length; i++)
            if (lacksPermission(context, permission[i])) {
                result = true;
                break;
            }
        return result;
    }

    /**
     * Requires an earlier request call to have set mPermissionsResult, because both outcomes call
     * it.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (mRequestCode == requestCode) {
            // An interrupted or cancelled request answers with empty arrays: nothing was granted.
            boolean hasPermissionDismiss = grantResults.length == 0;
            // A single denial fails the whole request: {GRANTED, DENIED} reaches forbitPermissons,
            // and only all-granted reaches passPermissons.
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss)               //如果有权限没有被允许

                if (showSystemSetting) {
                    mPermissionsResult.forbitPermissons();

                } else {
                    mPermissionsResult.forbitPermissons();
                } else
                mPermissionsResult.passPermissons();                      //全部权限都已获取
        }
    }

    /**
     * The system permission request is made only after the prompt dialog reports success.
     */
    public void requestPermission(final Activity context, final String[] permissions, final IPermissionsResult permissionsResult) {
        mPermissionsResult = permissionsResult;
            ZtAPI.getInstance().ztGetPromptDialog(context, new PromptCallback() {
                @Override
                public void success() {
                    // Below Android M, permissions are granted at install time, so this passes
                    // without checking each one.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionsResult.passPermissons();
                    } else {
                        //验证是否许可权限
                        List<String> mPermissionList = new ArrayList<>();
                        for (int i = 0; i < permissions.length; i++) {
                            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {  //判断权限是否授权
                                mPermissionList.add(permissions[i]);
                            }
                        }
                        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                            // The full array is sent, including permissions already granted. The
                            // answer comes later through onRequestPermissionsResult, not here.
                            ActivityCompat.requestPermissions(context, permissions, mRequestCode);
                        } else {
                            //说明权限都已经通过
                            permissionsResult.passPermissons();
                        }
                    }
                }

                @Override
                public void failure() {
                    // Declining finishes every activity in the task and then exits the process, so
                    // the callback is never called.
                    context.finishAffinity();
                    System.exit(0);
                }
            });
    }

    /**
     * Follows the same flow as requestPermission when IS_PERMISSION is 0. Any other value hands
     * the activity and callback to ZTSDK.onPermission.
     */
    public void requestPermission1(final Activity context, final String[] permissions, final IPermissionsResult permissionsResult) {
        mPermissionsResult = permissionsResult;
        if(com.belnemex.statistics.entity.Constants.IS_PERMISSION == 0) {
            ZtAPI.getInstance().ztGetPromptDialog(context, new PromptCallback() {
                @Override
                public void success() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        permissionsResult.passPermissons();
                    } else {
                        //验证是否许可权限
                        List<String> mPermissionList = new ArrayList<>();
                        for (int i = 0; i < permissions.length; i++) {
                            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {  //判断权限是否授权
                                mPermissionList.add(permissions[i]);
                            }
                        }
                        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                            ActivityCompat.requestPermissions(context, permissions, mRequestCode);
                        } else {
                            //说明权限都已经通过
                            permissionsResult.passPermissons();
                        }
                    }
                }

                @Override
                public void failure() {
                    context.finishAffinity();
                    System.exit(0);
                }
            });
        }else {
                ZTSDK.getInstance().onPermission(context,permissionsResult);
            }
    }

    /**
     * The dialog is cached and reused across calls until a button clears it.
     */
    AlertDialog mPermissionDialog;

    public void showSystemPermissionsSettingDialog(final Activity context) {
        final String mPackName = context.getPackageName();
        // Built only once, so its click listeners keep the Activity passed on that first call,
        // even if a later call passes another one.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage("点击【允许】前往设置，手动授予权限。\n\n若不开启，游戏将无法正常运行。")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the cached dialog first means the next call builds a fresh
                            // one.
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                            // Closes the current activity after opening the settings screen; no
                            // callback is made on this path.
                            context.finish();
                        }
                    }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            mPermissionsResult.forbitPermissons();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
        // Applied after show, but it still prevents the back key from dismissing the dialog, so
        // only the two buttons close it.
        mPermissionDialog.setCancelable(false);
    }

    /**
     * 关闭对话框
     */
    private void cancelPermissionDialog() {
        // Does nothing when no dialog is cached, so repeated calls are harmless.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }
}
