package com.belnemex.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belnemex.example.MainLoop;
import com.belnemex.game.sdk.plugin.BelnemexUser;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.gamesdk.ZtControlCenter;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZTSDKTest {

    /**
     * A new list for each test, because JUnit creates a new instance per test.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void initStartsTheChannelAndThePluginHandsLogoutOnToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZTSDK.getInstance().setSDKListener(new ZTSDKListener() {
            @Override public void onResult(int code, String msg) { calls.add(code + " " + msg); }
            @Override public void onLogout() { calls.add("logout"); }
            @Override public void onPayResult(ZTPayResult result) { }
            @Override public void onInitResult(ZTInitResult result) { }
            @Override public void onAuthResult(ZTToken token) { }
            @Override public void onLoginResult(String loginData) { }
        });

        ZTSDK.getInstance().init(activity);
        // The init result is the first callback, and it arrives before init returns.
        assertEquals("1 init success", calls.get(0));
        assertEquals("1001", ZtBaseInfo.gAppId);
        assertEquals("example-app-key", ZtBaseInfo.gAppKey);

        BelnemexUser.getInstance().logout();
        // Logout reaches the listener later, so the main loop runs until it arrives.
        assertTrue(MainLoop.until(() -> calls.contains("logout"), 5000));
    }

    @Test
    public void payBeforeAnyLoginOpensNoPayPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZTSDK.getInstance().init(activity);
        // With null params, the login check comes first, so nothing reads them.
        ZtControlCenter.getInstance().pay(activity, null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // No activity is started: the toast is the only answer to the call.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
