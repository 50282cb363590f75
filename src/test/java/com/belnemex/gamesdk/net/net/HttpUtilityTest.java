package com.belnemex.gamesdk.net.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnemex.example.LocalServer;
import com.belnemex.gamesdk.net.exception.NetworkException;
import com.belnemex.gamesdk.net.service.LoginService;
import com.belnemex.sdk.net.service.BaseService;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilityTest {

    @Test
    public void errorStatusesCarryTheirTextAndServicesThrowThem() throws Exception {
        GameServer server = LocalServer.start();
        HttpUtility http = new HttpUtility();

        HttpCallResult missing = http.callHttpRequestAndResponse("https://" + server.authority() + "/nowhere.php",
                "utf8", "a=1", HttpUtility.HttpMethod.POST);
        assertEquals(404, missing.state);
        assertEquals("not found", missing.result);
        assertEquals("未知错误", http.getErrMsg(missing));

        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        HttpCallResult refused = http.callHttpRequestAndResponse("https://localhost:" + closedPort + "/x",
                "utf8", "", HttpUtility.HttpMethod.GET);
        assertEquals(HttpUtility.CALLRESULT_USER_ERROR, refused.state);
        assertTrue(http.getErrMsg(refused).startsWith("客户端调用服务的方法出错，"));

        String url = BaseService.BASE_URL;
        BaseService.BASE_URL = "https://" + server.authority() + "/nowhere.php";
        try {
            new LoginService().findPasswordCode("p1", "13800000000", "1001");
            fail();
        } catch (NetworkException e) {
            assertEquals("未知错误", e.getMessage());
        } finally {
            BaseService.BASE_URL = url;
        }
    }
}
