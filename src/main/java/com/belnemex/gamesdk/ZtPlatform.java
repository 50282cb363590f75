package com.belnemex.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.gamesdk.ZtCallBackListener.OnCallbackListener;
import com.belnemex.gamesdk.ZtCallBackListener.OnExitPlatformListener;
import com.belnemex.gamesdk.ZtCallBackListener.OnLoginProcessListener;
import com.belnemex.gamesdk.ZtCallBackListener.OnPayProcessListener;
import com.belnemex.gamesdk.base.ZtAppInfo;
import com.belnemex.gamesdk.fragmentdialog.ZtExitDialogFragment;
import com.belnemex.gamesdk.gamenotice.ZtShowGameNotice;
import com.belnemex.gamesdk.net.service.SystemService;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.statistics.util.Util;
import com.belnemex.gamesdk.utils.ImageUtils;

/**
 * 中台SDK api
 */
public class ZtPlatform {

	/**
	 * Operation type codes that are stored in CTRL_TYPE.
	 */
	public static final int CTRL_PAY = 1; // 充值
	public static final int CTRL_LOGIN = 2; // 用户切换

	/**
	 * Order-request states that are stored in GETORDER_STATU.
	 */
	public static final int GETORDER_BEGIN = 3; // 请求订单开始
	public static final int GETORDER_END = 4; // 请求订单结束

	/**
	 * A single lazily created instance is shared by every caller through getInstance().
	 */
	private static ZtPlatform commplatform = null;

	/**
	 * 操作类型 CTRL_PAY 或 CTRL_LOGIN
	 */
	public static int CTRL_TYPE;
	/**
	 * 请求订单状态 GETORDER_BEGIN 或 GETORDER_END
	 */
	public static int GETORDER_STATU;

	/**
	 * Orientation codes for ztSetScreenOrientation.
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
	public static final int SCREEN_ORIENTATION_AUTO = 2;

	/**
	 * 支付参数
	 */
	public ZTPayParams mPayParams;

	/**
	 * sdk version
	 */
	private final String mVersion = "v38.2.2";

	private ZtPlatform() {
	}

	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static ZtPlatform getInstance() {
		if (commplatform == null) {
			commplatform = new ZtPlatform();
		}
		return commplatform;
	}

	/**
	 * 中台系统初始化，SDK初始化操作
	 */
	public void ztInitSDK(Activity activity) {
		// The app id and key are read from the manifest metadata of the given activity. Prefixing
		// "" turns each value into a String, so a missing key still produces a string rather than
		// null.
		ZtAppInfo appInfo = new ZtAppInfo();
		appInfo.setCtx(activity);
		appInfo.setAppId("" + Util.getIntFromMateData(activity, "BELNEMEX_GAME_ID"));
		appInfo.setAppKey("" + Util.getStringFromMateData(activity, "BELNEMEX_APP_KEY"));
		// Login, pay and account calls below all delegate to ZtControlCenter, so this call should
		// come first.
		ZtControlCenter.getInstance().init(appInfo);
	}

	/**
	 * 把账号是否自动登陆状态存到SharedPreferences
	 * @param isAutoLogin
	 */
	public void setAutoLogin(Activity activity,boolean isAutoLogin) {
		ImageUtils.setSharePreferences(activity,"belnemex_is_auto_login",isAutoLogin);
	}

	/**
	 * 设置游戏屏幕方向
	 * @param type	SCREEN_ORIENTATION_PORTRAIT... 
	 */
	public void ztSetScreenOrientation(int type) {
		ZtControlCenter.getInstance().setScreenOrientation(type);
	}

	/**
	 * 平台退出
	 * 
	 * @param activity
	 *            游戏入口Activity
	 * @param exitListener
	 *            普通退出界面
	 */
	public void ztExit(Activity activity,
					   ZtExitDialogFragment.ZtExitListener exitListener) {
			// The listener passed in decides what happens when the user confirms or cancels the
			// exit dialog.
			new ZtExitDialogFragment(exitListener).show(
					activity.getFragmentManager(), "退出确认");
	}

