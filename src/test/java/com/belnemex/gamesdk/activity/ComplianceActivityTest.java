package com.belnemex.gamesdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belnemex.mobile.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ComplianceActivityTest {

    @Test
    public void promptThenPermissionsThenTheGameAndNoPromptAgainWithinTwoDays() {
        ComplianceActivity compliance = Robolectric.buildActivity(ComplianceActivity.class).setup().get();
        // Idled so the prompt dialog is shown before it is looked up, and idled again after the
        // click so its handler runs.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent ask = shadowOf(compliance).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, asked);
        // One permission is granted and one denied, and the game still opens, so a denial does not
        // block the start.
        permissions.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertTrue(permissions.isFinishing());
        assertTrue(compliance.isFinishing());
        assertEquals("com.belnemex.example.ExampleGameActivity",
                SplashActivityTest.gameActivityOf(shadowOf(compliance).getNextStartedActivity()));

        // Reset so the null check below can only see a dialog shown by this second activity.
        ShadowAlertDialog.reset();
        // A start right after the first falls within the two days, so there is no prompt and the
        // activity finishes at once.
        ComplianceActivity again = Robolectric.buildActivity(ComplianceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(again.isFinishing());
    }
}
