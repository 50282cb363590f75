package com.belnemex.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.belnemex.mobile.utils.PermissionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A see-through screen that asks the system for the permissions in its "permissions" extra and
 * reports the answer to the listener given to startPermission.
 */
public class PermissionActivity extends Activity {

    /**
     * Exactly one call per request: onGranted() when all are granted, onGranted(list) when only
     * some are (the granted ones), onDenied(list) when none are.
     */
    public interface PermissionListener {
        void onGranted();

        void onGranted(List<String> grantedPermission);

        void onDenied(List<String> deniedPermission);
    }

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static PermissionListener sListener;

    /**
     * Reports onGranted() at once when nothing is missing; otherwise opens this screen.
     */
    public static void startPermission(Activity activity, String[] permissions, PermissionListener listener) {
        // A listener answered here is never stored, and this screen never opens.
        if (!PermissionsUtils.getInstance().lacksPermissions(activity, permissions)) {
            listener.onGranted();
            return;
        }
        // One static slot: a second request made before the first is answered replaces the
        // listener, and only the latest one is called.
        sListener = listener;
        activity.startActivity(new Intent(activity, PermissionActivity.class).putExtra(EXTRA_PERMISSIONS, permissions));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request code is not checked in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // The platform gives permissions and grantResults with the same length, in the same order.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // An interrupted request comes back empty: it counts as denied.
        if (permissions.length == 0) {
            denied.addAll(Arrays.asList(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)));
        }
        // Cleared before the call, so a listener that starts a new request stores its own listener
        // without it being wiped afterwards.
        PermissionListener listener = sListener;
        sListener = null;
        // The screen is already finishing when the listener reacts, for example by opening another
        // activity.
        finish();
        // sListener is null when the process was recreated since the request, because statics do
        // not survive that.
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else if (granted.isEmpty()) {
            listener.onDenied(denied);
        } else {
            listener.onGranted(granted);
        }
    }
}
