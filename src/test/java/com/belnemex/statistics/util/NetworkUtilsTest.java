package com.belnemex.statistics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void settingsButtonOpensThisAppsDetailsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkUtils.getInstance().showSystemPermissionsSettingDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The button is found by resource name. If that id is renamed, getIdentifier gives 0 and
        // findViewById finds no view.
        dialog.findViewById(activity.getResources().getIdentifier("belnemex_bt_allow", "id", activity.getPackageName())).performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The settings screen is for this app only: "package:" followed by this app's package
        // name.
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
        // One click both starts the settings screen and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSecondDialogClosesTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkUtils.getInstance().showSystemPermissionsSettingDialog(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        // Only one dialog is kept: showing another dismisses the one before.
        NetworkUtils.getInstance().showSystemPermissionsSettingDialog(activity);
        assertFalse(first.isShowing());
        // dismissDialog closes the latest dialog, the one still showing.
        NetworkUtils.getInstance().dismissDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
