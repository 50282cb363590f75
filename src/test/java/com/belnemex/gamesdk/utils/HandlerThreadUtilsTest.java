package com.belnemex.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.game.sdk.ZTInitResult;
import com.belnemex.game.sdk.ZTPayResult;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTSDKListener;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.net.context.ApplicationContext;
import com.belnemex.gamesdk.net.service.LoginService;
import com.belnemex.gamesdk.net.service.SystemService;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandlerThreadUtilsTest {
    private final List<String> game = new ArrayList<>();

    /**
     * The poll outlives the test, so its callbacks are removed. The server's wcn and interval go
     * back to 0 and 60 for the next test.
     */
    @After
    public void stopPolling() {
        HandlerThreadUtils.getInstance().removeCallbacks();
        LocalServer.start().isForce.putAll(java.util.Map.of("wcn", 0, "wcn_interval_time", 60));
    }

    private static long answers() {
        // Each poll answer is counted as one log line under tag belnemex containing the key
        // "allow".
        return ShadowLog.getLogsForTag("belnemex").stream().filter(l -> l.msg.contains("\"allow\"")).count();
    }

    /** A platform login of the account, then the token request that tells the game. */
    private Activity logIn(GameServer server, String uname) throws Exception {
        ApplicationContext.shareContext().UDID = "device-1";
        ApplicationContext.shareContext().constructPrivateKey(SystemService.getInstance().getPrivateKey(
                org.robolectric.RuntimeEnvironment.getApplication(), "1001"));
        // The session goes into ZtBaseInfo.gSessionObj, and its sessionid is what onLoginResult is
        // given below.
        ZtBaseInfo.gSessionObj = new LoginService().login(uname, "secret1", null, "1001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZTSDK.getInstance().setContext(activity);
        ZTSDK.getInstance().setSDKListener(new ZTSDKListener() {
            public void onResult(int code, String msg) { }
            public void onPayResult(ZTPayResult result) { }
            public void onInitResult(ZTInitResult result) { }
            public void onAuthResult(ZTToken token) { game.add("token " + token.isSuc()); }
            public void onLogout() { game.add("logout"); }
            public void onLoginResult(String loginData) { }
        });
        ZTSDK.getInstance().onLoginResult(new JSONObject().put("openid", uname)
                .put("sessionid", ZtBaseInfo.gSessionObj.getSessionid()).toString(), activity);
        // This returns once the listener has recorded something, normally the token result, or
        // after 10 s.
        MainLoop.until(() -> !game.isEmpty(), 10000);
        return activity;
    }

    @Test
    public void aRealNamedMinorsPlayEndsWhenTheServerNoLongerAllowsIt() throws Exception {
        GameServer server = LocalServer.start();
        // wcn 1 turns the server's control on. ageLevel 1 is the minor's level in these tests, and
        // 5 the adult's.
        server.isForce.put("wcn", 1);
        server.register("minor1", "secret1").ageLevel = 1;
        logIn(server, "minor1");
        assertEquals(List.of("token true"), game);

        MainLoop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未成年人游戏时间已到", ((TextView) shadowOf(dialog).getView()).getText().toString());
        // The dialog cannot be dismissed; only its button leads on, to the game's logout.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainLoop.until(() -> game.contains("logout"), 5000);
        assertEquals(List.of("token true", "logout"), game);
        // the poll has stopped: an hour later nothing more is asked
        assertNoMoreAnswersAfter(Duration.ofHours(1));
    }

    /**
     * The main looper's clock is moved ahead, then up to 1.5 s of real time is given for a late
     * answer. The count must not have grown.
     */
    private static void assertNoMoreAnswersAfter(Duration time) {
        long before = answers();
        shadowOf(Looper.getMainLooper()).idleFor(time);
        MainLoop.until(() -> answers() > before, 1500);
        assertEquals(before, answers());
    }

    @Test
    public void anAdultPlaysOnAndWithoutTheServersControlNothingIsAsked() throws Exception {
        GameServer server = LocalServer.start();
        server.isForce.put("wcn", 1);
        // With an interval of 1 and the clock moved 1 s per round, there are three answers in all:
        // one at login and one after each of the two steps.
        server.isForce.put("wcn_interval_time", 1);
        server.register("adult1", "secret1").ageLevel = 5;
        Activity activity = logIn(server, "adult1");
        for (int i = 2; i <= 3; i++) {
            long asked = i;
            MainLoop.until(() -> answers() >= asked - 1, 5000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(MainLoop.until(() -> answers() == 3, 5000));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // a logout ends the poll with the session
        ZtPlatform.getInstance().ztLogout(activity, code -> game.add("logout " + code));
        assertNoMoreAnswersAfter(Duration.ofSeconds(5));

        // With wcn 0 even a minor's login starts no poll, so five minutes of clock give no answer
        // and no dialog.
        server.isForce.put("wcn", 0);
        server.register("minor2", "secret1").ageLevel = 1;
        logIn(server, "minor2");
        assertNoMoreAnswersAfter(Duration.ofMinutes(5));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
