/*
 * Shows a draggable floating button in a PopupWindow over an Activity. When tapped, it opens a
 * fixed deep link if a particular app is installed, and otherwise removes itself. One shared
 * instance holds the Activity, the views and the drag state. createFloat builds and shows the
 * popup, touch events move it and snap it to the left or right edge on release, and
 * destroyLinkFloat dismisses it and resets the fields so createFloat can run again. A drag of five
 * or more pixels is consumed so it does not also fire the click.
 */
package com.belnemex.gamesdk.deeplink.floatlink;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.net.service.SystemService;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;

public class ZtDeeplinkFloat implements ViewTreeObserver.OnPreDrawListener, View.OnTouchListener, View.OnClickListener {

    private static final String POSITION_RIGHT = "right";
    private static final String POSITION_LEFT = "left";
    private String url = "http://promo.example/index.html?ref=deeplink&referer=&uid='+agent_id+'&gid='+game_id+'&aid=&sid='+site_id+'&rand=1&type=1&step=6&cplaceid=0";

    private static ZtDeeplinkFloat mInstance;
    private Activity mActivity;
    private RelativeLayout mFloatLayout;
    private PopupWindow mFirstPop;
    private ImageButton mFloatView;

    private int mScreenWidth;
    private int mScreenHeight;
    private String TAG;
    private String mPosition = POSITION_LEFT;
    private boolean mbFloatShow = false;
    private int mFloatView_width;
    private int mFloatView_height;
    private int lastX;
    private int lastY;
    private int dx;
    private int dy;
    private int mScreenX;
    private String mStrUri = "qqnews://article_9528?act=restore&from=belnemex";
    private int mScreenY;

    private ZtDeeplinkFloat(){}

    /**
     * Created lazily on the first call and then shared by every caller.
     */
    public static ZtDeeplinkFloat getInstance(){
        if (mInstance == null){
            mInstance = new ZtDeeplinkFloat();
        }
        return mInstance;
    }

    public void createFloat(Activity activity){
        // mbFloatShow is set in initLayout and cleared only by destroyLinkFloat, so repeat calls
        // while the float is up do nothing.
        if (mbFloatShow) {
            return;
        }
        mActivity = activity;
        TAG = getClass().getSimpleName();
        initMeasure();
        initLayout();
    }
    private void initMeasure() {
        mScreenWidth = ImageUtils.getScreenWidth(mActivity);
        mScreenHeight = ImageUtils.getScreenHeight(mActivity);
    }
    private void initLayout() {
        mbFloatShow = true;
        LayoutInflater inflate = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
        mFloatLayout = (RelativeLayout) inflate.inflate(ResInstance.getInstance().getLayout("belnemex_deeplink_float"), null,false);
        // The popup is anchored to the first child of the decor view and placed with Gravity.LEFT
        // at x offset 0 and y offset 50.
        ViewGroup root = (ViewGroup)mActivity.getWindow().getDecorView();       // popWindow宿主
        View content = root.getChildAt(0);
        mFloatView = (ImageButton) mFloatLayout.findViewById(ResInstance.getInstance().getId("belnemex_deeplink_IB"));
        // The same button gets both touch and click listeners; onTouch returning true after a drag
        // keeps the click from firing.
        mFloatView.setOnTouchListener(this);
        mFloatView.setOnClickListener(this);
        mFloatView.getViewTreeObserver().addOnPreDrawListener(this);
        mFirstPop = new PopupWindow(mFloatLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFirstPop.showAtLocation(content, Gravity.LEFT, 0, 50);
    }

    @Override
    public void onClick(View view) {
        Log.d("belnemex","点击了");
        // Without the target app the float is torn down instead of launching anything.
        if (!CommonFunctionUtils.isAppInstalled(mActivity,"com.tencent.news")){
            destroyLinkFloat();
            return;
        }
        // Reports the agent id, site id and app id through SystemService before opening the link.
        SystemService.getInstance().zhtUpdate(CommonFunctionUtils.getAgentId(mActivity), CommonFunctionUtils.getSiteId(mActivity), ZtBaseInfo.gAppId);

        Intent intent = new Intent();
        intent.setData(Uri.parse(mStrUri));
        mActivity.startActivity(intent);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == mFloatView) {
            return touchLayoutFloatView(view, motionEvent);
        }
        return false;
    }

    @Override
    public boolean onPreDraw() {
        mFloatView_width = mFloatView.getMeasuredWidth();
        mFloatView_height = mFloatView.getMeasuredHeight();
        // Returning true lets the pending draw go ahead; the hook only records the measured size.
        return true;
    }

    private boolean touchLayoutFloatView(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The new position is the finger's travel since ACTION_DOWN added to the base
                // saved from the last drop. For example, base y 300, down at y 500 and a move to y
                // 560 give dy 360.
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;
                mFirstPop.update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                // dy keeps the value of the most recent move, so a tap with no move re-stores the
                // previous drop height.
                mScreenY = dy;
                floatViewWhereToGo(v, event);
                // Consumes the event when the finger travelled at least 5 px on either axis. A
                // release 3 px right and 2 px down returns false, and the click still fires.
                return Math.abs((int) event.getRawX() - lastX) >= 5 ? true : Math.abs((int) event.getRawY() - lastY) >= 5;
            default:
                break;
        }
        return false;
    }

    private void floatViewWhereToGo(View v, MotionEvent event) {
        int[] v_XY = new int[2];
        v.getLocationOnScreen(v_XY);

        // Compares the button's left edge on screen with half the screen width. On a 1080 px wide
        // screen, a left edge of 600 snaps right and 500 snaps left.
        if (v_XY[0] < (mScreenWidth >> 1)) {
            mScreenX = 0;
            mPosition = POSITION_LEFT;
            mFirstPop.update(- (int) event.getRawX(), mScreenY, -1, -1);
        } else {
            mPosition = POSITION_RIGHT ;
            // mScreenX becomes the base for the next drag, matching the edge the popup was just
            // moved to.
            mScreenX = mScreenWidth;
            mFirstPop.update(mScreenWidth, mScreenY, -1, -1);
        }
        switchFloatImg(mPosition);
    }

    private void switchFloatImg(String strDirection) {
        // Any position other than POSITION_RIGHT uses the left-facing image.
        int res =  ResInstance.getInstance().getDrawable("belnemex_deeplink_left");
        if (strDirection.equals(POSITION_RIGHT)){
            res =  ResInstance.getInstance().getDrawable("belnemex_deeplink_right");
        }
        Resources resources = mActivity.getResources();
        Drawable myDrawable = resources.getDrawable(res);
        mFloatView.setBackgroundDrawable(myDrawable);
    }

    /**
     * Resets drag state and the show flag even when no popup is showing, so the next float starts
     * at the origin, and lets go of the Activity and its views.
     */
    public void destroyLinkFloat() {
        if (mFirstPop != null && mFirstPop.isShowing()){
            mFirstPop.dismiss();
        }
        mbFloatShow = false;
        mActivity = null;
        mFloatLayout = null;
        mFloatView = null;
        mFirstPop = null;
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }
}
