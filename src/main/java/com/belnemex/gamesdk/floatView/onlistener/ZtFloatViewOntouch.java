/*
 * Drags the floating icon as a single shared touch listener, snaps it to the nearest side edge on
 * release, and reports events through a Handler. setZtFloatViewOntouch must be called before any
 * touch, because every event path uses the handler and the float view it stores. DOWN records the
 * start point, or, in small mode, posts HANDLER_FLOAT_SMALL and ignores the rest of the gesture.
 * MOVE shifts the view by the finger's travel plus the last docked position, and UP docks the view
 * and posts the side it chose, marked as a tap or a drag. ZtFloatMenuOnClick also uses the
 * singleton, through isFloatHint, to post menu results.
 */
package com.belnemex.gamesdk.floatView.onlistener;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.utils.Constants;
import com.belnemex.gamesdk.utils.ZtUtils;
import com.belnemex.sdk.UmentUtils;

public class ZtFloatViewOntouch implements View.OnTouchListener {
    /**
     * Created on the first getInstance call and shared from then on, so the handler and view set
     * on it apply to every caller.
     */
    private static ZtFloatViewOntouch instance;
    private int lastX;
    private int lastY;

    private int dx;
    private int dy;
    /**
     * The position the view was docked at after the last release. MOVE adds it to the finger's
     * travel, so a new drag starts from where the view rests.
     */
    private int mScreenX;
    private int mScreenY;
    private Handler mHandler;
    private ZtFloatView mFloatLayout;
    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false;
    /**
     * Cleared by a small-mode DOWN, so the MOVE events that follow are ignored. Set again on UP.
     */
    private boolean mIsSendMsg = true;
    private boolean mIsStartTimer = false ;
    private Context mContext ;
    /**
     * Becomes true on the first handled MOVE. Until then, on API 24 (Build.VERSION_CODES.N),
     * floatViewToGo reads y from the view itself.
     */
    private boolean isInit = false ;
    public static ZtFloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new ZtFloatViewOntouch();
        }
        return instance;
    }

    public void setZtFloatViewOntouch(Context context,Handler mHandler,ZtFloatView mFloatLayout){
        this.mHandler=mHandler;
        this.mFloatLayout=mFloatLayout;
        mContext = context ;
    }

    /**
     * Passes the small-mode flag on to the float view's setFloatWhite as well as storing it for
     * onTouch.
     */
    public void setIsFloatSmall(boolean isFloatSmall){
        mIsFloatSmall = isFloatSmall ;
        mFloatLayout.setFloatWhite(mIsFloatSmall);
    }

    public void setIsPopShow(boolean isPopShow){
        mIsPopShow = isPopShow ;
    }

    private Message floatViewToGo(View v, MotionEvent event, Message msg) {
        int[] v_XY = new int[2];
        v.getLocationOnScreen(v_XY);
         mScreenX = 0;
        // The side is chosen by comparing the view's left x with half the screen width. For
        // example, with a 1080 px width, x 400 is below 540, so the view docks at x 0. At x 600 it
        // docks at 1080 minus the content width, which is 960 for a content width of 120.
        if (v_XY[0] < ZtUtils.getScreenWidth(mContext) >> 1) {
            // On API 24, before any drag has set mScreenY, the view's real on-screen y is used so
            // docking keeps its height.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N && !isInit){
                mScreenY = v_XY[1];
            }
            mFloatLayout.update(0, mScreenY, -1, -1);
            msg.what = Constants.HANDLER_POSITION_LEFT;
        } else {
            mFloatLayout.setInScreenY(mScreenY);
            mFloatLayout.getContentView().measure(0, 0);
            // On the right branch mScreenX stays at this edge offset, which the next drag uses as
            // its base.
            mScreenX = ZtUtils.getScreenWidth(mContext)
                    - mFloatLayout.getContentView().getWidth();
            mFloatLayout.update(mScreenX, mScreenY, -1, -1);
            msg.what = Constants.HANDLER_POSITION_RIGHT;
        }
        return msg;
    }

    /**
     * Posts one message with obj = isHint, what = flagMsg and arg1 = position. It does nothing if
     * no handler has been set yet.
     */
    public void isFloatHint(boolean isHint,int flagMsg,int position){
        if (mHandler != null){
            Message msg = mHandler.obtainMessage();
            msg.obj = isHint ;
            msg.what = flagMsg ;
            msg.arg1 = position ;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Same, with position 0.
     */
    public void isFloatHint(boolean isHint,int flagMsg){
        isFloatHint(isHint, flagMsg, 0);
    }

    /**
     * When true, the next MOVE posts HANDLER_FLOAT_MOVE once and clears the flag.
     */
    public void isStartTimer(boolean isTimer){
        mIsStartTimer = isTimer ;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The analytics event is sent on every DOWN, before the small-mode check.
                UmentUtils.upload18ClickUcenterIconEvent(mContext);
                Log.i("belnemex", "mIsFloatSmall : " + mIsFloatSmall);
                // In small mode the icon only asks to be restored. Returning true consumes the
                // DOWN, and clearing mIsSendMsg stops any later MOVE from dragging.
                if (mIsFloatSmall){
                    Message msg = mHandler.obtainMessage();
                    msg.what = Constants.HANDLER_FLOAT_SMALL ;
                    msg.obj = false ;
                    mHandler.sendMessage(msg);
                    Log.i("belnemex", "小图标，拦截");
                    mIsSendMsg = false ;
                    return true ;
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // This check sits before the early returns below, so the timer message goes out
                // even when the drag itself is ignored.
                if(mIsStartTimer){//第一次移动启动计时器
                    Message message = mHandler.obtainMessage();
                    message.what = Constants.HANDLER_FLOAT_MOVE ;
                    mHandler.sendMessage(message);
                    mIsStartTimer=false;
                }
                if(!mIsSendMsg){
                    return false ;
                }
                if(mIsPopShow){
                    return false ;
                }
                // Worked example: a finger going from raw x 500 to 560, with mScreenX 0, puts the
                // view at x 60.
                dx = (int) event.getRawX() - lastX+mScreenX;
                dy = (int) event.getRawY() - lastY+mScreenY;
                isInit = true ;
                // Only on API 24, dy is clamped to between 0 and the screen height minus the float
                // view's height.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
                    //通知栏高度+"系统右下角活动浮动窗口能容纳的控件总高度"，进行高度修正
                    if(dy < 0){
                        dy = 0 ;
                    }
                    if(dy > ZtUtils.getScreenHeight(mContext) - mFloatLayout.getmFloatView().getHeight()){
                        dy = ZtUtils.getScreenHeight(mContext) - mFloatLayout.getmFloatView().getHeight();
                    }
                }
                mFloatLayout.update(dx, dy, -1, -1);

                break;
            case MotionEvent.ACTION_UP:
                mIsSendMsg=true;
                // The y reached by the drag becomes the docked y. If there was no MOVE, the
                // previous dy is used again.
                mScreenY = dy;
                Message msg = mHandler.obtainMessage();
                msg = floatViewToGo(v, event, msg);
                // Travel under 10 px on both axes counts as a tap. Returning false lets the view's
                // own onTouchEvent handle the UP, which is where a click is detected. A drag
                // returns true and consumes the UP, so no click fires. In both cases the message
                // carries the docked side, with obj false for a tap and true for a drag.
                if (Math.abs((int) event.getRawX() - lastX) < 10
                        && Math.abs((int) event.getRawY() - lastY) < 10) {
                    msg.obj = false ;
                    mHandler.sendMessage(msg);
                    return false;
                } else {
                    msg.obj = true ;
                    mHandler.sendMessage(msg);
                    return true;
                }
        }
        return false;
    }
    
    /**
     * Clears only the stored coordinates. The flags, the handler and the float view stay on the
     * singleton.
     */
    public void onDestroy(){
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }
}
