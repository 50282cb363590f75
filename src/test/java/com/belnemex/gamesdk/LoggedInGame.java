package com.belnemex.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belnemex.example.MainLoop;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;

import gameserver.GameServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * A game activity with a player logged in the way the platform does it: ZTSDK.init (channel init,
 * ZtPlatform.ztInitSDK), ZtControlCenter.login (the login screen is left unstarted), ZtLoginControl's
 * login thread against the server stand-in (session, float ball), then the token from ZTVerify as
 * BelnemexSDK asks for it after a login.
 */
public final class LoggedInGame {

    public static final String USER = "player7";
    public static final String PASSWORD = "secret7";

    private LoggedInGame() {
    }

    public static Activity start(GameServer server) throws Exception {
        // The server is shared by the whole JVM, so an earlier test may already have registered
        // this account.
        if (!server.accounts.containsKey(USER)) {
            server.register(USER, PASSWORD);
        }
        Activity game = Robolectric.setupActivity(Activity.class);
        ZTSDK.getInstance().init(game);
        ZtControlCenter.getInstance().login(game);
        // Takes the login screen's intent off the queue, so a caller's getNextStartedActivity sees
        // only activities started after this.
        shadowOf(game).getNextStartedActivity(); // the login screen, which the "login" tests drive
        // Cleared so the wait below needs this login's session, not one left behind by an earlier
        // test.
        ZtBaseInfo.gSessionObj = null;
        ZtLoginControl.getInstance().startLoginThread(game, USER, PASSWORD, true);
        assertTrue(MainLoop.until(() -> ZtBaseInfo.gSessionObj != null, 10000));
        JSONObject login = new JSONObject().put("openid", USER).put("sessionid", ZtBaseInfo.gSessionObj.getSessionid());
        ZTSDK.getInstance().onLoginResult(login.toString(), game);
        // The username is checked as well, because the ZTSDK singleton may still hold a token from
        // an earlier login.
        assertTrue(MainLoop.until(() -> ZTSDK.getInstance().getUToken() != null
                && USER.equals(ZTSDK.getInstance().getUToken().getUsername()), 10000));
        return game;
    }
}
