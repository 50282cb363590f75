/*
 * Runs the SDK's account operations against LoginService and SystemService: threaded and blocking
 * login, registration, random account fetch, phone binding, password recovery and change, logout,
 * device info upload and forum address lookup. Several calls first run init, which fills
 * ApplicationContext's UDID and private key once. Many calls read the session id from
 * ZtBaseInfo.gSessionObj, so a successful login or find-password code request must come before
 * them. Blocking calls return int codes, while threaded ones report through ZtCallBackListener
 * handlers and callbacks. A successful login with a non-empty account and password saves the
 * credentials to an account list and starts the float view on the UI thread.
 */
package com.belnemex.gamesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.applog.GameReportHelper;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.base.PhoneBaseInfoHelper;
import com.belnemex.gamesdk.event.LoginEvent;
import com.belnemex.gamesdk.eventbus.EventBus;
import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.context.ApplicationContext;
import com.belnemex.gamesdk.net.model.BBSUrl;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.model.EncryptType;
import com.belnemex.gamesdk.net.model.FastRegResult;
import com.belnemex.gamesdk.net.model.LoginInfo;
import com.belnemex.gamesdk.net.model.LoginReturn;
import com.belnemex.gamesdk.net.model.RegisterModel;
import com.belnemex.gamesdk.net.service.LoginService;
import com.belnemex.gamesdk.net.service.SystemService;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.statistics.util.ToastUtils;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ZtUtils;
import com.belnemex.gamesdk.widget.ZtLoadingDialog;
import com.belnemex.statistics.entity.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZtLoginControl {

	private final static String TAG="ZtLoginControl";

	/**
	 * Created on the first getInstance call, which is also when the constructor builds the shared
	 * mLoginService that every instance method uses.
	 */
	private static ZtLoginControl mLoginControl=null;
	private static LoginService mLoginService;
	/**
	 * Only stored and returned by the two accessors below; nothing else in this class reads it.
	 */
	private static Handler mHandler;


	public static ZtLoginControl getInstance() {
		if (mLoginControl == null)
			mLoginControl = new ZtLoginControl();
		return mLoginControl;
	}


	private ZtLoginControl()  {
		mLoginService=new LoginService();
	}


	public static Handler getmHandler() {
		return mHandler;
	}


	public static void setmHandler(Handler mHandler) {
		ZtLoginControl.mHandler = mHandler;
	}

	/**
	 * Moves the login off the calling thread. isInput true sends the password with EncryptType.no,
	 * false with EncryptType.md5. The context must be an Activity, because the thread casts it for
	 * toasts and for the float view.
	 */
	public void startLoginThread(Context context, String mAccount, String mPassword,
                                 final boolean isInput) {
		new LoginThread(context, mAccount, mPassword, isInput).start();
	}

	public static void clearAllDialog() {
	}

	/**
	 * Reports the outcome by sending an empty message to mOnLoginProcessListener, whose what value
	 * is the server ret (1 on success) or -100 when no response object was obtained.
	 */
	public class LoginThread extends Thread {

		private String mAccount;
		private boolean isInput;
		private String mPassword;
		private Context mContext;

		public LoginThread(Context context, String mAccount, String mPassword, boolean isInput) {
			this.mAccount = mAccount;
			this.mPassword = mPassword;
			this.isInput = isInput;
			this.mContext=context;
		}

		@Override
		public void run() {
			LoginReturn mLoginReturn = null;
			try {
				// 登录接口
				init(mContext);

				// If init or the service throws, mLoginReturn stays null and the thread reports
				// -100 below.
				mLoginReturn = mLoginService.login(mAccount, mPassword, isInput ? EncryptType.no : EncryptType.md5,
						ZtBaseInfo.gAppId);

			} catch (Exception e) {
				Log.i(TAG, "LoginThread exception:" + e.toString());

				e.printStackTrace();
			}

			Log.i("belnemex", "normal登录status : " + mLoginReturn);

			// The loading dialog is dismissed whatever the outcome, before the result is handled.
			ZtLoadingDialog.cancelDialogForLoading();

			if (mLoginReturn != null) {
				final String errorMsg = mLoginReturn.getMsg();
				int ret = mLoginReturn.getRet();
				if (ret == 1) {
					// SDK_PLATFORM 1 and 3 pick which analytics reporter records the login; any
					// other value reports nothing.
					if(ZtApp.SDK_PLATFORM == 1){
						//头条
						GameReportHelper.onEventLogin("account", true);
					}else if(ZtApp.SDK_PLATFORM == 3){
						//广点通
						ActionUtils.onLogin("account", true);
					}
					ret = mLoginReturn.getRet();
					// Storing the response here is what gives later session-based calls a session
					// id.
					ZtBaseInfo.gSessionObj = mLoginReturn;
					ZtUtils.setSharePreferences(mContext, "belnemex_auto_login", true);
					startFloatViewService((Activity)mContext,mAccount,mPassword);
				} else if (ret == 0) {
					((Activity)mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.toastShow(mContext, errorMsg);
						}
					});

				}else {
					((Activity)mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.toastShow(mContext, errorMsg);
						}
					});

				}

				// The raw ret is forwarded for failures too; for example, a ret of 0 reaches the
				// handler as message 0.
				if (ZtCallBackListener.mOnLoginProcessListener != null)
					ZtCallBackListener.mOnLoginProcessListener.sendEmptyMessage(ret);
			} else if (ZtCallBackListener.mOnLoginProcessListener != null) {
				ZtCallBackListener.mOnLoginProcessListener.sendEmptyMessage(-100);
			}
		}
	}
	/**
	 *
	 * 获取本地库里的最后一个用户名密码
	 *
	 * @param dbAccounts
	 * @return
	 */
	public static LoginInfo getLastLoginInfo(Context context,List<LoginInfo> dbAccounts) {
		// A stored account and password pair takes precedence; otherwise the last element of
		// dbAccounts is used. When neither exists, an empty LoginInfo is returned, never null.
		LoginInfo lastLoginInfo = new LoginInfo();

		String account = ImageUtils.getStringKeyForValue(context,"belnemex_account");
		String password = ImageUtils.getStringKeyForValue( context,"belnemex_password");
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			lastLoginInfo.setU(account);
			lastLoginInfo.setP(password);
		}else if (dbAccounts != null && dbAccounts.size() > 0) {
			lastLoginInfo = dbAccounts.get(dbAccounts.size() - 1);
			Log.i(TAG, "u:" + lastLoginInfo.getU() + ", ");
		}
		return lastLoginInfo;
	}
	/**
	 * May be called from the login worker thread, so the float view start is posted to the UI
	 * thread. The LoginEvent is posted and the dialog is cancelled before that happens.
	 */
	public void startFloatViewService(final Activity context,String account,String password) {

		ZtLoadingDialog.cancelDialogForLoading();
		LoginEvent loginEvent=new LoginEvent("",1);
		EventBus.getDefault().post(loginEvent);

		// Credentials are saved only when both strings are non-empty, so an empty password skips
		// both the save and the platform 3 user id call.
		if(!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(password)){
			addInfoToSharePreferences(context,account,password);
			if(ZtApp.SDK_PLATFORM == 3){
				GDTAction.setUserUniqueId("account");
			}
		}


		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				ZtFloatView.getInstance().startFloatView(context);
			}
		});

	}

	/**
	 * Saves the pair as the current account, then merges it into a stored account list. Any
	 * existing entry with the same username is removed and the new entry is appended, so the list
	 * always ends with this account; for example, [a, b, c] saving b becomes [a, c, b]. Without
	 * WRITE_EXTERNAL_STORAGE the list lives under preference key belnemex_login. With it, the list
	 * is kept in the file belnemex in the app files dir, and the preference is used if the file
	 * I/O throws.
	 */
	public static void addInfoToSharePreferences(Context context,String account,String password){
		ZtUtils.setSharePreferences(context, "belnemex_account", account);
		ZtUtils.setSharePreferences(context, "belnemex_password", password);

		int permission= ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if(permission!= PackageManager.PERMISSION_GRANTED){
			String resultStr = ZtUtils.getStringKeyForValue(context, "belnemex_login");
			java.util.List<LoginInfo> dbAccounts;
			if (resultStr != null ) {
				dbAccounts = ZtUtils.getLoginInfo(resultStr);
			} else {
				dbAccounts = new ArrayList<LoginInfo>();
			}
			java.util.List<LoginInfo> mapList = new ArrayList<LoginInfo>();
			LoginInfo mapInfo = new LoginInfo();
			mapInfo.setU(account);
			mapInfo.setP(password);
			mapList.add(mapInfo);
			// removeIndex ends up at the last match, so only one entry with this username is
			// removed per save.
			Integer removeIndex=null;
			for(int i=0;i<dbAccounts.size();i++){
				if(dbAccounts.get(i).getU().equals(account)){
					removeIndex=i;
				}
			}
			if(removeIndex!=null){
				dbAccounts.remove(dbAccounts.get(removeIndex));
			}
			// Appending after the removal keeps the newest account at the end, where
			// getLastLoginInfo looks.
			dbAccounts.addAll(mapList);


			String saveInfo=ZtUtils.saveLoginInfo(dbAccounts);
			ZtUtils.setSharePreferences(context,"belnemex_login",saveInfo);
		}else{
			File file;
			FileInputStream fis;
			try {
				String path = context.getFilesDir().getPath();
				file = new File(path,"belnemex");
				// A new file is empty, so the first read yields an empty string for getLoginInfo
				// to parse.
				if (!file.exists()){
					file.createNewFile();
				}
				fis = new FileInputStream(file);
				// The whole file is read in one call into a buffer sized from its current length.
				byte[] b = new byte[(int) file.length()];
				fis.read(b);
				String resultStr = new String(b);
				java.util.List<LoginInfo> dbAccounts;

				if (resultStr != null ) {
					dbAccounts = ZtUtils.getLoginInfo(resultStr);
				} else {
					dbAccounts = new ArrayList<LoginInfo>();
				}

				java.util.List<LoginInfo> mapList = new ArrayList<LoginInfo>();
				LoginInfo mapInfo = new LoginInfo();
				mapInfo.setU(account);
				mapInfo.setP(password);
				mapList.add(mapInfo);
				Integer removeIndex=null;
				for(int i=0;i<dbAccounts.size();i++){
					if(dbAccounts.get(i).getU().equals(account)){
						removeIndex=i;
					}
				}
				if(removeIndex!=null){
					dbAccounts.remove(dbAccounts.get(removeIndex));
				}
				dbAccounts.addAll(mapList);
				String saveInfo=ZtUtils.saveLoginInfo(dbAccounts);
				// The file is rewritten with the full serialized list, replacing its previous
				// contents.
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(saveInfo.getBytes());
				fos.flush();
				fos.close();
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
				String resultStr = ZtUtils.getStringKeyForValue(context, "belnemex_login");
				java.util.List<LoginInfo> dbAccounts;
				if (resultStr != null ) {
					dbAccounts = ZtUtils.getLoginInfo(resultStr);
				} else {
					dbAccounts = new ArrayList<LoginInfo>();
				}
				java.util.List<LoginInfo> mapList = new ArrayList<LoginInfo>();
				LoginInfo mapInfo = new LoginInfo();
				mapInfo.setU(account);
				mapInfo.setP(password);
				mapList.add(mapInfo);
				Integer removeIndex=null;
				for(int i=0;i<dbAccounts.size();i++){
					if(dbAccounts.get(i).getU().equals(account)){
						removeIndex=i;
					}
				}
				if(removeIndex!=null){
					dbAccounts.remove(dbAccounts.get(removeIndex));
				}
				dbAccounts.addAll(mapList);

				String saveInfo=ZtUtils.saveLoginInfo(dbAccounts);
				ZtUtils.setSharePreferences(context,"belnemex_login",saveInfo);
			}

		}
	}

	/**
	 * Blocking login on the calling thread, unlike startLoginThread. On success it also stores
	 * ageLevel, writes the credentials through ImageUtils and starts the float view. The float
	 * view step casts context to Activity.
	 */
	public int startAutoLogin(Context context,String mAccount, String mPassword,
						   boolean isInput) { // 自动登录
		LoginReturn mLoginReturn = null;
		int ret = -100;
		try {
			init(context);
			mLoginReturn = mLoginService.login(mAccount, mPassword, isInput ? EncryptType.no : EncryptType.md5,
					ZtBaseInfo.gAppId);

		} catch (Exception e) {
			Log.i(TAG, "LoginThread exception:" + e.toString());

			e.printStackTrace();
		}

		Log.i("activity", "auto登录status:" + mLoginReturn);

		// 成功返回1，年龄限制返回-4，其余均返回-100
		if (mLoginReturn != null) {
			if (mLoginReturn.getRet() == 1) {
				ZtBaseInfo.gSessionObj = mLoginReturn;
				Constants.ageLevel = mLoginReturn.getAgeLevel();
				ZtUtils.setSharePreferences(context, "belnemex_auto_login", true);
				mLoginReturn.getFcm().equals("0");
				ret = 1;
				ImageUtils.setSharePreferences(context, "belnemex_account", mAccount);
				ImageUtils.setSharePreferences(context, "belnemex_password", mPassword);
				startFloatViewService((Activity)context,mAccount,mPassword);
			} else if (mLoginReturn.getError() == -5) {
				ret = -4;
			}
		}
		return ret;
	}

	/**
	 * Needs an existing session. If gSessionObj is null, the resulting exception is caught and -1
	 * is returned.
	 */
	public int startGetBindingCode(Context context,String phoneNum) { // 获取绑定验证码
		int ret = -1;

		try {
			ret=mLoginService.bindPhoneCode(ImageUtils.getStringKeyForValue(context, "belnemex_account"),
					ZtBaseInfo.gAppId, phoneNum,ZtBaseInfo.gSessionObj.getSessionid());

		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());

			e.printStackTrace();
		}

		Log.i("activity", "bindPhoneCodestatus:" + ret);

		return ret;
	}
	
	/**
	 * The first step of password recovery. On ret 1 it stores the returned session id, creating a
	 * bare LoginReturn when no session exists, so that startPasswordCodeCheck and
	 * startFindPassword have one. It returns 1, the server error code, or -1 if the call throws or
	 * yields null.
	 */
	public int startFindPasswordCode(String uname,String phone) { // 获取找回密码验证码
		CommenHttpResult mCommenHttpResult = null;
		int ret = -1;

		try {				
			mCommenHttpResult=mLoginService.findPasswordCode(uname, phone,
					ZtBaseInfo.gAppId);	
			if(mCommenHttpResult.getRet()==1){
				if(ZtBaseInfo.gSessionObj==null){
					LoginReturn mLoginReturn=new LoginReturn();
					mLoginReturn.setSessionid(mCommenHttpResult.getSessionid());
					ZtBaseInfo.gSessionObj=mLoginReturn;
				}else{
					ZtBaseInfo.gSessionObj.setSessionid(mCommenHttpResult.getSessionid());
				}
				ret=mCommenHttpResult.getRet();
			}else{
				ret=mCommenHttpResult.getError();
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());

			e.printStackTrace();
		}

		Log.i("activity", "bindPhoneCodestatus:" + ret);

		return ret;
	}
	
	/**
	 * Uses the session id set by startFindPasswordCode and returns the service code, or -1 if
	 * anything throws.
	 */
	public int startPasswordCodeCheck(String uname,String code) { // 校验找回密码验证码
		int ret = -1;

		try {				
			ret=mLoginService.findPasswordCodeCheck(uname, code,
					ZtBaseInfo.gAppId,ZtBaseInfo.gSessionObj.getSessionid());	

		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());

			e.printStackTrace();
		}

		Log.i("activity", "bindPhoneCodestatus:" + ret);

		return ret;
	}
	
	/**
	 * The last recovery step, sent under the same session id; it returns -1 if anything throws.
	 */
	public int startFindPassword(String username,String newpassword) { // 重置密码
		int ret = -1;

		try {				
			ret=mLoginService.findPassword(username, newpassword, 
					ZtBaseInfo.gAppId,ZtBaseInfo.gSessionObj.getSessionid());	

		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());

			e.printStackTrace();
		}

		Log.i("activity", "bindPhoneCodestatus:" + ret);

		return ret;
	}
	
	
	/**
	 * Unlike its neighbours it sends no session id; it returns -1 when the call throws.
	 */
	public int startUploadInfo(String gamename,String serverid) { // 上报游戏信息
		int ret = -1;

		try {			
			ret=mLoginService.uploadGameInfo(gamename, ZtBaseInfo.gAppId, serverid);

		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());

			e.printStackTrace();
		}

		Log.i("activity", "UploadInfo:" + ret);

		return ret;
	}
	
	/**
	 * Sends the code obtained after startGetBindingCode under the current session; it returns -1
	 * on any exception.
	 */
	public int startGetBinding(Context context,String code) { // 绑定手机
		int ret = -1;

		try {				
			ret=mLoginService.bindPhone(ZtBaseInfo.gAppId, code,ZtBaseInfo.gSessionObj.getSessionid());	

		} catch (Exception e) {
			Log.i(TAG, "bindPhoneCode exception:" + e.toString());
			e.printStackTrace();
		}

		Log.i("activity", "bindPhoneCodestatus:" + ret);
		return ret;
	}


	/**
	 * On a service status of 1 the session is cleared both in ZtBaseInfo and in ZtConnectSDK, and
	 * -82 is reported. Any other status, including the -2 left when init or the call throws, is
	 * reported as -83.
	 */
	public void startLogoutThread(final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				int vStatus = -2;
				try {
					init(context);
					vStatus = mLoginService.logout(context, ZtBaseInfo.gAppId);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "startLogoutThread exception:" + e.toString());
				}

				Log.i(TAG, "注销status" + vStatus);
				if (vStatus == 1) {
					vStatus = -82;
					ZtBaseInfo.gSessionObj = null;
					ZtConnectSDK.getInstance().setSessionid("");
					android.util.Log.d("belnemex","gSessionObj: "+ ZtBaseInfo.gSessionObj);
				} else {
					vStatus = -83;
				}

				if (ZtCallBackListener.mLogoutListener != null)
					ZtCallBackListener.mLogoutListener.callback(vStatus);
			}
		}).start();
	}

	// 修改密码
	public void startChangePasswordThread(final Context context, final String username,
                                          final String password, final String newpassword) {
		// The account sent comes from the belnemex_account value read through ImageUtils. Only a
		// service status of 1 maps to -84; -1, -99 (when the call throws, for example with no
		// session) and every other value map to -85.
		new Thread(new Runnable() {

			@Override
			public void run() {
				int vStatus = -99;
				try {
					init(context);
					vStatus = mLoginService.changePassword(ImageUtils.getStringKeyForValue(context, "belnemex_account")
							, password, newpassword, ZtBaseInfo.gAppId, ZtBaseInfo.gSessionObj.getSessionid());
				} catch (Exception e) {
					e.printStackTrace();
				}

				Log.i("activity", "登录status:" + vStatus);

				if (vStatus == -1) {
					vStatus = -85;
				} else if (vStatus == -99) {
					vStatus = -85;
				} else if (vStatus == 1) {
					vStatus = -84;
				} else {
					vStatus = -85;
				}

				if (ZtCallBackListener.mChangePasswordListener != null)
					ZtCallBackListener.mChangePasswordListener.callback(vStatus);
			}
		}).start();
	}

	/**
	 * Unlike the threaded version, it does not call init and returns the service code unmapped, or
	 * -1 when the call throws.
	 */
	public int startChangePassword(final Context context, final String username,
			final String password, final String newpassword) {
		int vStatus = -1;
		try {
			vStatus = mLoginService.changePassword(username, password, newpassword, ZtBaseInfo.gAppId, ZtBaseInfo.gSessionObj.getSessionid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vStatus;
	}
	
	/**
	 * Maps the register result to SDK codes. Success (ret 1) becomes -92 and saves the account.
	 * Server error -6 becomes -95, -8 becomes -94, and -3 or any other error becomes -93. -99
	 * stays when init or the call throws, or when the model is null. For example, a server error
	 * of -8 is returned as -94.
	 */
	public int startRegister(Context context,String mAccount, String mPassword) { // 注册
		int statuszt = -99;
		try {

			init(context);
			HashMap<String, String> argument = new HashMap<>();
			// The server id is always sent as "1"; corps_id is included here but not in
			// getRandomAccount.
			argument.put("server_id", "1");
			argument.put("appid", ZtBaseInfo.gAppId);
			argument.put("agent_id", CommonFunctionUtils.getAgentId(context));
			argument.put("placeid", CommonFunctionUtils.getSiteId(context));
			argument.put("corps_id", CommonFunctionUtils.getCorpsId(context));
			RegisterModel mRegisterModel = mLoginService.register(mAccount, mPassword, argument);
			statuszt = mRegisterModel.getRet() == 1 ? 1 : mRegisterModel.getError();

		} catch (Exception e) {
			Log.i(TAG, "注册 exception:" + e.toString());
		}

		Log.i(TAG, "注册status:" + statuszt);

		if (statuszt == 1) {
			statuszt = -92;
			ImageUtils.setSharePreferences(context, "belnemex_account", mAccount);
		} else {
			if (statuszt == -6) {
				statuszt = -95;
			} else if (statuszt == -8) {
				statuszt = -94;
			} else if (statuszt == -3) {
				statuszt = -93;
			} else if (statuszt == -99) {
				statuszt = -99;
			} else {
				statuszt = -93;
			}

		}


		return statuszt;
	}

	/**
	 * Returns null when init or the request throws, so callers must check before use.
	 */
	public FastRegResult getRandomAccount(Context context) { // 获取随机账号
		FastRegResult mFastRegResult=null;
		try {
			init(context);
			HashMap<String, String> argument = new HashMap<>();
			argument.put("server_id", "1");
			argument.put("appid", ZtBaseInfo.gAppId);
			argument.put("agent_id", CommonFunctionUtils.getAgentId(context));
			argument.put("placeid", CommonFunctionUtils.getSiteId(context));
			mFastRegResult=SystemService.getInstance().getRandomAccount(argument);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mFastRegResult;
	}


	/**
	 * Collects device details and uploads them in the background. The belnemex_is_upload flag is
	 * set to false only after a status of 1. Any other status, including the 0 left when the
	 * upload throws (for example with no session), sets it to true.
	 */
	public void uploadInfo(Context context){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String imei = PhoneBaseInfoHelper.getIMEI(context);
				String networkType = PhoneBaseInfoHelper.getNetWorkType(context);
				String cpuHz = PhoneBaseInfoHelper.getMaxCpuFreq();
				String cpuCores = String.valueOf(PhoneBaseInfoHelper.getNumCores());
				String totalMemory = PhoneBaseInfoHelper.getTotalMemory(context);
				// The IP string is converted to an int by ip2int and then sent as its decimal
				// text.
				String ipAdress = String.valueOf(CommonFunctionUtils.ip2int(CommonFunctionUtils.getStringIPAdress(context)));
				String androidVersion = PhoneBaseInfoHelper.getSysVersion(context)[1];

				String channelId=CommonFunctionUtils.getAgentId(context);
				HashMap<String,String> param=new HashMap<>();
				param.put("imei",imei);
				param.put("networkType",networkType);
				param.put("cpuHz",cpuHz);
				param.put("cpuCores",cpuCores);
				param.put("totalMemory",totalMemory);
				param.put("ipAdress",ipAdress);
				param.put("androidVersion",androidVersion);
				param.put("agent_id",channelId);
				int uploadStatus = 0;
				try {
					init(context);
					uploadStatus= SystemService.getInstance().uploadBaseInfo(param, ZtBaseInfo.gSessionObj.getSessionid());
				}catch (Exception e){
					Log.i(TAG,"uploadInfo exception:"+e.toString());
				}

				Log.i(TAG,"uploadStatus: "+uploadStatus);
				if(uploadStatus==1){
					ImageUtils.setSharePreferences(context,"belnemex_is_upload",false);
				}else {
					ImageUtils.setSharePreferences(context,"belnemex_is_upload",true);
				}
			}
		}).start();
	}

	/**
	 * Does work only while UDID or privateKey is still null, so repeated calls after a complete
	 * run cost nothing. Exceptions propagate to the callers, each of which catches them. The UDID
	 * is ANDROID_ID plus "-" plus the telephony device id when READ_PHONE_STATE is granted, or
	 * ANDROID_ID plus "-null" otherwise.
	 */
	private void init(Context context) throws Exception {
		if (ApplicationContext.shareContext().UDID == null
				|| ApplicationContext.shareContext().privateKey == null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String prikey = SystemService.getInstance().getPrivateKey(context, ZtBaseInfo.gAppId);
			ApplicationContext.shareContext().constructPrivateKey(prikey);

			int permission= ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			if(permission!=PackageManager.PERMISSION_GRANTED){
				ApplicationContext.shareContext().UDID = Settings.System
						.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "-null";
			}else{
				ApplicationContext.shareContext().UDID = Settings.System
						.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "-" + tm.getDeviceId();
			}

		}
	}


	/**
	 * Needs neither init nor a session, and returns null when the request throws.
	 */
	public BBSUrl getBBSAddress(String gameId) {//获取论坛地址
		BBSUrl mBBSUrl = null;
		try {
			mBBSUrl = SystemService.getInstance().getBBSUrl(gameId);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG,"getBBSAdress exception:"+e.toString());
		}

		return mBBSUrl;
	}

}
