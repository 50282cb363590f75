package com.belnemex.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belnemex.mobile.utils.PermissionsUtils;

/**
 * Does nothing on every call: extend it and override only the calls you need.
 */
public class ZTActivityCallbackAdapter implements ZTActivityCallback {
    /**
     * Every method here is empty, so a subclass that overrides one call leaves all the others
     * doing nothing. Register instances through ZTSDK.setActivityCallback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onPermission(Activity activity, PermissionsUtils.IPermissionsResult permissionsResult) {
    }
}
