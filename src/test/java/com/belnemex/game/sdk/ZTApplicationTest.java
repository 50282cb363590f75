package com.belnemex.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.belnemex.gamesdk.ZtApp;
import com.belnemex.statistics.entity.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZTApplicationTest {

    @Test
    public void appClassReadsTheManifestAndStartsTheCore() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZTApplication);
        assertEquals(1, Constants.SDK_PLATFORM);
        assertEquals(0, Constants.IS_PERMISSION);
        assertSame(app, ZTSDK.getInstance().application);
        assertEquals("example-app-key", ZTSDK.getInstance().developInfo.getString("BELNEMEX_APP_KEY"));
        assertEquals(1001, ZTSDK.getInstance().developInfo.getInt("BELNEMEX_GAME_ID"));
        assertTrue(logged("JLibrary.InitEntry"));

        assertEquals(1, ZtApp.SDK_PLATFORM);

        // SDK_PLATFORM 1 with the phone permission: ZtApp starts ByteDance's AppLog with the shipped app id.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.onCreate();
        assertTrue(logged("AppLog.init appId=164000"));
    }

    private static boolean logged(String start) {
        return ShadowLog.getLogsForTag("belnemex").stream().anyMatch(l -> l.msg.startsWith(start));
    }
}
