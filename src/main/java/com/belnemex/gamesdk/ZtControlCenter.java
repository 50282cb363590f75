/*
 * Serves as the single entry point a game uses to drive the SDK. getInstance lazily creates one
 * shared object. init copies the app id, key, channel and context into static ZtBaseInfo fields,
 * and most later calls read those fields. pay, setDeeplink and uploadGameInfo depend on them being
 * set, so init must come first. Login, account switching, payment and the personal center open SDK
 * activities. Logout, password change, auto login and uploads are handed to ZtLoginControl or run
 * on background threads. Each callback is stored in a static ZtCallBackListener field before its
 * work starts.
 */
package com.belnemex.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.activity.ZtLoginActivity;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.base.ZtAppInfo;
import com.belnemex.gamesdk.deeplink.floatlink.ZtDeeplinkFloat;
import com.belnemex.gamesdk.dialog.ZtLoginDialog;
import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.model.CoinInfo;
import com.belnemex.gamesdk.net.service.LoginService;
import com.belnemex.gamesdk.net.service.SystemService;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.HandlerThreadUtils;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;

/**
 * @Description 游戏入口
 * 
 */
public class ZtControlCenter {

	private TelephonyManager mTeleManager = null; // SIM管理器
	/**
	 * Created on the first getInstance call; the private constructor means every caller shares
	 * this one object.
	 */
	private static ZtControlCenter instance;

	/**
	 * Starts true; cancelDialog sets it false and setContinue can set it again.
	 */
	private boolean isContinue = true;

	private LoginService mLoginService;

	/**
	 * Set only by login; registerSuccess hands it to autoLogin, so login must have run first or
	 * autoLogin receives null.
	 */
	private Context mContext;

	/**
	 * Counts setScreenOrientation calls and is used only in that method's log line.
	 */
	private int time = 0;

	/**
	 * Milliseconds the deeplink float stays up: 30 * 60 * 1000 = 1,800,000, which is 30 minutes.
	 */
	private int showDeeplinkFloatTime;

	/**
	 * Dialog registered through setmDialog; it is dismissed by cancelDialog, by the next
	 * setmDialog, and when an autoLogin finishes.
	 */
	private ZtLoginDialog mDialog;

	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	public void setmDialog(ZtLoginDialog dialog) {
		// The dialog held before is dismissed before the new one is stored. The stored reference
		// is replaced even when dialog is null.
		if (mDialog != null) {
			if (mDialog.getShowsDialog()) {
				mDialog.dismiss();
			}
		}
			mDialog = dialog;

	}
	/**
	 * The dialog is dismissed only if showing, and the reference stays in mDialog; isContinue is
	 * cleared either way.
	 */
	public void cancelDialog(){
		if (mDialog!=null) {
			if (mDialog.getShowsDialog()) {
				mDialog.dismiss();
			}
		}
		isContinue = false;
	}

	private ZtControlCenter() {
		showDeeplinkFloatTime = 30 * 60 * 1000;
		mLoginService = new LoginService();
	}

	private static final String TAG = "ZtControlCenter";

	/**
	 * 单例模式
	 * 
	 * @return
	 */
	public static ZtControlCenter getInstance() {
		if (instance == null) {
			instance = new ZtControlCenter();
		}

		return instance;
	}

	/**
	 * design 是否重启
	 * 
	 * @return
	 * 
	 */
	public boolean isRestartSwitchAccount() {

		// A static flag in ZtBaseInfo, so the setting is process-wide; switchAccount reads it to
		// choose between a restart and the login screen.
		return ZtBaseInfo.gIsRestartWhenSwitchAccount;
	}

	/**
	 * design 设置切换账号是否重启应用
	 * 
	 * @param isRestart
	 * 
	 */
	public void setRestartSwitchAccount(boolean isRestart) {

		ZtBaseInfo.gIsRestartWhenSwitchAccount = isRestart;
	}

