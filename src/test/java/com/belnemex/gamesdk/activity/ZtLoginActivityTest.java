package com.belnemex.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.gamesdk.ZtControlCenter;
import com.belnemex.gamesdk.ZtLoginControl;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.service.ZtVersionUpdateService;
import com.belnemex.gamesdk.utils.ResInstance;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZtLoginActivityTest {

    /**
     * Codes from finishLoginProcess, in order; in these tests 1 follows a successful login and
     * -100 a server that cannot be reached.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Activity game;

    private static Intent nextStarted() {
        // The condition is never true, so this runs the main loop for the full 300 before the next
        // started activity is read.
        MainLoop.until(() -> false, 300);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private <T extends View> T view(Activity a, String id) {
        return a.findViewById(ResInstance.getInstance().getId(id));
    }

    private void press(Activity a, String id) {
        View v = view(a, id);
        // performClick would work on a hidden view too, so this stops a test from pressing
        // something the user cannot see.
        assertTrue(id + " is shown", v.isShown());
        v.performClick();
    }

    /** An account that logged in on this device before, as the login screen saves it. */
    private static void savedAccount(String account, String password) {
        // Written the way the login screen saves it, so a test can set up saved accounts without
        // logging in.
        ZtLoginControl.addInfoToSharePreferences(RuntimeEnvironment.getApplication(), account, password);
    }

    private void type(Activity a, String id, String text) {
        this.<EditText>view(a, id).setText(text);
    }

    /** The SDK's start (ZTSDK.init: channel and platform init), then ZtControlCenter.login up to the login screen. */
    private ZtLoginActivity openLoginScreen() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ZTSDK.getInstance().init(game);
        // Set before login, so every result from the login screen lands in codes.
        ZtCallBackListener.mOnLoginProcessListener = new ZtCallBackListener.OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code) {
                codes.add(code);
            }

            @Override
            public void finishLogoutProcess(int code) {
            }
        };
        ZtControlCenter.getInstance().login(game);
        ZtLoginActivity screen = Robolectric.buildActivity(ZtLoginActivity.class, nextStarted()).setup().get();
        // Lets the tasks the screen posts when it opens run before the test goes on.
        MainLoop.until(() -> false, 300);
        return screen;
    }

    @Test
    public void withAnUpdateOfferedARegistrationFromTheGamesCallPassesTheNoticeAndGetsAToken() {
        GameServer server = LocalServer.start();
        // A notice image and a newer version make the server offer both during init; they are
        // cleared once init reports 0.
        server.windowImg = "https://" + server.authority() + "/web/notice.png";
        server.latestVersion = "9.9";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ZTToken> tokens = new ArrayList<>();
        final List<Integer> inits = new ArrayList<>();
        ZtConnectSDK.getInstance().initSDK(game, new ZtConnectSDK.ZtSDKCallBack() {
            public void onInitResult(int code) {
                inits.add(code);
            }

            public void onLoginResult(ZTToken token) {
                tokens.add(token);
            }

            public void onLogoutResult(int code) {
            }

            public void onExit() {
            }
        });
        assertTrue(MainLoop.until(() -> inits.contains(0), 10000));
        server.windowImg = null;
        server.latestVersion = null;
        // the update is the game's to offer (ZtAPI's dialog): init starts no download in the game's session
        Intent update = new Intent(RuntimeEnvironment.getApplication(), ZtVersionUpdateService.class);
        // filterEquals ignores extras, so any start of the update service counts as a match.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().anyMatch(update::filterEquals));

        ZtConnectSDK.getInstance().sdkLogin(game);
        Intent notice = nextStarted();
        assertEquals(ZtGameNotifyActivity.class.getName(), notice.getComponent().getClassName());
        // Backing out of the notice is what lets the login screen open next.
        Robolectric.buildActivity(ZtGameNotifyActivity.class, notice).setup().get().onBackPressed();
        ZtLoginActivity screen = Robolectric.buildActivity(ZtLoginActivity.class, nextStarted()).setup().get();
        press(screen, "ll_to_account_login");
        this.<CheckBox>view(screen, "belnemex_cb_select_agreement").setChecked(true);
        type(screen, "et_user_reg_username", "player1");
        type(screen, "et_user_reg_password", "secret1");
        press(screen, "tv_account_reg");

        assertTrue(MainLoop.until(() -> tokens.size() == 1, 10000));
        assertEquals("player1", ZtBaseInfo.gSessionObj.getUname());
        assertTrue(tokens.get(0).isSuc());
        assertEquals("player1", tokens.get(0).getUsername());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginButtonWantsTheAgreementAndBothFields() {
        GameServer server = LocalServer.start();
        // Counted first, so the end of the test shows that failed validation created no account.
        int accounts = server.accounts.size();
        savedAccount("olduser", "oldpw");
        ZtLoginActivity screen = openLoginScreen();
        // A saved account fills the fields when the screen opens, so they are emptied to test the
        // empty case.
        type(screen, "et_username", "");
        type(screen, "et_password", "");
        press(screen, "tv_login");
        // The agreement is checked before the fields, so with both fields empty the toast still
        // asks for the agreement.
        assertEquals("请勾选并同意用户服务协议与隐私协议后再登录", ShadowToast.getTextOfLatestToast());

        this.<CheckBox>view(screen, "belnemex_cb_select_agreement").setChecked(true);
        type(screen, "et_username", "someone");
        press(screen, "tv_login");
        assertEquals("账号密码不可为空", ShadowToast.getTextOfLatestToast());
        // Gives a login started by mistake time to report a code before codes is checked.
        MainLoop.until(() -> false, 300);
        assertTrue(codes.isEmpty());
        assertEquals(accounts, server.accounts.size());
    }

    @Test
    public void accountRegisterLogsTheNewAccountInAndATakenNameGetsTheServersError() {
        GameServer server = LocalServer.start();
        server.register("taken1", "pw");
        ZtLoginActivity screen = openLoginScreen();
        press(screen, "ll_to_account_login");
        this.<CheckBox>view(screen, "belnemex_cb_select_agreement").setChecked(true);
        type(screen, "et_user_reg_username", "taken1");
        type(screen, "et_user_reg_password", "newpw1");
        press(screen, "tv_account_reg");
        // The taken name gets the server's message; the typed password is kept for the next
        // attempt with a new name.
        assertTrue(MainLoop.until(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()), 10000));

        type(screen, "et_user_reg_username", "newbie1");
        press(screen, "tv_account_reg");
        assertTrue(MainLoop.until(() -> codes.contains(1), 10000));
        assertEquals("newpw1", server.accounts.get("newbie1").pwd);
        assertEquals("newbie1", ZtBaseInfo.gSessionObj.getUname());
    }

    @Test
    public void fastRegisterCreatesTheAccountTheServerProposed() {
        GameServer server = LocalServer.start();
        ZtLoginActivity screen = openLoginScreen();
        EditText name = view(screen, "et_fast_reg_username");
        // The proposed name arrives from the server after the screen opens, so the test waits for
        // it.
        assertTrue(MainLoop.until(() -> name.getText().length() > 0, 10000));
        String proposed = name.getText().toString();
        String pwd = this.<EditText>view(screen, "et_fast_reg_password").getText().toString();

        this.<CheckBox>view(screen, "belnemex_cb_select_agreement").setChecked(true);
        press(screen, "belnemex_tv_fast_reg_enter");
        assertTrue(MainLoop.until(() -> codes.contains(1), 10000));
        assertEquals(pwd, server.accounts.get(proposed).pwd);
        assertEquals(proposed, ZtBaseInfo.gSessionObj.getUname());
    }

    @Test
    public void savedAccountsFillTheFieldsAndThePopupSwitchesBetweenThem() {
        LocalServer.start();
        savedAccount("player1", "pw1");
        savedAccount("player2", "pw2");
        // Saving player1 again replaces its password and keeps one entry: 3 saves give 2 accounts,
        // and the fields show player1, the last one saved.
        savedAccount("player1", "pw1b");

        ZtLoginActivity screen = openLoginScreen();
        assertEquals("player1", this.<EditText>view(screen, "et_username").getText().toString());
        assertEquals("pw1b", this.<EditText>view(screen, "et_password").getText().toString());
        ListView list = view(screen, "mListView");
        assertEquals(2, list.getAdapter().getCount());

        press(screen, "iv_more_account");
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        TextView account = row.findViewById(ResInstance.getInstance().getId("belnemex_history_account"));
        assertEquals("player2", account.getText().toString());
        account.performClick();
        assertEquals("pw2", this.<EditText>view(screen, "et_password").getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void anUnreadableSavedAccountsFileLeavesAnEmptyAccountList() {
        LocalServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A directory named belnemex is created where the file is read, so reading it fails and
        // the list must come up empty.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "belnemex").mkdirs());

        ZtLoginActivity screen = openLoginScreen();
        assertEquals(0, this.<ListView>view(screen, "mListView").getAdapter().getCount());
    }

    @Test
    public void aLoginThatCannotReachTheServerReportsFailure() {
        LocalServer.start();
        openLoginScreen();
        // Set after the screen has opened, so only this login uses the closed port and reports
        // -100.
        com.belnemex.sdk.net.service.BaseService.BASE_URL = "https://127.0.0.1:1/user/sdk_passport.php";
        ZtLoginControl.getInstance().startLoginThread(game, "player4", "pw4", true);
        assertTrue(MainLoop.until(() -> codes.contains(-100), 10000));
    }

    @Test
    public void realNameDialogOpensWhenTheServerForcesItAtLogin() {
        GameServer server = LocalServer.start();
        server.register("minor1", "pw");
        // Makes the server require the real-name step at login; it is set back in finally because
        // the server is shared.
        server.isForce.put("login", 1);
        savedAccount("olduser", "oldpw");
        try {
            ZtLoginActivity screen = openLoginScreen();
            this.<CheckBox>view(screen, "belnemex_cb_select_agreement").setChecked(true);
            type(screen, "et_username", "minor1");
            type(screen, "et_password", "pw");
            press(screen, "tv_login");
            assertTrue(MainLoop.until(() -> game.getFragmentManager().findFragmentByTag("ztBindingIdCard") != null, 10000));
            assertNotNull(game.getFragmentManager().findFragmentByTag("ztBindingIdCard").getView());
        } finally {
            server.isForce.put("login", 0);
        }
    }
}
