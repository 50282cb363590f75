package com.belnemex.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belnemex.mobile.ZtAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric supplies the Activity, looper, dialog and permission shadows the helper reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsUtilsTest {
    /**
     * One entry per listener callback, in order. JUnit builds a new instance for each test, so the
     * list starts empty.
     */
    private final List<String> results = new ArrayList<>();
    private final PermissionsUtils.IPermissionsResult listener = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            results.add("pass");
        }

        @Override
        public void forbitPermissons() {
            results.add("forbid");
        }
    };

    /** The game asks, the prompt is agreed to, the system is asked; the game forwards the answer through ZtAPI. */
    private void askAndAnswer(Activity game, String[] permissions, int... answers) {
        PermissionsUtils.getInstance().requestPermission(game, permissions, listener);
        // Runs what is queued on the main looper, so the prompt dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click queued, so the system request has been made before its code is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The answer below is forwarded with this same 100. A result with another code, such as 1
        // below, adds nothing.
        assertEquals(100, shadowOf(game).getLastRequestedPermission().requestCode);
        ZtAPI.getInstance().ztOnRequestPermissionsResult(game, 100, permissions, answers);
    }

    @Test
    public void aGrantPassesAndADenialForbids() {
        // The same activity and the same PermissionsUtils instance serve every request in this
        // test.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};

        askAndAnswer(game, phone, PackageManager.PERMISSION_DENIED);
        askAndAnswer(game, phone, PackageManager.PERMISSION_GRANTED);
        // an interrupted request answers with no results: nothing was granted
        askAndAnswer(game, phone);
        // another request code is not this request's answer
        ZtAPI.getInstance().ztOnRequestPermissionsResult(game, 1, phone, new int[]{PackageManager.PERMISSION_GRANTED});

        // Denied gives "forbid", granted gives "pass", empty results give "forbid", and the code-1
        // answer gives nothing, so there are exactly three entries.
        assertEquals(List.of("forbid", "pass", "forbid"), results);
    }
}
