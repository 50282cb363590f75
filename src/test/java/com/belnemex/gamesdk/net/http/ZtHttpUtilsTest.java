package com.belnemex.gamesdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.gamesdk.net.model.LoginReturn;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZtHttpUtilsTest {

    @Test
    public void callbackGetsTheServersErrorOrMinusOneForAnswersThatAreNoJson() throws IOException {
        LocalServer.start();
        ZtBaseInfo.gAppId = "1001";
        final List<Object> errors = new ArrayList<>();
        // Both paths add to one list, so the entry order shows what came back for each call.
        Callback<LoginReturn> callback = new Callback<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn result) {
                errors.add(result);
            }

            @Override
            protected void onError(int ret, String msg) {
                errors.add(ret + " " + msg);
            }
        };
        ZtHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", "nobody")
                .addParams("pwd", "x").build().execute(callback);
        assertTrue(MainLoop.until(() -> errors.size() == 1, 10000));
        // An unknown user gets the server's error code, -2, and its message.
        assertEquals("-2 账号不存在", errors.get(0));

        // A body that is no JSON is passed on as error -1 with the body as message.
        callback.onAfter("<html>busy</html>");
        assertEquals("-1 <html>busy</html>", errors.get(1));

        // a request that fails on the client side reaches the callback too
        int closedPort;
        // Binding port 0 and closing the socket leaves a port on which nothing listens.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        ZtHttpUtils.getInstance().post().url("https://localhost:" + closedPort + "/x").build().execute(callback);
        // The third entry is the connection error.
        assertTrue(MainLoop.until(() -> errors.size() == 3, 10000));
        assertTrue(errors.get(2).toString().startsWith("-1 客户端调用服务的方法出错，"));
    }
}
