package com.belnemex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.utils.ResInstance;

import gameserver.GameServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the example game under Robolectric against the game server stand-in and makes
 * the calls a game makes, in order: init (on create), login (registering a demo account on the
 * SDK's login screen by typing into its fields), pay a small item, submit role data, logout and
 * exit. It prints what came back. Not a test (surefire does not pick it up by name); run it with
 *
 *     mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * A new name each run, from the last five digits of the clock: 1234567 ms gives "demo34567".
     * This keeps repeated runs from registering the same name.
     */
    private static final String ACCOUNT = "demo" + (System.currentTimeMillis() % 100000);
    private static final String PASSWORD = "demo123456";

    private ExampleGameActivity game;

    @Test
    public void start() {
        GameServer server = LocalServer.start();
        say("game server stand-in at https://" + server.authority());

        say("1. init: the game's onCreate calls ZtConnectSDK.initSDK");
        // setup() drives create, start and resume, so onCreate calls initSDK here.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        waitForCallback("onInitResult");

        say("2. login: the game presses Login; on the SDK's login screen the player registers " + ACCOUNT);
        press(game, "Login");
        // Robolectric only records the start; the login screen must be built explicitly.
        Activity login = openStarted(game);
        say("   screen opened: " + login.getClass().getSimpleName());
        ResInstance r = ResInstance.getInstance();
        login.findViewById(r.getId("ll_to_account_login")).performClick(); // the Account tab: the register form
        ((CheckBox) login.findViewById(r.getId("belnemex_cb_select_agreement"))).setChecked(true);
        type(login, "et_user_reg_username", ACCOUNT);
        type(login, "et_user_reg_password", PASSWORD);
        login.findViewById(r.getId("tv_account_reg")).performClick();
        waitForCallback("onLoginResult");

        say("3. pay: the game presses Pay 6 (6 yuan, 60 coins)");
        press(game, "Pay 6");
        Activity pay = openStarted(game);
        // Read after the pay screen has opened, by which time the order ID is in ZtPlatform's pay
        // params.
        String orderId = ZtPlatform.getInstance().mPayParams.getOrderID();
        say("   order " + orderId + " made; pay screen opened: " + pay.getClass().getSimpleName()
                + " page " + pay.getIntent().getIntExtra("init_fragment", -1));
        View payButton = pay.findViewById(r.getId("tvPayMethod"));
        // The button exists at once but is shown only later, so the click waits for it.
        waitFor(() -> payButton.isShown(), "pay methods");
        payButton.performClick();
        Activity page = openStarted(pay);
        say("   the player picks the first pay method; the pay page opens: " + page.getClass().getSimpleName() + " "
                + page.getIntent().getStringExtra("pay_url"));
        page.finish();
        pay.finish();
        Map<String, String> order = server.orders.get(orderId);
        say("   the player leaves it; the server's order: money " + order.get("money") + ", method " + order.get("paydo")
                + ", paid " + order.get("paid") + " (the billing stand-ins pay nothing)");

        say("4. submit role data: the game presses Submit role data (role Hero enters server 1)");
        // Uploads are counted before the press, so only uploads made after it are matched.
        int uploads = server.uploads.size();
        press(game, "Submit role data");
        // /getUserInfo.php is the path of BASE_DATAUP_URL as LocalServer sets it.
        waitFor(() -> server.uploads.stream().skip(uploads).anyMatch(u -> "/getUserInfo.php".equals(u.get("path"))),
                "the role data upload");
        server.uploads.stream().skip(uploads).filter(u -> "/getUserInfo.php".equals(u.get("path")))
                .forEach(u -> say("   the server got: dataType " + u.get("dataType") + ", role " + u.get("roleName")
                        + ", level " + u.get("roleLevel") + ", user " + u.get("userid")));

        say("5. logout: the game presses Logout");
        press(game, "Logout");
        waitForCallback("onLogoutResult");

        say("6. exit: the game presses Exit");
        press(game, "Exit");
        waitForCallback("onExit");
        say("done: the game got " + game.callbacks);
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    private void waitForCallback(String name) {
        // A prefix match, because each recorded line starts with the callback's name followed by
        // its values.
        waitFor(() -> game.callbacks.stream().anyMatch(c -> c.startsWith(name)), name);
    }

    private static void waitFor(BooleanSupplier condition, String what) {
        // 20,000 ms, matching the "20 s" in the message.
        if (!MainLoop.until(condition, 20000)) {
            throw new AssertionError("no " + what + " within 20 s");
        }
    }

    private static void press(Activity activity, String text) {
        // Only direct children of the content view's first child are searched: the LinearLayout
        // ExampleGameActivity sets. The label must match exactly.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Launches the activity the given one started last, as the system would. */
    private static Activity openStarted(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each started screen is opened
        // only once. Polling also runs the main looper, where the start may still be pending.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, "screen");
        try {
            // The intent must name its component. The screen is built with that same intent so its
            // extras, such as init_fragment and pay_url, are present.
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fields are looked up by resource name through ResInstance, not by generated R ids.
     */
    private static void type(Activity activity, String field, String text) {
        ((TextView) activity.findViewById(ResInstance.getInstance().getId(field))).setText(text);
    }
}
