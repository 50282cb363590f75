package com.belnemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.gamesdk.activity.ZtLoginActivity;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.mobile.activity.PermissionActivity;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZtAPITest {

    private final List<String> got = new ArrayList<>();
    private final ZtConnectSDK.ZtSDKCallBack game = new ZtConnectSDK.ZtSDKCallBack() {
        public void onInitResult(int code) { got.add("init " + code); }
        public void onLoginResult(ZTToken token) { got.add("login"); }
        public void onLogoutResult(int code) { got.add("logout " + code); }
        public void onExit() { got.add("exit"); }
    };
    private Activity activity;
    private GameServer server;

    /**
     * ZtConnectSDK and ZtAPI keep static instances. Clearing mInstance and commplatform by
     * reflection gives each test a fresh pair, with isFirstInit false.
     */
    @Before
    public void freshGame() throws Exception {
        server = LocalServer.start();
        server.loginState = "1";
        Field sdk = ZtConnectSDK.class.getDeclaredField("mInstance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        Field api = ZtAPI.class.getDeclaredField("commplatform");
        api.setAccessible(true);
        api.set(null, null);
        ZtBaseInfo.isFirstInit = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * This polls up to 10 s for the next activity started from the given one, and fails if none
     * starts. The array lets the lambda hand the Intent out.
     */
    private Intent started(Activity from) {
        Intent[] next = new Intent[1];
        assertTrue(MainLoop.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000));
        return next[0];
    }

    @Test
    public void initAsksForPermissionsFirstThenLoginOpensTheLoginScreen() {
        ZtAPI.getInstance().ztInitSDK(activity, game);
        // Without the permissions, init first shows a dialog, and its positive button opens
        // PermissionActivity.
        MainLoop.until(() -> ShadowDialog.getLatestDialog() != null, 10000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent ask = started(activity);
        // By the time the permission screen opens, init has stored a non-empty
        // belnemex_interval_time.
        assertTrue(ImageUtils.getStringKeyForValue(activity, "belnemex_interval_time").length() > 0);
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        Activity permissions = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // This passes request code 1 and one grant per permission asked. Init reports code 0 only
        // after this answer.
        permissions.onRequestPermissionsResult(1, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(MainLoop.until(() -> got.contains("init 0"), 10000));
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE), List.of(asked));

        ZtAPI.getInstance().ztLogin(activity);
        assertEquals(ZtLoginActivity.class.getName(), started(activity).getComponent().getClassName());

        ZtAPI.getInstance().ztEnterPersonalCenter(activity, null);
        Intent centre = started(activity);
        assertEquals(ZtSDKUIActivity.class.getName(), centre.getComponent().getClassName());
        // The personal centre opens on fragment 0; the pay screen opens on fragment 9.
        assertEquals(0, centre.getIntExtra("init_fragment", -1));
    }

    @Test
    public void withPermissionsGrantedInitIsDirectAndASecondPayWaitsForTheFirstOrder() {
        server.register("player9", "secret9");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        ZtAPI.getInstance().ztInitSDK(activity, game);
        assertTrue(MainLoop.until(() -> got.contains("init 0"), 10000));
        ZtConnectSDK.getInstance().sdkLogin(activity);   // ztLogin: a call within 0.5 s of the last test's is a double click
        Activity screen = Robolectric.buildActivity(ZtLoginActivity.class, started(activity)).setup().get();
        ResInstance r = ResInstance.getInstance();
        ((CheckBox) screen.findViewById(r.getId("belnemex_cb_select_agreement"))).setChecked(true);
        ((TextView) screen.findViewById(r.getId("et_username"))).setText("player9");
        ((TextView) screen.findViewById(r.getId("et_password"))).setText("secret9");
        screen.findViewById(r.getId("tv_login")).performClick();
        assertTrue(MainLoop.until(() -> got.contains("login"), 10000));

        // Two pays in a row: the second is refused with a toast while the first order is placed. A
        // third, made after the first screen was taken, goes through, so the server gets two
        // orders, not three.
        int orders = server.orders.size();
        ZtAPI.getInstance().ztPay(activity, item());
        ZtAPI.getInstance().ztPay(activity, item());
        assertEquals("正在下单，请勿重复操作！", ShadowToast.getTextOfLatestToast());
        assertEquals(9, started(activity).getIntExtra("init_fragment", -1));
        ZtAPI.getInstance().ztPay(activity, item());
        assertEquals(9, started(activity).getIntExtra("init_fragment", -1));
        assertEquals(orders + 2, server.orders.size());
    }

    @Test
    public void aLoginWithoutUpdateInfoAfterTheRetriesWereUsedUpStillLogsIn() {
        ZtAPI.isInit = 4;   // an earlier login waited out its three retries
        MainLoop.until(() -> false, 600);   // not a double click on the last test's login
        ZtAPI.getInstance().ztLogin(activity);
        Intent next = started(activity);
        assertEquals(ZtLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSplashOpenedAgainAfterTheFirstClosedStartsAndOneOpenedBesideItCloses() {
        // A splash created while the first is open finishes at once. Once the first is finished
        // and destroyed, a new one stays open.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ZtAPI.getInstance().ztOnSplashCreate(first.get());
        Activity beside = Robolectric.buildActivity(Activity.class).setup().get();
        ZtAPI.getInstance().ztOnSplashCreate(beside);
        assertTrue(beside.isFinishing());

        first.get().finish();
        first.pause().stop().destroy();
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        ZtAPI.getInstance().ztOnSplashCreate(again);
        assertFalse(again.isFinishing());
    }

    private static ZTPayParams item() {
        // A minimal order with price 6, a role name and server id 1. Every other field keeps its
        // default.
        ZTPayParams params = new ZTPayParams();
        params.setPrice(6);
        params.setRoleName("Hero");
        params.setServerId("1");
        return params;
    }
}
