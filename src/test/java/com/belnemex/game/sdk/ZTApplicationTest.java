package com.belnemex.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belnemex.gamesdk.ZtApp;
import com.belnemex.statistics.entity.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(1, ZtApp.SDK_PLATFORM);
    }
}
