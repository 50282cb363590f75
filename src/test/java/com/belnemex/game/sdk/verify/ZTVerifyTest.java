package com.belnemex.game.sdk.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.game.sdk.ZTInitResult;
import com.belnemex.game.sdk.ZTPayResult;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTSDKListener;
import com.belnemex.gamesdk.net.context.ApplicationContext;
import com.belnemex.gamesdk.net.model.LoginReturn;
import com.belnemex.gamesdk.net.service.LoginService;
import com.belnemex.gamesdk.net.service.SystemService;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZTVerifyTest {

    /**
     * Every onAuthResult call is kept in order, so each login is told apart by how many tokens
     * have arrived so far.
     */
    private final List<ZTToken> tokens = new ArrayList<>();

    @Test
    public void liveSessionGetsATokenAndAnUnknownSessionAFailedOne() throws Exception {
        GameServer server = LocalServer.start();
        GameServer.Account account = server.register("player2", "secret2");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The device id and the private key are set on the shared context before
        // LoginService.login, so the session it returns belongs to this device.
        ApplicationContext.shareContext().UDID = "device-2";
        ApplicationContext.shareContext().constructPrivateKey(
                SystemService.getInstance().getPrivateKey(activity, "1001"));
        LoginReturn login = new LoginService().login("player2", "secret2", null, "1001");
        ZTSDK.getInstance().setSDKListener(new Listener());

        ZTSDK.getInstance().onLoginResult(loginData("player2", login.getSessionid()), activity);
        assertTrue(MainLoop.until(() -> tokens.size() == 1, 10000));
        ZTToken token = tokens.get(0);
        assertTrue(token.isSuc());
        assertEquals(account.id, token.getUserID());
        assertEquals("player2", token.getUsername());
        // server.tokens maps each token the server issued to its username, so this proves the
        // token came from this server's check.
        assertEquals("player2", server.tokens.get(token.getToken()));
        assertEquals(token, ZTSDK.getInstance().getUToken());

        // A session the server never issued still gets a callback, with isSuc false, rather than
        // no callback at all.
        ZTSDK.getInstance().onLoginResult(loginData("player2", "expired-session"), activity);
        assertTrue(MainLoop.until(() -> tokens.size() == 2, 10000));
        assertFalse(tokens.get(1).isSuc());

        // a value with a space and an ampersand reaches the server as it was sent
        String extension = new JSONObject(loginData("player2", login.getSessionid())).put("uuid", "device 2&3").toString();
        // The uuid holds a space and an ampersand, so any lost encoding on the way would change
        // the value read back below.
        ZTSDK.getInstance().onLoginResult(extension, activity);
        assertTrue(MainLoop.until(() -> tokens.size() == 3, 10000));
        assertEquals("device 2&3", new JSONObject(tokens.get(2).getExtension()).getString("uuid"));
    }

    /** As ZtConnectSDK.getBelnemexLoginParam builds it for the platform login. */
    private static String loginData(String uname, String sessionid) throws Exception {
        return new JSONObject().put("openid", uname).put("sessionid", sessionid).put("uuid", "device-2")
                .put("agent_id", "0").put("site_id", "0").put("platflag", "1").toString();
    }

    /**
     * Only onAuthResult records anything; the other callbacks are ignored.
     */
    private class Listener implements ZTSDKListener {
        @Override public void onAuthResult(ZTToken token) { tokens.add(token); }
        @Override public void onResult(int code, String msg) { }
        @Override public void onPayResult(ZTPayResult result) { }
        @Override public void onInitResult(ZTInitResult result) { }
        @Override public void onLogout() { }
        @Override public void onLoginResult(String loginData) { }
    }
}
