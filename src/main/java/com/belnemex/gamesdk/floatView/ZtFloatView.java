/*
 * Keeps one floating SDK button over the game. startFloatView inflates the layout into this
 * PopupWindow, anchors it on the activity's content view and starts a 100 ms timer; after about
 * three seconds the timer swaps in an edge icon and marks the button small. The touch and menu
 * listeners report back through mHandler, whose messages restart or cancel that timer, move the
 * popup to the right edge and open ZtSDKUIActivity pages. News fetched by checkNews is stored in
 * Constants.NEWS_* and decides between the news icon and the normal icons. startFloatView must run
 * first, because the other methods use the mContext and views it sets.
 */
package com.belnemex.gamesdk.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.dialog.ZtUserCenterDialog;
import com.belnemex.gamesdk.floatView.onlistener.ZtFloatMenuOnClick;
import com.belnemex.gamesdk.floatView.onlistener.ZtFloatViewOntouch;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.Constants;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.gamesdk.utils.ZtUtils;
import com.belnemex.sdk.UmentUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ZtFloatView extends PopupWindow {

	/**
	 * Lazily created singleton. The checkNews callback also reaches back into it through
	 * getInstance.
	 */
	private static ZtFloatView mInstance;
	public ZtFloatView(){}
	public static ZtFloatView getInstance(){
		if(mInstance==null){
			mInstance = new ZtFloatView();
		}
		return mInstance;
	}
		
	private ImageButton mFloatView;
	private Activity mContext;

	/**
	 * Timer ticks since the last startTimer or cancelTimer. Both reset it to 0.
	 */
	private int mCnt;
	private Timer mTimer;
	private View mFloatLayout;
	private ZtFloatMenuOnClick mFloatViewOnClick;
	/**
	 * True from HANDLER_POP_SHOW until HANDLER_POPDISMISS or HANDLER_POP_HINT. While it is true,
	 * the handler cancels the timer after each message.
	 */
	private boolean mIsPopMenuShow;
	/**
	 * Y coordinate that updateToRight uses when it moves the popup to the right edge. It is set
	 * from outside through setInScreenY.
	 */
	private int inScreenY=0;
	
	public void setInScreenY(int inScreenY) {
		this.inScreenY = inScreenY;
	}

	private final int POSITIONLEFT = Constants.HANDLER_POSITION_LEFT;
	private final int POSITIONRIGHT = Constants.HANDLER_POSITION_RIGHT;
	/**
	 * Starts on the left. The position messages store msg.what itself here, so the position
	 * constants double as message codes.
	 */
	private int mPosition = POSITIONLEFT;
	private LinearLayout belnemex_rg_left;
	private LinearLayout belnemex_rg_right;
	private LinearLayout belnemex_ll_float;
	private View mParentView;

	public ImageButton getmFloatView() {
		return mFloatView;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The timer restarts only if the icon has not shrunk yet. The layout is shown again
			// either way.
			case Constants.HANDLER_RUNONFOREGROUND: // 触摸结束
				if (!mIsFloatViewSmall) {
					startTimer();
				}
				mFloatLayout.setVisibility(View.VISIBLE);
				mFloatViewOnClick.setPopToHint(false);
				ZtFloatViewOntouch.getInstance().setIsPopShow(false);
		
				break;
			case Constants.HANDLER_FLOAT_MOVE: // 触摸开始
				cancelTimer();
				break;

			case Constants.HANDLER_POP_SHOW: // 点击浮标，显示菜单
				mIsPopMenuShow = true;
				ZtFloatViewOntouch.getInstance().setIsPopShow(true);
				cancelTimer();
				
				break;
			case Constants.HANDLER_RUNONBACKGROUND: // 隐藏浮标
				mFloatLayout.setVisibility(View.GONE);
				mFloatViewOnClick.setPopToHint(true);
				break;
			case Constants.HANDLER_FLOAT_SMALL: // 刷新浮标图标
				refreshFloatIcon();
				// 有公告时保留公告图标
				if (TextUtils.isEmpty(Constants.NEWS_CONTENT)) {
					showRed();
				}
				break;

			case Constants.HANDLER_POPDISMISS: // 点击菜单项
				// 标识固定浮标不隐藏
				ZtFloatViewOntouch.getInstance().setIsPopShow(false);
				mIsPopMenuShow = false;
				startTimer();
				// msg.obj must carry a non-null Boolean, because it is unboxed here.
				boolean isright = (Boolean) msg.obj;
				if(isright){
					updateToRight();
				}
				// arg1 picks the page, mapped to init_fragment 0, 1, 2 (for arg1 10012) or 8. The
				// gift and service entries also upload a click event.
				if (msg.arg1 == Constants.FRAGMENT_HOMEPAGE) { // 账号中心
					Activity context = (Activity)ZtBaseInfo.gContext;
					Intent intent = new Intent(context, ZtSDKUIActivity.class);
					intent.putExtra("init_fragment", 0);
					context.startActivity(intent);
				} else if (msg.arg1 == Constants.FRAGMENT_GIFT) { // 礼包
					Activity context = (Activity)ZtBaseInfo.gContext;
					Intent intentgift = new Intent(context, ZtSDKUIActivity.class);
					intentgift.putExtra("init_fragment", 1);
					context.startActivity(intentgift);
					UmentUtils.upload20UcenterClickEvent(context, 4);
				} else if (msg.arg1 == 10012) { // 客服
					Activity context = (Activity)ZtBaseInfo.gContext;
					Intent intentservice = new Intent(context, ZtSDKUIActivity.class);
					intentservice.putExtra("init_fragment", 2);
					context.startActivity(intentservice);
					UmentUtils.upload20UcenterClickEvent(context, 5);
				} else if (msg.arg1 == Constants.FRAGMENT_MSG) { // 公告
					Activity context = (Activity)ZtBaseInfo.gContext;
					Intent intentnews = new Intent(mContext, ZtSDKUIActivity.class);
					intentnews.putExtra("init_fragment", 8);
					context.startActivity(intentnews);
				}
				break;
			case Constants.HANDLER_POSITION_RIGHT: // 切换浮动框和图标在右边
				// Both position cases store msg.what, pass it to the menu listener and restart the
				// shrink countdown.
				mPosition = msg.what;
				mFloatViewOnClick.setPosition(mPosition);
				startTimer();
				break;
			case Constants.HANDLER_POSITION_LEFT: // 切换浮动框和图标在左边
				mPosition = msg.what;
				mFloatViewOnClick.setPosition(mPosition);
				startTimer();
				
				break;
			case Constants.HANDLER_POP_HINT: // 隐藏PopupWindow
				mIsPopMenuShow = false;
				ZtFloatViewOntouch.getInstance().setIsPopShow(false);
				// This is the reverse of HANDLER_POPDISMISS: the popup moves to the right edge
				// when the flag is false.
				boolean isRight = (Boolean) msg.obj;
				if(!isRight){
					updateToRight();
				}
				startTimer();
				// Returns instead of breaking, so the trailing menu check is skipped. The flag was
				// just cleared anyway.
				return;
			default:
				break;
			}
			// This check applies to every case except HANDLER_POP_HINT. For example, a
			// HANDLER_RUNONFOREGROUND while the menu is open starts the timer and then cancels it
			// here.
			if(mIsPopMenuShow){
				cancelTimer();
			}
		};
	};

	/**
	 * Set true by the timer after the edge icon is posted and reset by refreshFloatIcon. While it
	 * is true, a click does not open the user center.
	 */
	private boolean mIsFloatViewSmall;

	/**
	 * 	显示浮标
	 * @param context
	 */
	public void startFloatView(Activity context) {
		// Order matters: initView sets the views that startTimer and checkNews use.
		this.mContext = context;
		initView();
		startTimer();
		// 设置游戏过程中公告
		checkNews();
	}


	private void checkNews() {
		String url = "https://"+com.belnemex.statistics.entity.Constants.MAIN_DOMAIN+"/user/gameNews.php";

		// Posts the session username and the SDK version. The reply is read only for ret, title,
		// content, news_id, read and force.
		ZtHttpUtils.getInstance().post().url(url).addParams("username", ZtBaseInfo.gSessionObj.getUname()).addParams("sdk_version_code", com.belnemex.statistics.entity.Constants.SDK_VERSION).build().executeUnionId(new StringCallback() {
			@Override
			public void onResult(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getString("ret") != null) {
						// Title, content and ID are stored first. A "read" value of "1" then
						// clears them, so only unread news keeps NEWS_CONTENT non-empty and the
						// news icon in use.
						if (json.getString("ret").equals("1")) {
							Constants.NEWS_TITLE = json.getString("title");
							Constants.NEWS_CONTENT = json.getString("content");
							Constants.NEWS_ID = json.getString("news_id");
							if (json.getString("read").equals("1")) {
								Constants.NEWS_TITLE = "";
								Constants.NEWS_CONTENT = "";
								Constants.NEWS_ID = "";
							} else {
								// Forced news opens page 8 immediately and restores the full-size
								// news icon.
								if (json.getString("force") != null && json.getString("force").equals("1")) {
									Intent intent = new Intent(mContext, ZtSDKUIActivity.class);
									intent.putExtra("init_fragment", 8);
									mContext.startActivity(intent);
									ZtFloatView.getInstance().refreshFloatIcon();
								}
							}
						}
					}
				} catch (JSONException e) {
					// getString throws on a missing key. For example, a reply without "read" keeps
					// the stored news but skips the force check.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 	初始化浮标
	 */
	private void initView() {
		// Inflated with no root. The popup's own WRAP_CONTENT size below governs the layout.
		mFloatLayout = LayoutInflater.from(mContext).inflate(ResInstance.getInstance().getLayout("belnemex_service_floatwindow"), null, false);
		mFloatView = (ImageButton) mFloatLayout.findViewById(ResInstance.getInstance().getId("img_floatwindows"));
		belnemex_rg_right = (LinearLayout) mFloatLayout.findViewById(ResInstance.getInstance().getId("belnemex_rg_right"));
		belnemex_rg_left = (LinearLayout) mFloatLayout.findViewById(ResInstance.getInstance().getId("belnemex_rg_left"));
		belnemex_ll_float = (LinearLayout) mFloatLayout.findViewById(ResInstance.getInstance().getId("belnemex_ll_float"));
		showRed();


		// The first child of the decor view serves as the anchor for showAtLocation.
		ViewGroup parent = (ViewGroup) mContext.getWindow().getDecorView();
		View v = parent.getChildAt(0);
		mParentView = v;
		mFloatViewOnClick = new ZtFloatMenuOnClick(mContext, mHandler, mFloatView,belnemex_rg_left,belnemex_rg_right);

		ZtFloatViewOntouch.getInstance().setZtFloatViewOntouch(mContext, mHandler,this);

		mFloatView.setOnTouchListener(ZtFloatViewOntouch.getInstance());

		mFloatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clicks on a shrunk icon are ignored. Only the full-size icon opens the
				// user-center dialog.
				if(!mIsFloatViewSmall){
					ZtUserCenterDialog ztUserCenterDialog = new ZtUserCenterDialog();
					ztUserCenterDialog.show(mContext.getFragmentManager(), "ztUserCenterDialog");
				}
			}
		});
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setContentView(mFloatLayout);
		// Placement runs only on the first show, so calling initView again does not re-anchor a
		// visible popup.
		if (!isShowing()) {

			// Manifest metadata "BELNEMEX_LOCATION" selects the starting edge position: 0 is top, 1
			// is middle, 2 is bottom, and any other value falls back to top.
			int location = ZTHttpUtils.getIntFromMateData(ZTSDK.getInstance().getContext(), "BELNEMEX_LOCATION");

			Log.i("belnemex","location: "+location);
			if(location == 0){
				showAtLocation(v, Gravity.TOP | Gravity.LEFT, 0, 0);
			}else if(location == 1){
				showAtLocation(v, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0);
			}else if(location == 2){
				showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			}else{
				showAtLocation(v, Gravity.TOP | Gravity.LEFT, 0, 0);
			}
            /**************  浮动框位置 *******************/
			getContentView().measure(0, 0);
			
			// Finds this process's name among the running app processes by matching the current
			// pid.
			int currentPid = android.os.Process.myPid();
			ActivityManager activityManager = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
			String processName = null;
			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == currentPid) {
                	processName = appProcess.processName;
                    }
            }	
			// For one specific process name, the popup is lifted by 7/24 of the screen height,
			// e.g. 560 px on a 1920 px screen. The -1 arguments keep the current size.
			if(processName.equals("com.m1377.mobile.sgzj")){
				update(0, -ZtUtils.getScreenHeight(mContext) * 7 / 24, -1, -1);
			}
		}
	}

	private boolean mIsFirstLogin = true;
	/**
	 * Each call resets the count, so the three-second countdown starts over after any touch or
	 * menu action.
	 */
	private void startTimer() {
		ZtFloatViewOntouch.getInstance().setIsFloatSmall(false);
		mCnt = 0;
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Only the very first call on the singleton skips notifying the touch listener that a
		// timer started.
		if (mIsFirstLogin) {
			mIsFirstLogin = false;
		} else {
			ZtFloatViewOntouch.getInstance().isStartTimer(true);
		}

		// The first tick runs at once and later ticks every 100 ms, so mCnt reaches 30 at about
		// 2.9 s.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			public void run() {
				mCnt++;
				if (mCnt >= 30) {
					// The TimerTask runs on the Timer's own thread, so the drawable change is
					// posted to the view's UI thread.
					mFloatView.post(new Runnable() {

						@Override
						public void run() {
							Drawable btn = null;
							Resources res = mContext.getResources();
							// Icon choice order: pending news first, then the red-packet flag,
							// then the screen orientation.
							if (mPosition == POSITIONLEFT) {

								if (TextUtils.isEmpty(Constants.NEWS_CONTENT)) {
									if(ZtConnectSDK.getInstance().getRedbag()==1){
										 btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_left_red"));
									}else{
										if (ZTSDK.getInstance().getScreenOrientation() == 1) {
											btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_left"));
											Log.i("belnemex","游戏横屏");
										}else{
											Log.i("belnemex","游戏竖屏");
											btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_portrait_left"));
										}
									}
								} else {
									btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_left_news"));
								}
								mFloatView.setBackgroundDrawable(btn);
							} else if (mPosition == POSITIONRIGHT) {
								if (TextUtils.isEmpty(Constants.NEWS_CONTENT)) {
									if(ZtConnectSDK.getInstance().getRedbag()==1){
										btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_left_red"));
									}else{
										if (ZTSDK.getInstance().getScreenOrientation() == 1) {
											btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_right"));
											Log.i("belnemex","游戏横屏");
										}else{
											Log.i("belnemex","游戏竖屏");
											btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_right"));
										}
									}
								} else {
									btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_right_news"));
								}
								mFloatView.setBackgroundDrawable(btn);
								// The right-edge move waits 50 ms, so it runs after the background
								// swap, which can change the content width.
								new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										updateToRight();
									}
								}, 50);
								
							}
						}
					});
					// These flags are set on the timer thread right away, before the posted
					// runnable has run.
					mIsFloatViewSmall = true;
					ZtFloatViewOntouch.getInstance().setIsFloatSmall(true);
					// Stops this task only: mTimer may already be a newer timer started by a touch.
					cancel();
				}
			}
		}, 0, 100);
	}
	
	// 更新float window在PopuWindow右边
	public void updateToRight() {
		// The x position is the screen width minus the content width. For example, 1080 − 120 =
		// 960 places the icon flush with the right edge.
		getContentView().measure(0, 0);
		update(ZtUtils.getScreenWidth(mContext) - getContentView().getWidth(), inScreenY, -1, -1);
	}

	/**
	 * Stops any pending shrink. The timer is not replaced, so a later startTimer is needed to
	 * resume the countdown.
	 */
	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mCnt = 0;
	}

	/**
	 * Hides the popup and resets the position, touch state and timer, so the next startFloatView
	 * starts from the left.
	 */
	public void onDestroyFloatView(){
		if(mFloatViewOnClick != null){
			mFloatViewOnClick.destroy();
		}
		
		if(isShowing()){
			this.dismiss();
		}
		
		if(mFloatViewOnClick != null){
			mFloatViewOnClick.setPosition(POSITIONLEFT);
		}
		
		mPosition = POSITIONLEFT;
		ZtFloatViewOntouch.getInstance().setIsPopShow(false);
		ZtFloatViewOntouch.getInstance().onDestroy();
		cancelTimer();
		
		if(mContext != null){
			// The stored auto-login entries are also cleared or reset here.
			ZtUtils.setSharePreferences(mContext, "belnemex_auto_login", false);
			ZtUtils.setSharePreferences(mContext, "qq_auto_login", null);
			ZtUtils.setSharePreferences(mContext, "wx_auto_login", null);
		}
	}

	public ZtFloatMenuOnClick getmFloatViewOnClick() {
		return mFloatViewOnClick;
	}
	

	/**
	 * Runs on the UI thread, so it can be called from any thread. true removes the background and
	 * false sets the round white one.
	 */
	public void setFloatWhite(final boolean isWhite){
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isWhite){
					belnemex_ll_float.setBackgroundDrawable(null);
				}else{
					belnemex_ll_float.setBackgroundDrawable(mContext.getResources().getDrawable(ResInstance.getInstance().getDrawable("belnemex_round_white")));
				}
			}
		});
	}
	
	/**
	 * 	刷新浮标图标
	 */
	public void refreshFloatIcon(){
		// Restores the full-size icon: the news icon while NEWS_CONTENT is set, otherwise the
		// normal icon for the current orientation. It then restarts the shrink countdown.
		Drawable btn = null;
		Resources res = mContext.getResources();
		if(TextUtils.isEmpty(Constants.NEWS_CONTENT)){
			if (ZTSDK.getInstance().getScreenOrientation() == 1) {
				btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_normal"));
				mFloatView.setBackgroundDrawable(btn);
				Log.i("belnemex","游戏横屏");
			}else{
				btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_normal_bg"));
				Log.i("belnemex","游戏竖屏");
				mFloatView.setBackgroundDrawable(btn);
			}
		}else{
			btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_news"));
			mFloatView.setBackgroundDrawable(btn);
		}
		mIsFloatViewSmall=false;
		ZtFloatViewOntouch.getInstance().setIsFloatSmall(false);
		startTimer();
	}
/**
 * Picks the red-packet icon when getRedbag() is 1, otherwise the normal icon for the orientation.
 */
private void showRed(){
		
		Drawable btn = null;
		Resources res = mContext.getResources();
	if(ZtConnectSDK.getInstance().getRedbag()==1){
		btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_red_packet"));
	}else{
		if (ZTSDK.getInstance().getScreenOrientation() == 1) {
			btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_normal"));
			mFloatView.setBackgroundDrawable(btn);
			Log.i("belnemex","游戏横屏");
		}else{
			Log.i("belnemex","游戏竖屏");
			btn = res.getDrawable(ResInstance.getInstance().getDrawable("belnemex_logo_normal_bg"));
			mFloatView.setBackgroundDrawable(btn);
		}
	}
		// Applies the chosen drawable on every path, including the red-packet branch, which does
		// not set it itself.
		mFloatView.setBackgroundDrawable(btn);
	}
}
