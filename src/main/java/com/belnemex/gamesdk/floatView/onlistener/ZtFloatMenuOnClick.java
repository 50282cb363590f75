/*
 * A click listener for the floating menu that the float icon opens. It handles two kinds of click:
 * one of the eight menu items, or any other view it is registered on, which toggles the menu. A
 * menu item click saves the chosen page code to shared preferences under one key, hides both menu
 * layouts and reports the choice through the ZtFloatViewOntouch singleton. A toggle click picks
 * the left or right layout from mPosition, which the owner sets with setPosition, shows or hides
 * that layout, and posts HANDLER_POP_SHOW or HANDLER_POP_HINT to the main handler.
 */
package com.belnemex.gamesdk.floatView.onlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnemex.gamesdk.utils.Constants;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;

public class ZtFloatMenuOnClick implements View.OnClickListener {

    private ImageButton mFloatView;
    private Context mContext;
    private int[] v_XY;
    private Handler mHandler;
    private final int RIGHT = 10003;
    private final int LEFT = Constants.HANDLER_POSITION_LEFT;
    /**
     * Holds the edge the icon is docked on and starts as LEFT; onClick compares it with LEFT and
     * Constants.HANDLER_POSITION_RIGHT to choose which layout to toggle.
     */
    private int mPosition = LEFT;
    private boolean mIsPopShow = false;
    /**
     * leftRadioGroup is the menu that opens when the icon sits on the right edge, and
     * rightRadioGroup the one that opens when it sits on the left edge.
     */
    private LinearLayout leftRadioGroup;
    private LinearLayout rightRadioGroup;
    private View mParentView ;
    /**
     * These are the message items, whose top drawable is swapped each time their layout is opened.
     */
    private TextView rb_msg_left;
    private TextView rb_msg_right;

    public ZtFloatMenuOnClick(Context context, Handler mainHandler,
            ImageButton mFloatView, LinearLayout leftRadioGroup, LinearLayout rightRadioGroup) {
        mContext = context;
        mHandler = mainHandler;
        this.mFloatView = mFloatView;
        this.leftRadioGroup = leftRadioGroup;
        this.rightRadioGroup = rightRadioGroup;
        // The same listener goes on all eight items, so onClick must tell them apart by id. Each
        // lookup must find its view, because setOnClickListener is called straight on the result.
        leftRadioGroup.findViewById(ResInstance.getInstance().getId("rb_home_left")).setOnClickListener(this);
        leftRadioGroup.findViewById(ResInstance.getInstance().getId("rb_msg_left")).setOnClickListener(this);
        leftRadioGroup.findViewById(ResInstance.getInstance().getId("rb_kf_left")).setOnClickListener(this);
        leftRadioGroup.findViewById(ResInstance.getInstance().getId("rb_gift_left")).setOnClickListener(this);
        rightRadioGroup.findViewById(ResInstance.getInstance().getId("rb_home_right")).setOnClickListener(this);
        rightRadioGroup.findViewById(ResInstance.getInstance().getId("rb_msg_right")).setOnClickListener(this);
        rightRadioGroup.findViewById(ResInstance.getInstance().getId("rb_kf_right")).setOnClickListener(this);
        rightRadioGroup.findViewById(ResInstance.getInstance().getId("rb_gift_right")).setOnClickListener(this);
        rb_msg_left = ((TextView)leftRadioGroup.findViewById(ResInstance.getInstance().getId("rb_msg_left")));
        rb_msg_right = ((TextView)rightRadioGroup.findViewById(ResInstance.getInstance().getId("rb_msg_right")));
    }

