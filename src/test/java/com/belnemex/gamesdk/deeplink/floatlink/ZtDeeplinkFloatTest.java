package com.belnemex.gamesdk.deeplink.floatlink;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupWindow;

import com.belnemex.example.LocalServer;
import com.belnemex.gamesdk.ZtControlCenter;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.utils.ResInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZtDeeplinkFloatTest {

    /**
     * mFirstPop is private and null until the float is first shown.
     */
    private static boolean floatShows() {
        PopupWindow pop = ReflectionHelpers.getField(ZtDeeplinkFloat.getInstance(), "mFirstPop");
        return pop != null && pop.isShowing();
    }

    private static void deeplink(String uri) {
        ZtControlCenter.getInstance().setDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        // Runs the work setDeeplink posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeeplinkShowsTheFloatForHalfAnHourAndATapWithoutTheNewsAppRemovesIt() {
        LocalServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ZtPlatform.getInstance().ztInitSDK(game);

        // Without os=1 the deeplink shows no float.
        deeplink("ztgame://open?type=1");
        assertFalse(floatShows());

        deeplink("ztgame://open?os=1&type=1");
        assertTrue(floatShows());
        PopupWindow pop = ReflectionHelpers.getField(ZtDeeplinkFloat.getInstance(), "mFirstPop");
        // No app is installed under Robolectric to take the tap, so the tap only removes the
        // float.
        pop.getContentView().findViewById(ResInstance.getInstance().getId("belnemex_deeplink_IB")).performClick();
        assertFalse(floatShows());

        // A removed float shows again on the next deeplink.
        deeplink("ztgame://open?os=1&type=1");
        assertTrue(floatShows());
        // The float is gone once 30 minutes of the looper's clock have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertFalse(floatShows());
    }
}
