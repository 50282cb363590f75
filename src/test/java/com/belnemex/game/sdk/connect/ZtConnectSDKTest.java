package com.belnemex.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.game.sdk.ZTActivityCallbackAdapter;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.game.sdk.verify.ZTVerify;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.activity.ZtLoginActivity;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.dialog.ZtUserCenterDialog;
import com.belnemex.gamesdk.net.model.LoginReturn;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;
import com.zt.sdk.control.BelnemexSDK;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs against a local GameServer; each test registers its own user name so that logins do not
 * share accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class ZtConnectSDKTest {

    /** The game's callback: records what it gets. */
    static class Game implements ZtConnectSDK.ZtSDKCallBack {
        final List<String> got = new ArrayList<>();
        ZTToken token;
        public void onInitResult(int code) { got.add("init " + code); }
        public void onLoginResult(ZTToken t) { token = t; got.add("login"); }
        public void onLogoutResult(int code) { got.add("logout " + code); }
        public void onExit() { got.add("exit"); }
    }

    /**
     * Its fields decide the answers: loginState "1" logs in on the platform and "0" through the
     * channel, and chargeFlag picks the kind of payment.
     */
    private GameServer server;
    private Activity activity;
    private final Game game = new Game();

    /** The SDK's singletons outlive a test in Robolectric's class loader: start each from a fresh process state. */
    @Before
    public void freshGame() throws Exception {
        server = LocalServer.start();
        server.loginState = "1";
        server.chargeFlag = "1";
        // The discount is in tenths: 10 charges the full price, and 8 charges 12 as 9.6.
        server.discount = 10;
        server.orderRefusal = null;
        server.redbag = 0;
        // Null makes getInstance build a fresh ZtConnectSDK.
        setStatic("mInstance", null);
        ZtBaseInfo.isFirstInit = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field f = ZtConnectSDK.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static Object getStatic(String name) throws Exception {
        Field f = ZtConnectSDK.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private void init() {
        ZtConnectSDK.getInstance().initSDK(activity, game);
        // Init is done when the game gets code 0, within 10 seconds.
        assertTrue(MainLoop.until(() -> game.got.contains("init 0"), 10000));
    }

    private Intent started() {
        // A one-element array lets the lambda hand the intent out. getNextStartedActivity removes
        // the intent it returns, so each started() takes the next one.
        Intent[] next = new Intent[1];
        assertTrue(MainLoop.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000));
        return next[0];
    }

    /** sdkLogin, then the player logs in on the login screen it opens. */
    private void login(String uname) {
        // The account is registered before sdkLogin so that the server accepts the login screen's
        // credentials.
        server.register(uname, "secret1");
        ZtConnectSDK.getInstance().sdkLogin(activity);
        Intent next = started();
        assertEquals(ZtLoginActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ZtLoginActivity.class, next).setup().get();
        ResInstance r = ResInstance.getInstance();
        ((CheckBox) screen.findViewById(r.getId("belnemex_cb_select_agreement"))).setChecked(true);
        ((TextView) screen.findViewById(r.getId("et_username"))).setText(uname);
        ((TextView) screen.findViewById(r.getId("et_password"))).setText("secret1");
        // The click comes after the fields are filled in and the agreement box is ticked.
        screen.findViewById(r.getId("tv_login")).performClick();
        assertTrue(MainLoop.until(() -> game.got.contains("login"), 10000));
    }

    private ZTPayParams item(int price) {
        ZTPayParams params = new ZTPayParams();
        params.setPrice(price);
        // Ten coins per unit of price: 6 gives 60.
        params.setCoinNum(price * 10);
        params.setRoleName("Hero");
        params.setServerId("1");
        params.setExtension("item");
        return params;
    }

    @Test
    public void initChecksTheDeviceAndDomainAndReportsZero() {
        // Cleared first so the wait below sees the value that this init sets.
        Constants.cpu = null;
        init();
        assertTrue(ZtConnectSDK.getInstance().getSessionid().length() > 0);
        assertTrue(MainLoop.until(() -> Constants.cpu != null && !Constants.cpu.isEmpty(), 10000));
        // the network check pings this machine: it answers, so no network dialog
        assertTrue(MainLoop.until(() -> ShadowLog.getLogsForTag("belnemex").stream().anyMatch(l -> l.msg.startsWith("Network: ")), 10000));
        // No dialog at all, so no network dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void domainCheckFailsOverToTheNextDomainSource() throws Exception {
        String[] sources = (String[]) getStatic("domain_urls");
        // The array is static and changed in place, so the copy is written back in finally for the
        // later tests.
        String[] kept = sources.clone();
        setStatic("domain_index", 0);
        setStatic("changeIndex", 0);
        // Port 1 refuses the connection, which forces the move to the second source.
        sources[0] = "https://localhost:1/domain.json";
        sources[1] = "https://" + server.authority() + "/domain.json";
        // Starts on a dead domain so the assertions show that the check replaced it.
        Constants.MAIN_DOMAIN = "localhost:1";
        BaseService.BASE_URL = "https://localhost:1/user/sdk_passport.php";
        try {
            init();
            assertEquals(server.authority(), Constants.MAIN_DOMAIN);
            // The service URLs are rebuilt from the new domain.
            assertEquals("https://" + server.authority() + "/user/sdk_passport.php", BaseService.BASE_URL);
        } finally {
            System.arraycopy(kept, 0, sources, 0, kept.length);
            setStatic("domain_index", 0);
            setStatic("changeIndex", 0);
        }
    }

    /** initSDK, back as soon as init has sent its login type lookup, before its answer is handled. */
    private void initUntilTheLoginTypeIsAskedFor() throws Exception {
        Field task = ZtConnectSDK.class.getDeclaredField("loginAsyncTask");
        task.setAccessible(true);
        ZtConnectSDK.getInstance().initSDK(activity, game);
        // Idles the main looper every 20 ms until the field is set, and fails after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; task.get(ZtConnectSDK.getInstance()) == null; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aLoginAskedForDuringAFailedLoginTypeLookupWaitsForTheLookupAskedAgain() throws Exception {
        // this address answers JSON without the init keys: the lookup gives "100", rebuilds the addresses, asks again
        BaseService.BASE_URL = "https://" + server.authority() + "/api/app_check.php";
        initUntilTheLoginTypeIsAskedFor();
        login("pending");
        // The login waits for the repeated lookup: "init 0" comes first and login is reported only
        // once.
        assertEquals(List.of("init 0", "login"), game.got);
        // the server named the platform: the third-party channel did not log in
        assertFalse(BelnemexSDK.getInstance().isLogined());
    }

    @Test
    public void aServerGoneAtTheLoginTypeLookupIsANetworkErrorNotEndlessLookups() throws Exception {
        initUntilTheLoginTypeIsAskedFor();
        // The address is moved to a dead port after the lookup has gone out, so the lookup that
        // sdkLogin asks for again fails.
        Constants.MAIN_DOMAIN = "localhost:1";
        BaseService.BASE_URL = "https://localhost:1/user/sdk_passport.php";
        ZtConnectSDK.getInstance().sdkLogin(activity);
        assertTrue(MainLoop.until(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Nothing reaches the game, not even the init result.
        assertEquals(List.of(), game.got);
    }

    @Test
    public void aRefusedTokenClosesTheLoginProgress() {
        init();
        ZtConnectSDK.getInstance().sdkLogin(activity);
        started();
        // the login screen answers with a session the server no longer knows
        LoginReturn session = new LoginReturn();
        session.setUname("player1");
        session.setSessionid("expired-session");
        // The login screen's result is set by hand, then the listener's handler gets message 1, as
        // the screen would send it.
        ZtBaseInfo.gSessionObj = session;
        ZtCallBackListener.mOnLoginProcessListener.sendEmptyMessage(1);
        // Runs the main loop for 100 ms so the progress dialog appears; the condition is never
        // true.
        MainLoop.until(() -> false, 100);
        // The latest dialog is then the login progress.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(MainLoop.until(() -> !progress.isShowing(), 10000));
        assertFalse(ZTSDK.getInstance().getUToken().isSuc());
        assertFalse(game.got.contains("login"));
    }

    @Test
    public void platformLoginGoesThroughTheLoginScreenToAToken() {
        init();
        login("player1");
        assertTrue(game.token.isSuc());
        assertEquals("player1", game.token.getUsername());
        // server.tokens maps each issued token to its user name.
        assertEquals("player1", server.tokens.get(game.token.getToken()));
    }

    @Test
    public void channelLoginGoesThroughBelnemexSDKToAToken() {
        server.loginState = "0";
        init();
        login("player2");
        assertEquals("player2", game.token.getUsername());
        assertEquals("player2", server.tokens.get(game.token.getToken()));
    }

    @Test
    public void payMakesAnOrderAndOpensThePayScreenWhereItStaysUnpaid() {
        init();
        login("payer");
        ZtConnectSDK.getInstance().sdkPay(activity, item(6));
        Intent next = started();
        assertEquals(ZtSDKUIActivity.class.getName(), next.getComponent().getClassName());
        // The same value that payScreen expects.
        assertEquals(9, next.getIntExtra("init_fragment", 0));
        String orderId = ZtPlatform.getInstance().mPayParams.getOrderID();
        // getOrders holds only this order's id.
        assertEquals(List.of(orderId), ZtConnectSDK.getInstance().getOrders());
        Map<String, String> order = server.orders.get(orderId);
        assertEquals("6", order.get("money"));
        assertEquals("1", order.get("channelID"));
        // "0" because opening the pay screen does not pay.
        assertEquals("0", order.get("paid"));
    }

    /** The pay screen that sdkPay opened, once the server's pay methods are shown. */
    private ZtSDKUIActivity payScreen() {
        Intent next = started();
        assertEquals(9, next.getIntExtra("init_fragment", 0));
        ZtSDKUIActivity screen = Robolectric.buildActivity(ZtSDKUIActivity.class, next).setup().get();
        // The pay methods come from the server, so the test waits until rl_new_pay is shown.
        assertTrue(MainLoop.until(() -> screen.findViewById(ResInstance.getInstance().getId("rl_new_pay")).isShown(), 10000));
        return screen;
    }

    private static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(ResInstance.getInstance().getId(id))).getText().toString();
    }

    @Test
    public void discountChargeShowsAndChargesTheDiscountedAmount() {
        init();
        login("payer2");
        server.chargeFlag = "5";
        // 12 × 8 / 10 = 9.6, both shown and charged.
        server.discount = 8;
        ZtConnectSDK.getInstance().sdkPay(activity, item(12));
        ZtSDKUIActivity screen = payScreen();
        assertEquals("9.6元", text(screen, "tvJE"));
        screen.findViewById(ResInstance.getInstance().getId("tvPayMethod")).performClick();
        String orderId = ZtPlatform.getInstance().mPayParams.getOrderID();
        // paymoney is sent only once a pay method is clicked.
        assertTrue(MainLoop.until(() -> server.orders.get(orderId).containsKey("paymoney"), 10000));
        assertEquals("9.6", server.orders.get(orderId).get("paymoney"));
    }

    @Test
    public void coinChargeShowsTheServerAndRoleTheGamePlays() {
        init();
        login("payer3");
        ZTUserExtraData role = new ZTUserExtraData();
        // The role is submitted before sdkPay so that the pay screen can show it.
        role.setDataType(3);
        role.setServerID("1");
        role.setServerName("一区");
        role.setRoleName("勇者");
        ZtConnectSDK.getInstance().submitExtendData(activity, role);
        server.chargeFlag = "2";
        ZtConnectSDK.getInstance().sdkPay(activity, item(6));
        ZtSDKUIActivity screen = payScreen();
        assertEquals("区服：【一区】", text(screen, "tvQF"));
        assertEquals("角色：勇者", text(screen, "tvJS"));
        assertEquals("6元", text(screen, "tvJE"));
    }

    @Test
    public void priceOverTheCapIsRefused() {
        init();
        login("bigspender");
        // 10001 is refused before any order is made or any screen is opened, while 12 is accepted
        // elsewhere.
        ZtConnectSDK.getInstance().sdkPay(activity, item(10001));
        assertTrue(MainLoop.until(() -> "充值金额过大，请重新选择".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void orderIdRefusedByTheServerIsShownAndNoPayScreenOpens() {
        init();
        login("noorder");
        server.orderRefusal = "充值暂停";
        int orders = server.orders.size();
        ZtConnectSDK.getInstance().sdkPay(activity, item(6));
        assertTrue(MainLoop.until(() -> "充值暂停".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refused order is not stored on the server.
        assertEquals(orders, server.orders.size());
        // getOrders stays null, not an empty list.
        assertNull(ZtConnectSDK.getInstance().getOrders());
    }

    @Test
    public void submittedRoleDataReachesTheServer() {
        init();
        login("roleplayer");
        ZTUserExtraData data = new ZTUserExtraData();
        data.setDataType(2);
        data.setServerID("7");
        // & and + must be escaped in a form body; these names check that they arrive unchanged.
        data.setServerName("一区&二区");
        data.setRoleID("r1");
        data.setRoleName("骑士+7");
        data.setRoleLevel("3");
        data.setMoneyNum("0");
        ZtConnectSDK.getInstance().submitExtendData(activity, data);
        assertTrue(MainLoop.until(() -> server.uploads.stream().anyMatch(u -> "r1".equals(u.get("roleID"))), 10000));
        Map<String, String> up = server.uploads.stream().filter(u -> "r1".equals(u.get("roleID"))).findFirst().get();
        // Role data goes to the path of BASE_DATAUP_URL.
        assertEquals("/getUserInfo.php", up.get("path"));
        assertEquals("2", up.get("dataType"));
        assertEquals("骑士+7", up.get("roleName"));
        assertEquals("一区&二区", up.get("serverName"));
        assertEquals(String.valueOf(game.token.getUserID()), up.get("userid"));
        // The SDK keeps the last role submitted.
        assertEquals(data, ZtConnectSDK.getInstance().getRoleData());
    }

    @Test
    public void logoutAfterLoginReportsMinus82AndClearsTheToken() throws Exception {
        init();
        login("leaver");
        // Built before sdkLogout, while gSessionObj still holds the session that the logout ends.
        String session = new JSONObject().put("openid", "leaver").put("sessionid", ZtBaseInfo.gSessionObj.getSessionid()).toString();
        ZtConnectSDK.getInstance().sdkLogout(activity);
        // -82 reaches onLogoutResult after the server call, so the test waits for it.
        assertTrue(MainLoop.until(() -> game.got.contains("logout -82"), 10000));
        assertNull(ZTSDK.getInstance().getUToken().getToken());
        // the server ended the session: it gives no token for it
        assertFalse(ZTVerify.auth(activity, session).isSuc());
    }

    @Test
    public void theRedPacketOfferedAtInitOpensFromTheUserCentre() {
        server.redbag = 1;
        init();
        login("redbag");
        ZTUserExtraData role = new ZTUserExtraData();
        role.setDataType(3);
        role.setServerID("1");
        role.setRoleID("r9");
        ZtConnectSDK.getInstance().submitExtendData(activity, role);
        new ZtUserCenterDialog().show(activity.getFragmentManager(), "ztUserCenterDialog");
        // Runs the main loop for 100 ms so the dialog fragment is shown.
        MainLoop.until(() -> false, 100);
        DialogFragment centre = (DialogFragment) activity.getFragmentManager().findFragmentByTag("ztUserCenterDialog");
        View envelope = centre.getDialog().findViewById(ResInstance.getInstance().getId("belnemex_iv_red_envelope"));
        assertTrue(envelope.isShown());
        envelope.performClick();
        MainLoop.until(() -> false, 100);
        DialogFragment web = (DialogFragment) activity.getFragmentManager().findFragmentByTag("halfSizeWebDialog");
        // Only the prefix is checked; the rest of the query follows game_id.
        assertTrue(web.getArguments().getString("url").startsWith("https://" + server.authority() + "/web/redbag?game_id="));
    }

    @Test
    public void exitCallsOnExit() {
        init();
        ZtConnectSDK.getInstance().sdkExit(activity);
        // The last entry is checked, because init has already added "init 0".
        assertEquals("exit", game.got.get(game.got.size() - 1));
    }

    @Test
    public void lifecycleCallsReachTheRegisteredActivityCallbacks() {
        List<String> seen = new ArrayList<>();
        ZTSDK.getInstance().setActivityCallback(new ZTActivityCallbackAdapter() {
            @Override public void onCreate(Bundle b) { seen.add("create"); }
            @Override public void onStart() { seen.add("start"); }
            @Override public void onResume() { seen.add("resume"); }
            @Override public void onPause() { seen.add("pause"); }
            @Override public void onStop() { seen.add("stop"); }
            @Override public void onRestart() { seen.add("restart"); }
            @Override public void onDestroy() { seen.add("destroy"); }
            @Override public void onNewIntent(Intent i) { seen.add("newIntent"); }
            @Override public void onActivityResult(int req, int res, Intent d) { seen.add("result " + req); }
            @Override public void onRequestPermissionsResult(int req, String[] p, int[] g) { seen.add("permissions " + req); }
        });
        // Each call is passed straight through, so no main loop run is needed.
        ZtConnectSDK sdk = ZtConnectSDK.getInstance();
        sdk.onCreate(null);
        sdk.onStart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onRestart();
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(7, 0, null);
        sdk.onRequestPermissionsResult(8, new String[0], new int[0]);
        sdk.onDestroy();
        // The order and the request codes must match the order in which the calls were made.
        assertEquals(List.of("create", "start", "resume", "pause", "stop", "restart", "newIntent", "result 7",
                "permissions 8", "destroy"), seen);
    }
}