    public void setLayoutNull(){

    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Both layouts are hidden whatever the argument is; hint only decides whether mIsPopShow is
     * also reset to false.
     */
    public void setPopToHint(boolean hint) {
        if(hint){
            mIsPopShow = false ;
        }
        if(leftRadioGroup != null){
            if(leftRadioGroup.getVisibility() == View.VISIBLE){
                leftRadioGroup.setVisibility(View.GONE);
            }
        }
        if(rightRadioGroup != null){
            if(rightRadioGroup.getVisibility() == View.VISIBLE){
                rightRadioGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides any visible layout the same way setPopToHint does, but leaves mIsPopShow unchanged.
     */
    public void destroy(){
        if(leftRadioGroup != null){
            if(leftRadioGroup.getVisibility() == View.VISIBLE){
                leftRadioGroup.setVisibility(View.GONE);
            }
        }
        if(rightRadioGroup != null){
            if(rightRadioGroup.getVisibility() == View.VISIBLE){
                rightRadioGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        int index = 0 ;
        boolean menuClick = false;
        boolean isright = false;
        // Each branch matches a left/right pair of ids, and isright becomes true only for the item
        // in the left layout. For example, rb_home_left stores and selects
        // Constants.FRAGMENT_HOMEPAGE with isright true, while rb_home_right selects the same page
        // with isright false.
        if (arg0.getId() == ResInstance.getInstance().getId("rb_home_left")|| arg0.getId() == ResInstance.getInstance().getId("rb_home_right")) {
            // 存储首页界面标志值
            ImageUtils.setSharePreferences(mContext,
                    "belnemex_personcenter_radiobutton_number",
                    Constants.FRAGMENT_HOMEPAGE);
            index = Constants.FRAGMENT_HOMEPAGE;
            menuClick = true;
            if(arg0.getId() == ResInstance.getInstance().getId("rb_home_left")){
                isright=true;
            }
        } else if (arg0.getId() == ResInstance.getInstance().getId("rb_msg_left")|| arg0.getId() == ResInstance.getInstance().getId("rb_msg_right")) {
            // 存储消息界面标志值
            ImageUtils.setSharePreferences(mContext,
                    "belnemex_personcenter_radiobutton_number",
                    Constants.FRAGMENT_MSG);
            index = Constants.FRAGMENT_MSG;
            menuClick = true;
            if(arg0.getId() == ResInstance.getInstance().getId("rb_msg_left")){
                isright=true;
            }
        } else if (arg0.getId() == ResInstance.getInstance().getId("rb_kf_left")|| arg0.getId() == ResInstance.getInstance().getId("rb_kf_right")) {
            // 存储客服界面标志值
            ImageUtils.setSharePreferences(mContext,
                    "belnemex_personcenter_radiobutton_number",
                    10012);
            index = 10012;
            menuClick = true;
            if(arg0.getId() == ResInstance.getInstance().getId("rb_kf_left")){
                isright=true;
            }
        } else if (arg0.getId() == ResInstance.getInstance().getId("rb_gift_left")|| arg0.getId() == ResInstance.getInstance().getId("rb_gift_right")) {
            // 存储礼包界面标志值
            ImageUtils.setSharePreferences(mContext,
                    "belnemex_personcenter_radiobutton_number",
                    Constants.FRAGMENT_GIFT);
            index = Constants.FRAGMENT_GIFT;
            menuClick = true;
            if(arg0.getId() == ResInstance.getInstance().getId("rb_gift_left")){
                isright=true;
            }
        }
        // Trace for rb_msg_left: both layouts are hidden, then the handler gets what
        // HANDLER_POPDISMISS, obj true and arg1 FRAGMENT_MSG. The return keeps an item click from
        // also reaching the toggle code below.
        if (menuClick) {
            setPopToHint(true);
            ZtFloatViewOntouch.getInstance().isFloatHint(isright, Constants.HANDLER_POPDISMISS, index);
            return;
        }
        // Any registered view other than a menu item ends up here and toggles the layout that
        // belongs to the current docked edge.
        getPoint();
        Message msg = mHandler.obtainMessage();
        switch (mPosition) {
            // float icon docked on the left: the menu opens on its right side
            case LEFT:
                // If the layout is already open, this click closes it. Otherwise it opens it.
                if (rightRadioGroup != null
                        && rightRadioGroup.getVisibility() == View.VISIBLE) {
                    rightRadioGroup.setVisibility(View.GONE);
                    msg.what = Constants.HANDLER_POP_HINT;
                    msg.obj = true;
                } else {
                    // The message icon shows the "news" drawable only when Constants.NEWS_CONTENT
                    // is not empty, and the plain small drawable when it is null or empty. The
                    // check runs on every open, so the icon matches the content at that moment.
                    if(TextUtils.isEmpty(Constants.NEWS_CONTENT)){
                        rb_msg_right.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(ResInstance
                                .getInstance().getDrawable("belnemex_msg_check_small")),null,null);
                    }else{
                        rb_msg_right.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(ResInstance
                                .getInstance().getDrawable("belnemex_msg_check_news")),null,null);
                    }
                    rightRadioGroup.setVisibility(View.VISIBLE);
                    msg.obj = true;
                    msg.what = Constants.HANDLER_POP_SHOW;
                }
                break;
            // float icon docked on the right: the menu opens on its left side
            case Constants.HANDLER_POSITION_RIGHT:
                if (leftRadioGroup != null
                        && leftRadioGroup.getVisibility() == View.VISIBLE) {
                    leftRadioGroup.setVisibility(View.GONE);
                    msg.what = Constants.HANDLER_POP_HINT;
                    // Hiding from the right-docked side posts obj false, while hiding from the
                    // left-docked side posts obj true. Both show paths post obj true.
                    msg.obj = false;
                } else {
                    if(TextUtils.isEmpty(Constants.NEWS_CONTENT)){
                        rb_msg_left.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(ResInstance
                                .getInstance().getDrawable("belnemex_msg_check_small")),null,null);
                    }else{
                        rb_msg_left.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(ResInstance
                                .getInstance().getDrawable("belnemex_msg_check_news")),null,null);
                    }
                    leftRadioGroup.setVisibility(View.VISIBLE);
                    msg.obj = true;
                    msg.what = Constants.HANDLER_POP_SHOW;
                }
                break;
        }
        // When mPosition matches neither case, no field is set and the message goes out with the
        // defaults from obtainMessage.
        mHandler.sendMessage(msg);
    }


    /**
     * Stores the float icon's current on-screen x and y in v_XY.
     */
    private void getPoint() {
        v_XY = new int[2];
        mFloatView.getLocationOnScreen(v_XY);
    }
}
