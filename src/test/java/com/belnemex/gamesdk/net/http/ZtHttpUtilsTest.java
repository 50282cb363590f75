package com.belnemex.gamesdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.model.LoginReturn;
import com.belnemex.gamesdk.net.service.LoginService;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.net.utilss.MD5;
import com.belnemex.sdk.net.service.BaseService;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZtHttpUtilsTest {

    private static String expectedSign(Map<String, String> fields) {
        return MD5.getMD5String(String.format(BaseService.KEY, fields.get("appid")) + fields.get("time"));
    }

    @Test
    public void builderAndServicesSignWithTheAppIdAndTime() throws Exception {
        GameServer server = LocalServer.start();
        ZtBaseInfo.gAppId = "1001";
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5String("abc"));

        final List<CommenHttpResult> answers = new ArrayList<>();
        ZtHttpUtils.getInstance().postBASE_URL().addDo("loginlog").addParams("uname", "signer").build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onNext(CommenHttpResult result) {
                        answers.add(result);
                    }
                });
        assertTrue(MainLoop.until(() -> answers.size() == 1, 10000));
        new LoginService().uploadGameInfo("signer", "1001", "s1");

        List<Map<String, String>> sent = new ArrayList<>(server.uploads);
        Map<String, String> byBuilder = sent.get(sent.size() - 2), byService = sent.get(sent.size() - 1);
        assertEquals("1001", byBuilder.get("appid"));
        assertEquals(expectedSign(byBuilder), byBuilder.get("sign"));
        assertEquals(expectedSign(byService), byService.get("sign"));
    }

    @Test
    public void callbackGetsTheServersErrorOrMinusOneForAnswersThatAreNoJson() {
        LocalServer.start();
        ZtBaseInfo.gAppId = "1001";
        final List<Object> errors = new ArrayList<>();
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
        assertEquals("-2 账号不存在", errors.get(0));

        callback.onAfter("<html>busy</html>");
        assertEquals("-1 <html>busy</html>", errors.get(1));
    }
}
