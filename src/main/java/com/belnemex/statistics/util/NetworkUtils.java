/*
 * Shows a dialog that cannot be cancelled and offers to open the app's system settings page. The
 * dialog's layout is looked up by name in the host app's resources. Refuse only closes the dialog.
 * Allow builds a package URI from the context's package name, starts the application-details
 * settings screen, and then closes the dialog.
 */
package com.belnemex.statistics.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

/**
 * A lazily created single instance. The dialog field is shared: a new dialog dismisses the one
 * shown before it, so dismissDialog reaches the only one shown.
 */
public class NetworkUtils {
    private static NetworkUtils networkUtils;
    private Dialog dialog = null;
    public static NetworkUtils getInstance(){
        if (networkUtils == null)
            networkUtils = new NetworkUtils();
        return networkUtils;
    }
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    public void showSystemPermissionsSettingDialog(final Context mContext) {
        final String mPackName = mContext.getPackageName();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog);
        builder.setCancelable(false);
        // Layout and button ids are resolved by name at runtime; getIdentifier returns 0 when a
        // name is absent from the host app, and the inflate or findViewById calls then fail.
        final View mView = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("zt_dialog_network_tip", "layout", mContext.getPackageName()), null);
        builder.setView(mView);
        // Dismissing before the new dialog is assigned keeps at most one of these dialogs on
        // screen, since the old reference is lost after the assignment.
        dismissDialog();
        dialog = builder.show();
        Button buttonRefuse = (Button) mView.findViewById(mContext.getResources().getIdentifier("belnemex_bt_refuse", "id", mContext.getPackageName()));
        buttonRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button buttonAllow = (Button) mView.findViewById(mContext.getResources().getIdentifier("belnemex_bt_allow", "id", mContext.getPackageName()));
        buttonAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a package name com.example.game gives package:com.example.game, the
                // URI form the application-details settings action takes.
                Uri uri = Uri.parse("package:" + mPackName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
