package com.belnemex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.utils.ResInstance;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZtPlatformTest {

    private final GameServer server = LocalServer.start();

    @After
    public void serverDefaults() {
        server.callbackTypes.clear();
    }

    @Test
    public void payReachesTheBillingAndReportsUnpaidAsFailed() throws Exception {
        server.callbackTypes.put("alipay", "alipay_sdk"); // the server signs an Alipay client order
        Activity game = LoggedInGame.start(server);
        List<Integer> codes = new ArrayList<>();
        ZTPayParams params = new ZTPayParams();
        params.setOrderID("G-" + System.nanoTime());
        params.setPrice(6);
        params.setServerId("s1");
        params.setServerName("一区");
        params.setRoleName("勇者");

        ZtPlatform.getInstance().ztPay(params, new ZtCallBackListener.OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                codes.add(code);
            }
        });
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(9, page.getIntExtra("init_fragment", -1));
        ZtSDKUIActivity ui = Robolectric.buildActivity(ZtSDKUIActivity.class, page).setup().get();
        // the pay methods come from the server; the first (Alipay) is chosen
        assertTrue(MainLoop.until(() -> ui.findViewById(ResInstance.getInstance().getId("rl_new_pay")).isShown(), 10000));
        ui.findViewById(ResInstance.getInstance().getId("tvPayMethod")).performClick();

        assertTrue(MainLoop.until(() -> !codes.isEmpty(), 10000));
        assertEquals(List.of(-150), codes);
        assertEquals("alipay", server.orders.get(params.getOrderID()).get("paydo"));
        assertEquals("0", server.orders.get(params.getOrderID()).get("paid"));
        assertTrue(ui.isFinishing());
    }
}