	/**
	 * design 获取是否登陆
	 * 
	 * @param context
	 * @return
	 * 
	 */
	public boolean isLogin(Context context) {
		// Login state comes only from the ZTSDK user token: it must exist and carry a username.
		// The context argument is not used.
		if (ZTSDK.getInstance().getUToken() == null
				|| ZTSDK.getInstance().getUToken().getUsername() == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * design 获取账号，账号唯一标识
	 * 
	 * @param context
	 * @return
	 * 
	 */
	public String getAccount(Context context) {

		// Returns whatever value is stored under belnemex_account.
		return ImageUtils.getStringKeyForValue(context,
				"belnemex_account");
	}

	/**
	 * pay 支付接口
	 * 
	 * @param listener
	 * 
	 */
	public void pay(Context context, ZtCallBackListener.OnPayProcessListener listener) {
		// When not logged in, a short toast with the belnemex_no_login string is shown and nothing
		// else happens; the listener is not stored.
		if (!isLogin(context)) {
			Toast noLogin = Toast.makeText(context, ResInstance.getInstance()
					.getString("belnemex_no_login"), Toast.LENGTH_SHORT);
			noLogin.show();
			return;
		}

		// A null listener keeps the pay listener stored earlier instead of clearing it; the other
		// setters here follow the same rule.
		if (listener != null) {
			ZtCallBackListener.mOnPayProcessListener = listener;
		}
		// gContext is set by init and must be an Activity here, or this cast fails. The SDK
		// screen opens with fragment 9.
		Activity act = (Activity) ZtBaseInfo.gContext;

		Intent it = new Intent(act, ZtSDKUIActivity.class);
		it.putExtra("init_fragment", 9);
		act.startActivity(it);
	}

	/**
	 * design 设置退出平台回调
	 * 
	 * @param listener
	 * 
	 */
	public void setOnExitPlatform(ZtCallBackListener.OnExitPlatformListener listener) {
		if (listener != null) {
			ZtCallBackListener.mExitPlatformListener = listener;
		}
	}

	/**
	 * design 启动SDK 初始化是否成功
	 * 
	 * @param ntAppInfo
	 * @return
	 * 
	 */
	public int init(ZtAppInfo ntAppInfo) {

		// Returns -4 if the info, its context, app id or app key is missing; channel id may be
		// null. Nothing is stored in that case.
		if (ntAppInfo == null || ntAppInfo.getCtx() == null
				|| ntAppInfo.getAppId() == null
				|| ntAppInfo.getAppKey() == null) {
			return -4;
		}
		ZtBaseInfo.gAppId = ntAppInfo.getAppId();
		ZtBaseInfo.gAppKey = ntAppInfo.getAppKey();
		ZtBaseInfo.gChannelId = ntAppInfo.getChannelId();
		ZtBaseInfo.gContext = ntAppInfo.getCtx();
		// Drops any earlier session, so getSessionId and getUserID return null until a new login
		// sets it.
		ZtBaseInfo.gSessionObj = null;

		// The info upload starts only when the stored flag belnemex_is_upload is true.
		boolean isUpload = ImageUtils.getStringKeyForBoolValue(
				ntAppInfo.getCtx(), "belnemex_is_upload");
		if (isUpload) {
			// 上报信息
			ZtLoginControl.getInstance().uploadInfo(ntAppInfo.getCtx());
		}


        Log.i(TAG, "sdk version:" + getVersion());

		// 1 signals success, as opposed to -4 above.
		return 1;
	}

	/**
	 * 界面横竖屏显示
	 * 
	 * @param ori
	 */
	public void setScreenOrientation(int ori) {

		int newOri;
		// Maps platform constants onto ActivityInfo values, and unknown input falls back to sensor
		// just like AUTO. For example, SCREEN_ORIENTATION_LANDSCAPE stores
		// ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
		switch (ori) {
		case ZtPlatform.SCREEN_ORIENTATION_PORTRAIT:
			newOri = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case ZtPlatform.SCREEN_ORIENTATION_LANDSCAPE:
			newOri = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case ZtPlatform.SCREEN_ORIENTATION_AUTO:
			newOri = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		default:
			newOri = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		}
		// The value is only stored in ZtBaseInfo; no activity's orientation is changed here.
		ZtBaseInfo.screenOrientation = newOri;
		time++;
		Log.i("belnemex", "ZtBaseInfo.screenOrientation ==" + ZtBaseInfo.screenOrientation + "time = " + time);
	}

	/**
	 * 登陆接口
	 * 
	 * @param context
	 * 
	 */
	public void login(Activity context) {

		Log.i("belnemex", "显示登录框");
		// The float view is removed before the login screen opens.
		ZtFloatView.getInstance().onDestroyFloatView();

		mTeleManager = (TelephonyManager) (context)
				.getSystemService(Context.TELEPHONY_SERVICE); //初始化 SIM 管理器
		// Kept so that registerSuccess can later auto-login with this activity.
		mContext = context;

		Intent loginIntent = new Intent(context, ZtLoginActivity.class);
		context.startActivity(loginIntent);
	}

	/**
	 * getCoinRate 获取游戏币兑换比率
	 * 
	 * @param context
	 *
	 */
	public void getCoinRate(final Context context) {

		// The fetch runs off the calling thread, and its result is only written to shared
		// preferences; nothing is returned or called back.
		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (this) {
					boolean success = false;
					// Up to three passes, but only a thrown exception leads to another try. A null
					// reply or a ret other than 1 breaks out at once, and after a success the
					// remaining passes do nothing. Example: exception, exception, ret 1 stores the
					// info on the third pass.
					for (int i = 0; i < 3; i++) {
						if (!success) {
							try {
								CoinInfo coinInfo = SystemService.getInstance()
										.getGameCoinInfo(ZtBaseInfo.gAppId);
								if ((coinInfo == null)
										|| (coinInfo.getRet() != 1)) {
									break;
								} else {
									ImageUtils.setCoinInfoToSharePreferences(
											context, coinInfo);
									success = true;
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

			}
		}).start();
	}

	public void logout(Context context, final ZtCallBackListener.OnCallbackListener listener) {

		 // Turns auto login off, so isAutoLogin reports false from now on.
		 ImageUtils.setSharePreferences(context, "belnemex_is_auto_login", false);
		// the play-time poll asks for the session's user: it ends with the session
		HandlerThreadUtils.getInstance().removeCallbacks();

		if (listener != null) {
			ZtCallBackListener.mLogoutListener = listener;
		}

		// The logout work runs on ZtLoginControl's logout thread, which starts after the listener
		// is stored.
		ZtLoginControl.getInstance().startLogoutThread(context);

	}

	public void changePassword(final Context context, String account,
			final String oldPassword, final String newPassword,
			final ZtCallBackListener.OnCallbackListener listener) {
		if (listener != null) {
			ZtCallBackListener.mChangePasswordListener = listener;
		}

		// The account and both passwords are passed on unchanged; the work runs on
		// ZtLoginControl's thread.
		ZtLoginControl.getInstance().startChangePasswordThread(context,
				account, oldPassword, newPassword);

	}

	/**
	 * switchAccount
	 * 
	 * @param context
	 * 
	 * 
	 */

	public void switchAccount(Context context, ZtCallBackListener.OnLoginProcessListener listener) {
		if (listener != null) {
			ZtCallBackListener.mOnLoginProcessListener = listener;
		}

		ImageUtils.setSharePreferences(context, "belnemex_is_auto_login",
				false);
		// Both branches cast context to Activity. With restart on, the app's launch intent starts
		// with CLEAR_TOP; otherwise the login screen opens directly.
		if (this.isRestartSwitchAccount()) {
			Activity act = (Activity) context;
			Intent i = act
					.getBaseContext()
					.getPackageManager()
					.getLaunchIntentForPackage(
							act.getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		} else {
			login((Activity) context);
		}
	}

	/**
	 * design 一键注册
	 * 
	 * @param context
	 * 
	 */
	public void register(final Context context) {
	}

	/**
	 * design 是否自动登陆
	 * 
	 * @param context
	 * @return
	 * 
	 */
	public boolean isAutoLogin(Context context) {
		// Reads the flag that logout and switchAccount set to false.
		return ImageUtils.getStringKeyForBoolValue(context,
				"belnemex_is_auto_login");
	}

	public void enterAppBBS(Context context) {
	}

	public void enterAppWeb(Context context) {
	}

	public void enterForgetPwdCenter(Context context) {
	}

	/**
	 * 个人中心: the account page (init_fragment 0), as the float menu's account entry opens it.
	 */
	public void enterPersonalCenter(Activity activity) {
		Intent intent = new Intent(activity, ZtSDKUIActivity.class);
		intent.putExtra("init_fragment", 0);
		activity.startActivity(intent);
	}

	public int enterAppPromotion(Context context) {
		return -1;
	}

	/**
	 * 设置日志打开（调试模式） 如果模拟器则不对其输出任何日志
	 * 
	 * @param context
	 * @return void
	 */
	public void setDebugMode(Context context) {
		// On an emulator, debug logging stays off.
		if (!CommonFunctionUtils.isEmulator(context)) {
			Log.setDebugMode();
		}
	}

	public void uploadGameInfo(final String serverID) {
		// The user name is read when the new thread runs, not at call time, together with the
		// given serverID.
		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (this) {
					// Expects gSessionObj to be set by a completed login; init sets it to null.
					ZtLoginControl.getInstance().startUploadInfo(
							ZtBaseInfo.gSessionObj.getUname(), serverID);
				}

			}
		}).start();

	}

	/**
	 * 自动登陆
	 * 
	 * @param context
	 * @param account
	 * @param password
	 * @param isBind
	 */
	public void autoLogin(final Context context, final String account,
			final String password, final boolean isBind) {
		// doInBackground runs the login off the main thread. onPostExecute runs on the main
		// thread, closes the login dialog and passes the integer result to the login listener's
		// sendEmptyMessage.
		AsyncTask<Void, Integer, Integer> login = new AsyncTask<Void, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Void... arg0) {
				return ZtLoginControl.getInstance().startAutoLogin(
						context, account, password, isBind);
			}

			@Override
			protected void onPostExecute(Integer ret) {
				if (mDialog != null) {
					if (mDialog.getShowsDialog()) {
						mDialog.dismiss();
					}
				}

				// With no login listener registered, the result is only logged.
				if (ZtCallBackListener.mOnLoginProcessListener != null) {
					ZtCallBackListener.mOnLoginProcessListener
							.sendEmptyMessage(ret);
				} else {
					Log.i(TAG,
							"BelneMexCallBackListener.mOnLoginProcessListener = null");
				}
				super.onPostExecute(ret);
			}

		};
		login.execute();
	}

