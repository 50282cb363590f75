package com.belnemex.gamesdk.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnemex.example.LocalServer;
import com.belnemex.gamesdk.net.context.ApplicationContext;
import com.belnemex.gamesdk.net.model.LoginReturn;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    /**
     * Login needs the device id and the private key for game 1001 on the shared context before the
     * first call.
     */
    @Test
    public void registeredAccountLogsInAndWrongPasswordGetsTheServersError() throws Exception {
        GameServer server = LocalServer.start();
        server.register("player1", "secret1");
        ApplicationContext.shareContext().UDID = "device-1";
        ApplicationContext.shareContext().constructPrivateKey(
                SystemService.getInstance().getPrivateKey(RuntimeEnvironment.getApplication(), "1001"));
        LoginService service = new LoginService();

        LoginReturn ok = service.login("player1", "secret1", null, "1001");
        assertEquals(1, ok.getRet());
        assertEquals("player1", ok.getUname());
        assertTrue(ok.getSessionid().length() > 0);

        // A wrong password throws nothing: the server's refusal comes back as ret 0 and error -1.
        LoginReturn bad = service.login("player1", "wrong", null, "1001");
        assertEquals(0, bad.getRet());
        assertEquals(-1, bad.getError());
    }
}
