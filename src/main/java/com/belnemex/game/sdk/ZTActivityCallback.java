/*
 * Declares a listener that mirrors the activity lifecycle, state, permission, result and
 * configuration callbacks, so an implementer can receive each event a host activity forwards to
 * it, plus a permission hook that passes the activity and a PermissionsUtils result callback.
 */
package com.belnemex.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belnemex.mobile.utils.PermissionsUtils;

public interface ZTActivityCallback {
    void onCreate(Bundle savedInstanceState);
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onBackPressed();
    void onRestart();
    void onStart();
    void onNewIntent(Intent newIntent);
    void onSaveInstanceState(Bundle outState);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onConfigurationChanged(Configuration newConfig);
    void onPermission(Activity activity, PermissionsUtils.IPermissionsResult permissionsResult);
}