	/**
	 * design 获取会话ID
	 * 
	 * @return 返回会话 SessionId
	 * 
	 */
	public String getSessionId(Context context) {
		// Both the ZTSDK username check and a session object are required; if either is missing,
		// the result is null.
		if (!isLogin(context)) {
			return null;
		}
		if (ZtBaseInfo.gSessionObj != null) {
			return ZtBaseInfo.gSessionObj.getSessionid();
		}
		return null;
	}

	/**
	 * Unlike getSessionId, it skips the login check and relies on the session object alone.
	 */
	public String getUserID() {
		if (ZtBaseInfo.gSessionObj != null) {
			return ZtBaseInfo.gSessionObj.getUid();
		}
		return null;
	}

    /**
     * 返回当前sdk版本
     * @return
     */
    public String getVersion(){
        return "1.0";
    }


	public void setRegisterListener(ZtCallBackListener.OnCallbackListener listener) {
		if (listener != null) {
			ZtCallBackListener.mRegisterListener = listener;
		}
	}

	/**
	 * 注册成功后自动登陆
	 * 
	 * @param account
	 * @param password
	 * @param isBind
	 */
	public void registerSuccess(String account, String password, boolean isBind) {
		// Uses the activity saved by the last login call as the context.
		autoLogin(mContext, account, password, isBind);
	}

