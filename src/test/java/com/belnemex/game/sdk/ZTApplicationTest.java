package com.belnemex.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.belnemex.example.MainLoop;
import com.belnemex.gamesdk.ZtApp;
import com.belnemex.statistics.entity.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * Robolectric starts the manifest's application class, so ZTApplication has already run before
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public class ZTApplicationTest {

    @Test
    public void appClassReadsTheManifestAndStartsTheCore() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZTApplication);
        // Platform 1, the app key and the game id all come from the test manifest's metadata.
        assertEquals(1, Constants.SDK_PLATFORM);
        assertEquals(0, Constants.IS_PERMISSION);
        assertSame(app, ZTSDK.getInstance().application);
        assertEquals("example-app-key", ZTSDK.getInstance().developInfo.getString("BELNEMEX_APP_KEY"));
        assertEquals(1001, ZTSDK.getInstance().developInfo.getInt("BELNEMEX_GAME_ID"));
        assertEquals(1, ZtApp.SDK_PLATFORM);
    }

    @Test
    public void withoutPhoneStatePermissionTheAttributionSdkStartsWhenTheWaitRunsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // platform 1 (the manifest's): the app's own start polls for the permission; the wait runs out
        Field listener = ZTSDK.class.getDeclaredField("appListener");
        listener.setAccessible(true);
        waitRunsOut((ZtApp) listener.get(ZTSDK.getInstance()));
        // The attribution start logs its app id under the tag "http" when it runs.
        assertTrue(MainLoop.until(() -> logged("http", "TOUTIAO_APP_ID: 164000"), 5000));

        // platform 2 polls the same way, through isPermission
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("SDK_PLATFORM", 2);
        ZtApp kuaishou = new ZtApp();
        kuaishou.onZTProxyAttachBaseContext(app);
        kuaishou.onZTProxyCreate(app);
        waitRunsOut(kuaishou);
        assertTrue(MainLoop.until(() -> logged("belnemex", "ZtApp 快手sdk初始化"), 5000));
    }

    /** Moves a running permission poll to its last round, as after about 120 seconds. */
    private static void waitRunsOut(ZtApp app) throws Exception {
        Field index = ZtApp.class.getDeclaredField("index");
        index.setAccessible(true);
        index.setInt(app, 599);
    }

    private static boolean logged(String tag, String msg) {
        // Whole messages must match exactly, not just as prefixes.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> msg.equals(l.msg));
    }
}
