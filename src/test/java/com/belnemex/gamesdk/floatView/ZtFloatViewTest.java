package com.belnemex.gamesdk.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.gamesdk.LoggedInGame;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.utils.Constants;
import com.belnemex.gamesdk.utils.ResInstance;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZtFloatViewTest {

    @Test
    public void floatBallAfterLoginOpensTheUserCentreAndItsAccountPage() throws Exception {
        Activity game = LoggedInGame.start(LocalServer.start());
        // The float ball shows only after login.
        assertTrue(MainLoop.until(() -> ZtFloatView.getInstance().isShowing(), 10000));

        View ball = ZtFloatView.getInstance().getmFloatView();
        // the first touch drags the ball down; dropped, it docks at the left edge where it was let go
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The ball moves from y 5 to y 305: dropped.y is 305 - 5 = 300.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 5, 305, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 305, 0));
        WindowManager.LayoutParams dropped = (WindowManager.LayoutParams) ball.getRootView().getLayoutParams();
        // x is 0: the ball docks at the left edge whatever its x.
        assertEquals(0, dropped.x);
        assertEquals(300, dropped.y);
        // left alone the ball shrinks to the edge; a tap on the small ball only restores it, the next opens the centre
        assertTrue(MainLoop.until(() -> image(ball) == ResInstance.getInstance().getDrawable(
                TextUtils.isEmpty(Constants.NEWS_CONTENT) ? "belnemex_logo_portrait_left" : "belnemex_logo_left_news"), 10000));
        tap(ball);
        assertEquals(ResInstance.getInstance().getDrawable("belnemex_logo_normal_bg"), image(ball));
        // The first tap opened nothing.
        assertEquals(null, game.getFragmentManager().findFragmentByTag("ztUserCenterDialog"));
        tap(ball);
        DialogFragment centre = (DialogFragment) game.getFragmentManager().findFragmentByTag("ztUserCenterDialog");
        // the dialog is 60% x 30% of the screen: all four entries fit in it
        View window = centre.getDialog().getWindow().getDecorView();
        for (String entry : new String[] {"account", "gift", "announcement", "service"}) {
            TextView tv = centre.getDialog().findViewById(ResInstance.getInstance().getId("belnemex_tv_user_center_" + entry));
            int[] at = new int[2];
            tv.getLocationInWindow(at);
            // Each entry is at least one line high and its bottom lies within the dialog window.
            assertTrue(entry, tv.getHeight() >= tv.getLineHeight() && at[1] + tv.getHeight() <= window.getHeight());
        }
        centre.getDialog().findViewById(ResInstance.getInstance().getId("belnemex_tv_user_center_account")).performClick();

        // Page 0 is the account page.
        ZtSDKUIActivity ui = open(game, 0);
        assertTrue(texts(ui.getWindow().getDecorView()).contains("账号 : " + LoggedInGame.USER));
    }

    @Test
    public void floatMenuEntriesOpenTheGiftServiceAndNewsPages() throws Exception {
        GameServer server = LocalServer.start();
        server.addGift("g1", "新手礼包", "金币x100", "CODE-1");
        String news = server.addNotice("开服公告", "今日十点开服");
        Activity game = LoggedInGame.start(server);
        // The news menu needs the news text loaded first.
        assertTrue(MainLoop.until(() -> !TextUtils.isEmpty(Constants.NEWS_CONTENT), 10000));
        View menu = ZtFloatView.getInstance().getContentView();

        menu.findViewById(ResInstance.getInstance().getId("rb_gift_right")).performClick();
        ZtSDKUIActivity gifts = open(game, 1);
        assertTrue(MainLoop.until(() -> texts(gifts.getWindow().getDecorView()).contains("新手礼包"), 10000));

        menu.findViewById(ResInstance.getInstance().getId("rb_kf_right")).performClick();
        // Page 2, the service page, also shows the account name.
        ZtSDKUIActivity service = open(game, 2);
        assertTrue(texts(service.getWindow().getDecorView()).contains("账号 : " + LoggedInGame.USER));

        menu.findViewById(ResInstance.getInstance().getId("rb_msg_right")).performClick();
        ZtSDKUIActivity newsPage = open(game, 8);
        assertTrue(texts(newsPage.getWindow().getDecorView()).contains("今日十点开服"));
        // read once, the news is not new at the next login
        assertTrue(MainLoop.until(() -> server.read.contains(LoggedInGame.USER + "#" + news), 10000));
        LoggedInGame.start(server);
        // After the next login NEWS_ID and NEWS_CONTENT are both empty.
        assertTrue(MainLoop.until(() -> Constants.NEWS_ID.isEmpty(), 10000));
        assertEquals("", Constants.NEWS_CONTENT);
    }

    /**
     * A 1 px move, unlike the 300 px drag, is read as a tap; the 50 ms loop lets the click run.
     */
    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 6, 5, 0));
        MainLoop.until(() -> false, 50);
    }

    private static int image(View ball) {
        // The resource id the ball's background was made from, so images compare as ints.
        return shadowOf(ball.getBackground()).getCreatedFromResId();
    }

    /** The screen the game was asked to start: ZtSDKUIActivity at page flag, set up. */
    private static ZtSDKUIActivity open(Activity game, int flag) {
        // Runs the loop so the start the click posted has happened.
        MainLoop.until(() -> false, 50);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(ZtSDKUIActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(flag, page.getIntExtra("init_fragment", -1));
        ZtSDKUIActivity ui = Robolectric.buildActivity(ZtSDKUIActivity.class, page).setup().get();
        MainLoop.until(() -> false, 50);
        return ui;
    }

    /** The texts of the shown views under v. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // isShown also checks the parents, so text under hidden groups is left out.
        if (v.isShown() && v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