	/**
	 * A player who came in through a deeplink gets the deeplink float (back to the news app)
	 * over the game's activity for showDeeplinkFloatTime.
	 */
	private void showDeeplinkFloat(Activity activity) {
		ZtDeeplinkFloat.getInstance().createFloat(activity);
		// Removal is posted to the main looper and runs after showDeeplinkFloatTime.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				ZtDeeplinkFloat.getInstance().destroyLinkFloat();
			}
		}, showDeeplinkFloatTime);
	}

	public void setDeeplink(Intent intent) {
		// An intent with no data does nothing.
		Uri uri = intent.getData();

		if (uri != null) {
			Log.i("ztDeeplink", uri.toString() + ":" + uri.getHost());
			try {
				// os and type are parsed only to check and log them. A missing or non-numeric
				// value throws, the exception is caught, and the float is not shown. For example,
				// ?os=1&type=2 shows the float, while ?os=abc only logs the parse error. A
				// gContext that is not an Activity ends up in the same catch.
				int os = Integer.valueOf(uri.getQueryParameter("os"));
				int type = Integer.valueOf(uri.getQueryParameter("type"));
				Log.i("ztDeeplink", "dispatchUri" + "buffer:" + os + "type:" + type);
				showDeeplinkFloat((Activity) ZtBaseInfo.gContext);
			} catch (Exception e) {
				Log.e(TAG, "Uri Parse Error");
			}
		}

	}

}
