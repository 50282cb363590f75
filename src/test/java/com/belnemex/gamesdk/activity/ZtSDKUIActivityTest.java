package com.belnemex.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.game.sdk.ZTInitResult;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTPayResult;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTSDKListener;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.gamesdk.LoggedInGame;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.mobile.activity.ZtWebReActivity;
import com.belnemex.statistics.entity.Constants;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test logs in against a LocalServer on this machine and drives the SDK screens under
 * Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class ZtSDKUIActivityTest {

    /**
     * Started when JUnit makes the test instance, which it does once per test method.
     */
    private final GameServer server = LocalServer.start();

    /**
     * The SDK objects are singletons that outlive a test, so state one test changes would leak
     * into the next without this reset.
     */
    @After
    public void serverDefaults() {
        server.chargeFlag = "1";
        server.callbackTypes.clear();
        ZtConnectSDK.getInstance().getOrders().clear(); // the orders a test left unchecked
        ZtAPI.getInstance().setPayResultListener(null);
    }

    /** sdkPay on the channel's pay (BelnemexPay -> BelnemexSDK -> ZtPlatform.ztPay) to page 9, the first method chosen. */
    private ActivityController<ZtSDKUIActivity> payByTheFirstMethod(Activity game, ZTPayParams params) {
        // This flow needs chargeFlag "0"; serverDefaults puts it back to "1".
        server.chargeFlag = "0";
        params.setPrice(6);
        params.setServerId("s1");
        params.setRoleName("勇者");
        // sdkPay fills in the order id, which the tests read from params afterwards.
        ZtConnectSDK.getInstance().sdkPay(game, params);

        // peek leaves the intent in place; the get below takes it.
        assertTrue(MainLoop.until(() -> shadowOf(game).peekNextStartedActivity() != null, 10000));
        Intent page = shadowOf(game).getNextStartedActivity();
        // -1 stands for a missing extra, so a start without a page number fails here too.
        assertEquals(9, page.getIntExtra("init_fragment", -1));
        // Robolectric does not launch started activities, so the pay page is built from the intent
        // the game sent.
        ActivityController<ZtSDKUIActivity> controller = Robolectric.buildActivity(ZtSDKUIActivity.class, page).setup();
        ZtSDKUIActivity ui = controller.get();
        // The method button is clicked only once the new pay layout shows.
        assertTrue(MainLoop.until(() -> ui.findViewById(ResInstance.getInstance().getId("rl_new_pay")).isShown(), 10000));
        ui.findViewById(ResInstance.getInstance().getId("tvPayMethod")).performClick(); // 支付宝
        return controller;
    }

    @Test
    public void closingThePayPageChecksTheOrderAndReportsItPaid() throws Exception {
        Activity game = LoggedInGame.start(server);
        List<Integer> results = new ArrayList<>();
        ZtAPI.getInstance().setPayResultListener(results::add);
        ZTPayParams params = new ZTPayParams();
        ActivityController<ZtSDKUIActivity> controller = payByTheFirstMethod(game, params); // a web pay page
        ZtSDKUIActivity ui = controller.get();
        // The web pay page is started for a result, so its intent is found among those, not the
        // plain starts.
        assertTrue(MainLoop.until(() -> shadowOf(ui).peekNextStartedActivityForResult() != null, 10000));
        Intent web = shadowOf(ui).getNextStartedActivityForResult().intent;
        ViewGroup content = Robolectric.buildActivity(ZtWebReActivity.class, web).setup().get().findViewById(android.R.id.content);
        // The URL must end with this order's id, so the page is the one for the order just made.
        assertTrue(shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl().endsWith("/web/pay?orderid=" + params.getOrderID()));

        // Marked paid before the page returns, so only the server's check can tell the order was
        // paid.
        server.setPaid(params.getOrderID());
        // Back gives RESULT_CANCELED even when the order was paid.
        shadowOf(ui).receiveResult(web, Activity.RESULT_CANCELED, null); // back from the pay page
        assertTrue(ui.isFinishing());
        // The result is awaited after destroy: the order check outlives the pay screen.
        controller.pause().stop().destroy();
        assertTrue(MainLoop.until(() -> !results.isEmpty(), 10000));
        // Exactly one result, 10, for the paid order.
        assertEquals(List.of(10), results);
    }

    @Test
    public void anAlipayClientOrderLeftUnpaidFailsThePayment() throws Exception {
        // callbackTypes maps a pay method to the kind of order the server answers with.
        server.callbackTypes.put("alipay", "alipay_sdk"); // the server signs an Alipay client order
        Activity game = LoggedInGame.start(server);
        final List<Integer> codes = new ArrayList<>();
        // Only onResult codes are recorded; the other callbacks are ignored.
        ZTSDK.getInstance().setSDKListener(new ZTSDKListener() {
            public void onResult(int code, String msg) { codes.add(code); }
            public void onPayResult(ZTPayResult result) { }
            public void onInitResult(ZTInitResult result) { }
            public void onAuthResult(ZTToken token) { }
            public void onLogout() { }
            public void onLoginResult(String loginData) { }
        });
        ZTPayParams params = new ZTPayParams();
        ZtSDKUIActivity ui = payByTheFirstMethod(game, params).get();

        // the client's cancelled result (-74) fails its check: -150, which BelnemexSDK reports as 11
        assertTrue(MainLoop.until(() -> codes.contains(11), 10000));
        assertTrue(ui.isFinishing());
        // The order went out as "alipay" and stays unpaid on the server.
        assertEquals("alipay", server.orders.get(params.getOrderID()).get("paydo"));
        assertEquals("0", server.orders.get(params.getOrderID()).get("paid"));
    }

    /** A UnionPay order left unpaid: the pay page, back from the client, is finishing. */
    private ActivityController<ZtSDKUIActivity> backFromUnionPay(ZTPayParams params) throws Exception {
        // The first method, "alipay", is answered as a UnionPay client order.
        server.callbackTypes.put("alipay", "union_sdk");
        Activity game = LoggedInGame.start(server);
        ActivityController<ZtSDKUIActivity> controller = payByTheFirstMethod(game, params);
        // The server has recorded the method and the progress dialog is gone, so the client has
        // been handed the order.
        assertTrue(MainLoop.until(() -> server.orders.get(params.getOrderID()).containsKey("paydo")
                && !ShadowDialog.getLatestDialog().isShowing(), 10000));

        // pause then resume stands for leaving to the client app and coming back.
        controller.pause().resume(); // back from the UnionPay client
        assertTrue(controller.get().isFinishing());
        return controller;
    }

    /**
     * A failed payment is seen only through this exact log line under the tag "belnemex".
     */
    private static boolean reportedFailed() {
        return ShadowLog.getLogsForTag("belnemex").stream().anyMatch(l -> l.msg.equals("event 34_pay {success=false}"));
    }

    @Test
    public void aUnionPayOrderLeftUnpaidIsCheckedOnReturnAndReportedFailed() throws Exception {
        List<Integer> results = new ArrayList<>();
        ZtAPI.getInstance().setPayResultListener(results::add);
        ZTPayParams params = new ZTPayParams();
        // The check keeps running after the pay screen is destroyed.
        backFromUnionPay(params).pause().stop().destroy();
        // the order check asks every 10 s; the third unpaid answer ends it as failed
        assertTrue(MainLoop.until(ZtSDKUIActivityTest::reportedFailed, 40000));
        // A failed check sends no pay result to the listener.
        assertTrue(results.isEmpty());
        assertEquals("0", server.orders.get(params.getOrderID()).get("paid"));
    }

    @Test
    public void anOrderCheckThatGetsNoAnswerEndsAsFailedOnTheThirdTry() throws Exception {
        ActivityController<ZtSDKUIActivity> controller = backFromUnionPay(new ZTPayParams());
        // MAIN_DOMAIN is global; the finally block restores it so later tests reach the local
        // server.
        String domain = Constants.MAIN_DOMAIN;
        // Nothing listens on port 1 of this machine, so every check fails to connect.
        Constants.MAIN_DOMAIN = "localhost:1"; // the network is down: the checks get no answer
        try {
            controller.pause().stop().destroy();
            // The order leaves the list once its third try ends.
            assertTrue(MainLoop.until(() -> ZtConnectSDK.getInstance().getOrders().isEmpty(), 40000));
            assertTrue(reportedFailed());
        } finally {
            Constants.MAIN_DOMAIN = domain;
        }
    }
}