	/**
	 * 判断sdk状态
	 * 
	 * @param context
	 * @return false已经在登录或未登录 true已经登录
	 */
	public boolean ztIsLogined(Context context) {
		return ZtControlCenter.getInstance().isLogin(context);
	}

	public String ztGetAccountName(Context context) {
		return ZtControlCenter.getInstance().getAccount(context);
	}

	/**
	 * 支付接口
	 * 
	 * @param payParams
	 *            支付参数
	 * @param listener
	 *            支付回调
	 */
	public void ztPay(ZTPayParams payParams, OnPayProcessListener listener) {
		// The params are stored before the double-click check. A call that is dropped still
		// replaces mPayParams.
		this.mPayParams = payParams;

		// 防止连续支付
		if (Util.isFastDoubleClick(ZtBaseInfo.gContext)) {
			return;
		}

		// No params are passed here; the payment flow reads the mPayParams set above.
		ZtControlCenter.getInstance().pay(ZtBaseInfo.gContext, listener);
	}

	/**
	 * 设置退出登陆回调接口
	 * 
	 * @param listener
	 *            登陆回调
	 */
	public void ztSetOnExitPlatform(OnExitPlatformListener listener) {
		ZtControlCenter.getInstance().setOnExitPlatform(listener);
	}

	/**
	 * 登出
	 * 
	 * @param context
	 * @param onCallbackListener
	 */
	public void ztLogout(Context context, OnCallbackListener onCallbackListener) {
		ZtControlCenter.getInstance().logout(context, onCallbackListener);
	}

	/**
	 * 注册
	 * 
	 * @param context
	 *            界面入口
	 */
	public void ztRegister(Context context) {
		ZtControlCenter.getInstance().register(context);
	}

	/**
	 * 判断是否已经自动登陆过
	 * 
	 * @return true 是 false 否
	 */
	public boolean ztIsAutoLogin(Context context) {
		return ZtControlCenter.getInstance().isAutoLogin(context);
	}

	/**
	 * 登录接口，先显示游戏公告再登录
	 * 
	 * @param context
	 * @param listener
	 *            登陆回调
	 */
	public void ztLogin(Context context, OnLoginProcessListener listener) {
		// 防止连续登陆
		if (Util.isFastDoubleClick(context)) {
			return;
		}

		// The context must be an Activity, or this cast throws. Login itself starts after the
		// notice is closed.
		ZtShowGameNotice.getInstance().show((Activity) context, listener);
		
	}

	public void ztEnterAppBBS(Context context) {
		ZtControlCenter.getInstance().enterAppBBS(context);
	}

	public void ztEnterAppWeb(Context context) {
		ZtControlCenter.getInstance().enterAppWeb(context);
	}

	public void ztEnterForgetPwdCenter(Context context) {
		ZtControlCenter.getInstance().enterForgetPwdCenter(context);
	}

	public String ztGetAccount(Context context) {
		return ZtControlCenter.getInstance().getAccount(context);
	}

	public String ztGetSessionId(Context context) {
		return ZtControlCenter.getInstance().getSessionId(context);
	}

	/**
	 * 获取用户id
	 * 
	 * @return 用户id
	 */
	public String ztGetUid() {
		return ZtControlCenter.getInstance().getUserID();
	}

	/**
	 * 获取注册的账号信息
	 * 
	 * @param onCallbackListener
	 */
	public void ztSetRegisterListener(
			OnCallbackListener onCallbackListener) {
		ZtControlCenter.getInstance().setRegisterListener(onCallbackListener);
	}

	/**
	 * 游戏数据上报
	 */
	public void ztUpData(Context context, int dataType, String mType, String serverID, String serverName, String userId, String roleId, String roleName, String roleLevel,
			String moneyNum) {
		// The log tag and userId are written to logcat on every report.
		Log.i("U8SDK", "-ztUpData-"+userId);
		// The app id comes from ZtBaseInfo, not from the Context argument.
		SystemService.getInstance().upDataToServer(dataType, (ZtBaseInfo.gAppId+""), mType, serverID, serverName, userId, roleId, roleName, roleLevel, moneyNum);
	}
	
	public void ztPrintVersion() {
		Log.i("version", mVersion);
	}
	
}
