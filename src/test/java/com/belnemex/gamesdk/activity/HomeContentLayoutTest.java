package com.belnemex.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.gamesdk.LoggedInGame;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;

import gameserver.GameServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeContentLayoutTest {

    @Test
    public void giftPageGetsTheGiftCodeFromTheServerAndShowsIt() throws Exception {
        GameServer server = LocalServer.start();
        server.addGift("g2", "每日礼包", "钻石x10", "DAY-42");
        Activity game = LoggedInGame.start(server);
        Intent gifts = new Intent(game, ZtSDKUIActivity.class).putExtra("init_fragment", 1);
        ZtSDKUIActivity ui = Robolectric.buildActivity(ZtSDKUIActivity.class, gifts).setup().get();

        // A one-slot array lets the lambda hand the found view out, because a local captured by a
        // lambda must be effectively final.
        View[] get = new View[1];
        // Rows exist only once the server's gift list has arrived, so the search is retried until
        // then.
        assertTrue(MainLoop.until(() -> (get[0] = getButton(ui.getWindow().getDecorView(), "每日礼包")) != null, 10000));
        get[0].performClick();

        assertTrue(MainLoop.until(() -> ui.getFragmentManager().findFragmentByTag("ztGetGiftCodeDialog") != null, 10000));
        DialogFragment dialog = (DialogFragment) ui.getFragmentManager().findFragmentByTag("ztGetGiftCodeDialog");
        TextView code = dialog.getDialog().findViewById(ResInstance.getInstance().getId("belnemex_tv_giftcode"));
        assertEquals("DAY-42", code.getText().toString());
        assertTrue(code.isShown());
    }

    @Test
    public void accountPageChangesThePasswordWithThePasswordsOutOfTheUrl() throws Exception {
        GameServer server = LocalServer.start();
        Activity game = LoggedInGame.start(server);
        Intent account = new Intent(game, ZtSDKUIActivity.class).putExtra("init_fragment", 0);
        ZtSDKUIActivity ui = Robolectric.buildActivity(ZtSDKUIActivity.class, account).setup().get();
        View[] entry = new View[1];
        assertTrue(MainLoop.until(() -> (entry[0] = withText(ui.getWindow().getDecorView(), "修改密码")) != null, 10000));
        entry[0].performClick();

        assertTrue(MainLoop.until(() -> ui.getFragmentManager().findFragmentByTag("ztChangePassword") != null, 10000));
        DialogFragment dialog = (DialogFragment) ui.getFragmentManager().findFragmentByTag("ztChangePassword");
        // Each pair is an id part and its text; the id is belnemex_changepwd_<part>_pwd, for
        // example belnemex_changepwd_old_pwd.
        String[][] fields = {{"old", LoggedInGame.PASSWORD}, {"new", "changed7"}, {"confirm", "changed7"}};
        for (String[] f : fields) {
            ((TextView) dialog.getDialog().findViewById(ResInstance.getInstance().getId("belnemex_changepwd_" + f[0] + "_pwd"))).setText(f[1]);
        }
        dialog.getDialog().findViewById(ResInstance.getInstance().getId("belnemex_tv_ok")).performClick();
        try {
            assertTrue(MainLoop.until(() -> "changed7".equals(server.accounts.get(LoggedInGame.USER).pwd), 10000));
            // the passwords went in the request body, not in a URL that logs and caches keep
            assertTrue(server.targets.stream().noneMatch(t -> t.contains("newpwd") || t.contains(LoggedInGame.PASSWORD)));
        } finally {
            // Restored even when an assertion fails, because every test in the JVM shares this
            // server and LoggedInGame logs in with PASSWORD.
            server.accounts.get(LoggedInGame.USER).pwd = LoggedInGame.PASSWORD; // the one server of the JVM
        }
    }

    /** The shown view under v whose text is text. */
    private static View withText(View v, String text) {
        // isShown keeps hidden views of other pages that carry the same text from matching.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Depth first; the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void servicePageOpensTheOnlinePageOnceKfAnswersAlsoForAPageClosedBeforeItsReply() throws Exception {
        GameServer server = LocalServer.start();
        Activity game = LoggedInGame.start(server);
        Intent service = new Intent(game, ZtSDKUIActivity.class).putExtra("init_fragment", 2);
        CountDownLatch slowNetwork = new CountDownLatch(1), replied = new CountDownLatch(1);
        // AsyncTask.execute uses the serial executor, so the SDK's requests wait behind this task
        // until slowNetwork is counted down.
        AsyncTask.execute(() -> { // the SDK's requests queue behind this one
            try { slowNetwork.await(); } catch (InterruptedException e) { }
        });
        ZtSDKUIActivity ui = Robolectric.buildActivity(ZtSDKUIActivity.class, service).setup().get();
        View online = ui.findViewById(ResInstance.getInstance().getId("belnemex_tv_Online"));
        online.performClick(); // before kf.php answers: no address yet
        assertNull(shadowOf(ui).getNextStartedActivity());
        // A second page opens and is destroyed while its request is still queued; its late reply
        // must not affect the first page.
        Robolectric.buildActivity(ZtSDKUIActivity.class, service).setup().pause().stop().destroy(); // closed before its reply
        // Queued behind the SDK's requests, so once replied is counted down they have run; their
        // results are then handled by idling the main looper.
        AsyncTask.execute(replied::countDown);
        slowNetwork.countDown();
        assertTrue(replied.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        String kf = "https://" + server.authority() + "/web/kf" + ImageUtils.getApplicationName(ui);
        online.performClick();
        assertEquals(kf + LoggedInGame.USER, shadowOf(ui).getNextStartedActivity().getStringExtra("url"));
        // Without a session, the url ends with no user name.
        ZtBaseInfo.gSessionObj = null; // the session is gone
        online.performClick();
        assertEquals(kf, shadowOf(ui).getNextStartedActivity().getStringExtra("url"));
    }

    /** The "get" button of the gift list row named name, once the row is there. */
    private static View getButton(View v, String name) {
        // Only a ListView's current children are searched, so the row must be laid out; nothing
        // inside the ListView is searched deeper.
        if (v instanceof ListView) {
            for (int i = 0; i < ((ListView) v).getChildCount(); i++) {
                View row = ((ListView) v).getChildAt(i);
                TextView title = row.findViewById(ResInstance.getInstance().getId("belnemex_tv_gift_name"));
                if (name.contentEquals(title.getText())) {
                    return row.findViewById(ResInstance.getInstance().getId("belnemex_btn_getgift"));
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = getButton(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
