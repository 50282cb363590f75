package com.belnemex.gamesdk.net.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilityTest {

    /**
     * A 404 keeps its status and body but gets the same generic message as any unknown error. A
     * connection that cannot be made becomes CALLRESULT_USER_ERROR. A service call turns that
     * message into a NetworkException.
     */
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
        // The port is bound and released at once, so nothing listens on it when the request is
        // sent.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        HttpCallResult refused = http.callHttpRequestAndResponse("https://localhost:" + closedPort + "/x",
                "utf8", "", HttpUtility.HttpMethod.GET);
        assertEquals(HttpUtility.CALLRESULT_USER_ERROR, refused.state);
        assertTrue(http.getErrMsg(refused).startsWith("客户端调用服务的方法出错，"));

        // BASE_URL is static and shared by every test, so the finally block must put it back or
        // later tests reach the 404 page.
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

    /** Answers one request on loopback with the given raw response, then closes; gives its URL. */
    private static String answerOnce(String response) throws IOException {
        ServerSocket socket = new ServerSocket(0);
        new Thread(() -> {
            // Both sockets close after the one answer, so each URL serves exactly one request.
            try (ServerSocket s = socket; Socket c = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
                // This reads only up to the blank line that ends the request head. Any request
                // body is left unread.
                while (!in.readLine().isEmpty()) {
                    // the request's head
                }
                c.getOutputStream().write(response.getBytes("UTF-8"));
            } catch (IOException e) {
                // the exchange ends
            }
        }).start();
        return "http://localhost:" + socket.getLocalPort() + "/x";
    }

    @Test
    public void answersOfUnknownLengthAreReadWholeAndAnEmptyGzipAnswerIsAnError() throws Exception {
        HttpUtility http = new HttpUtility();
        // With no Content-Length and Connection: close, the body ends only when the socket closes.
        // The line break inside it must come through unchanged.
        String lines = answerOnce("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n{\"a\":1,\n\"b\":2}");
        assertEquals("{\"a\":1,\n\"b\":2}", http.callHttpRequestAndResponse(lines, "utf8", "", HttpUtility.HttpMethod.GET).result);
        String empty = answerOnce("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n");
        assertEquals("", http.callHttpRequestAndResponse(empty, "utf8", "", HttpUtility.HttpMethod.GET).result);

        // A gzip answer with no bytes yields a user error with a null result, not an empty string.
        String gzip = answerOnce("HTTP/1.1 200 OK\r\nContent-Encoding: gzip\r\nContent-Length: 0\r\n\r\n");
        HttpCallResult noBody = http.callHttpRequestAndResponse(gzip, "utf8", "", HttpUtility.HttpMethod.GET);
        assertEquals(HttpUtility.CALLRESULT_USER_ERROR, noBody.state);
        assertNull(noBody.result);
    }
}
