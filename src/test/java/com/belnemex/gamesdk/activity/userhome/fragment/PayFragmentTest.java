package com.belnemex.gamesdk.activity.userhome.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.gamesdk.LoggedInGame;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.mobile.activity.ZtWebReActivity;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayFragmentTest {

    /**
     * Started when JUnit makes the test instance, once per test method.
     */
    private final GameServer server = LocalServer.start();

    @After
    public void serverDefaults() {
        server.callbackTypes.clear();
        ZtAPI.getInstance().setPayResultListener(null);
    }

    /** The pay page of a new order of price, with WeChat (the second method) chosen and paid. */
    private ActivityController<ZtSDKUIActivity> payByWeChat(ZTPayParams params, int price) throws Exception {
        Activity game = LoggedInGame.start(server);
        // nanoTime gives every call a new order id, so orders never clash on the server.
        params.setOrderID("G-" + System.nanoTime());
        params.setPrice(price);
        params.setServerId("s2");
        // With no callback given, the only sign of the pay page is the intent the game was asked
        // to start.
        ZtPlatform.getInstance().ztPay(params, null);
        ActivityController<ZtSDKUIActivity> controller =
                Robolectric.buildActivity(ZtSDKUIActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        ListView methods = controller.get().findViewById(ResInstance.getInstance().getId("listView"));
        // Two methods listed; index 1 is the second, WeChat.
        assertTrue(MainLoop.until(() -> methods.getChildCount() == 2, 10000));
        methods.getChildAt(1).performClick(); // 微信 (wap_xw)
        // This button confirms the chosen method.
        controller.get().findViewById(ResInstance.getInstance().getId("tvPayMethod")).performClick();
        return controller;
    }

    @Test
    public void theChosenMethodIsPaidAtThePriceAndTheSameOrderIsNotPaidTwice() throws Exception {
        ZTPayParams params = new ZTPayParams();
        ZtSDKUIActivity ui = payByWeChat(params, 30).get();

        assertTrue(MainLoop.until(() -> shadowOf(ui).peekNextStartedActivityForResult() != null, 10000));
        assertEquals("wap_xw", server.orders.get(params.getOrderID()).get("paydo"));
        // The server recorded the price given to payByWeChat.
        assertEquals("30", server.orders.get(params.getOrderID()).get("paymoney"));
        ShadowActivity.IntentForResult web = shadowOf(ui).getNextStartedActivityForResult();
        assertEquals(ZtWebReActivity.class.getName(), web.intent.getComponent().getClassName());
        // The web page is started with request code 11111 and "wx" in its "bg" extra.
        assertEquals(11111, web.requestCode);
        assertEquals("wx", web.intent.getStringExtra("bg"));

        // the same order once more: refused before any request
        server.orders.get(params.getOrderID()).remove("paydo");
        // The same intent again means the same order id.
        ZtSDKUIActivity again = Robolectric.buildActivity(ZtSDKUIActivity.class, ui.getIntent()).setup().get();
        assertTrue(MainLoop.until(() -> ((ListView) again.findViewById(ResInstance.getInstance().getId("listView"))).getChildCount() == 2, 10000));
        again.findViewById(ResInstance.getInstance().getId("tvPayMethod")).performClick();
        // Runs the main loop for 200 ms so the refusal's toast and finish happen; the false result
        // is ignored.
        MainLoop.until(() -> false, 200);
        // The toast says the order has expired.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("订单已过期"));
        assertTrue(again.isFinishing());
        assertEquals(null, server.orders.get(params.getOrderID()).get("paydo"));
    }

    @Test
    public void aWeChatH5OrderLeftUnpaidIsReportedCancelled() throws Exception {
        // That method's order is answered as a WeChat H5 order.
        server.callbackTypes.put("wap_xw", "wx_zwx_sdk"); // WeChat H5 through ulopay
        List<Integer> results = new ArrayList<>();
        ZtAPI.getInstance().setPayResultListener(results::add);
        ActivityController<ZtSDKUIActivity> pay = payByWeChat(new ZTPayParams(), 6);
        // The loading dialog closing marks the server's answer.
        assertTrue(MainLoop.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000)); // the server answered

        pay.pause().resume(); // back from WeChat: the order's state is asked
        // One result, 33, and the "payment cancelled" toast.
        assertEquals(List.of(33), results);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }
}
