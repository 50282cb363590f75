package com.belnemex.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.statistics.entity.Constants;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The game's main screen, found by the action SplashActivity and ComplianceActivity start. */
    static String gameActivityOf(Intent next) {
        // An explicit intent names its class; an implicit one is resolved through the package
        // manager to the activity that handles it.
        return next.getComponent() != null ? next.getComponent().getClassName()
                : org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name;
    }

    /**
     * appCheck is set back on the shared server so the next test starts with the check at 0.
     */
    @After
    public void serverAsBefore() {
        LocalServer.start().appCheck = 0;
    }

    @Test
    public void splashChecksTheAppThenOpensTheGame() {
        LocalServer.start().appCheck = 0;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(MainLoop.until(splash::isFinishing, 10000));

        assertEquals("com.belnemex.example.ExampleGameActivity", gameActivityOf(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void anUpdatedAppSwitchesToTheSecondIconAndAnUnreachableServerStillOpensTheGame() {
        GameServer server = LocalServer.start();
        server.appCheck = 1;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The result is not asserted; if no dialog appeared in time, the next line gets null and
        // the test fails there.
        MainLoop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PackageManager pm = splash.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(splash, SplashActivity.ICON2NAME)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(splash.getComponentName()));
        assertFalse(splash.isFinishing());
        // The game opens only after a delay, so it has not started yet; the looper is moved on two
        // seconds to let it start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("com.belnemex.example.ExampleGameActivity", gameActivityOf(shadowOf(splash).getNextStartedActivity()));

        // Nothing accepts connections on port 1, so the app check fails, and the game must still
        // open.
        Constants.MAIN_DOMAIN = "localhost:1";
        try {
            SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(MainLoop.until(offline::isFinishing, 10000));
            assertEquals("com.belnemex.example.ExampleGameActivity", gameActivityOf(shadowOf(offline).getNextStartedActivity()));
        } finally {
            // Run again after MAIN_DOMAIN was pointed away, so later tests reach the local server.
            LocalServer.start();
        }
    }
}
