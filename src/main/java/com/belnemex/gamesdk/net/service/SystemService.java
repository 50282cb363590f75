/*
 * Sends signed, form-encoded requests to the backend for update checks, news popups, notices, game
 * lists, gift codes, device and role reports, quick registration and a real-name check, and turns
 * each JSON reply into a model bean. Each request string is built by hand and passed to the
 * inherited callHttpRequestAndResponse. transformsException then rejects a failed HttpCallResult
 * before JsonUtility maps hcr.result onto the target class. Methods that return a value block the
 * calling thread and throw on failure. The Handler-based methods run on a new thread and post
 * exactly one Message, carrying either the success code and bean or the error code. Most
 * signatures are the MD5 of KEY, formatted with the app id, followed by a millisecond timestamp.
 */
package com.belnemex.gamesdk.net.service;

import com.belnemex.sdk.net.service.BaseService;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.net.context.ApplicationContext;
import com.belnemex.gamesdk.net.model.AlreadyReadJBean;
import com.belnemex.gamesdk.net.model.BBSUrl;
import com.belnemex.gamesdk.net.model.CoinInfo;
import com.belnemex.gamesdk.net.model.DownLoadFragmentJBean;
import com.belnemex.gamesdk.net.model.FastRegResult;
import com.belnemex.gamesdk.net.model.GiftCodeJBean;
import com.belnemex.gamesdk.net.model.GiftFragmentJBean;
import com.belnemex.gamesdk.net.model.MsgFragmentJBean;
import com.belnemex.gamesdk.net.model.PrivateKeyResult;
import com.belnemex.gamesdk.net.model.ShowPopImgData;
import com.belnemex.gamesdk.net.model.ZtNewAppVersionInfo;
import com.belnemex.gamesdk.net.net.HttpCallResult;
import com.belnemex.gamesdk.net.net.HttpUtility;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.net.utilss.MD5;
import com.belnemex.gamesdk.net.utilss.json.JsonUtility;
import com.belnemex.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.belnemex.statistics.entity.Constants;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Process-wide singleton; the synchronized methods below lock this one instance, so their network
 * calls run one at a time across all callers.
 */
public class SystemService extends BaseService {
	/**
	 * Appended to the IMEI before hashing in uploadBaseInfo; unlike KEY it is not combined with
	 * any timestamp.
	 */
	private static final String UPLOAD_KEY = "UPLOAD_SIGN_SALT";
	// Request signing template; the app id is put in place of %s
	private static final String KEY = "SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX";
	/**
	 * Created lazily by getInstance and never reset, so every caller shares one instance.
	 */
	private static SystemService mInstance;

	private SystemService() {}

	/**
	 * Returns the shared instance, building it on the first call.
	 */
	public static SystemService getInstance() {
		if (mInstance == null) {
			mInstance = new SystemService();
		}
		return mInstance;
	}

	/**
	 * Asks the backend whether a newer version exists for this app and agent. As a side effect it
	 * hands any key in the reply to ApplicationContext.
	 */
	public ZtNewAppVersionInfo checkAppUpdate(String appId, String version,
			String agentId) throws Exception {
		long time = System.currentTimeMillis();
		// Example: with appId "42", String.format puts 42 into KEY, then a time such as
		// 1700000000123 is appended as decimal digits, and the MD5 of that whole string becomes
		// sign.
		String sign = MD5.getMD5String(String.format(KEY, appId)+time);

		String parameter = "sign="+sign+"&time="+time+"&do=update&appid=" + appId + "&version="+version+"&agent_id=" + agentId;
		HttpCallResult hcr = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8",
				parameter, HttpUtility.HttpMethod.POST);
		transformsException(hcr);
		ZtNewAppVersionInfo info = JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(ZtNewAppVersionInfo.class),
				hcr.result);
		// Only a non-empty key reaches constructPrivateKey; a reply without one leaves the current
		// context key untouched.
		if(!TextUtils.isEmpty(info.getKey())) {
			ApplicationContext.shareContext().constructPrivateKey(info.getKey());
		}
		return info;
	}

	/**
	 * Synchronized on the singleton, so a second caller waits until this GET completes.
	 */
	public synchronized ShowPopImgData getShowPopImgData(String gameId,String androidId) throws Exception {
		
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format(KEY, gameId)+time);
		String parameter="sign="+sign+"&time="+time+"&do=news&os=android&appid=" +gameId+"&device_id="+androidId+"&android_version="+Constants.SDK_VERSION;
		Log.i("belnemex", "parameter : " + parameter);
		HttpCallResult hcr = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8",
				parameter, HttpUtility.HttpMethod.GET);
		transformsException(hcr);
		return JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(ShowPopImgData.class), hcr.result);
	}
	
	
	/**
	 * Marks a notice as read off the main thread and reports through msgReadHandler, which
	 * receives its Message on that handler's own thread.
	 */
	public void getMsgIsAlreadyRead(final String game_id,final String device_id, final Handler msgReadHandler, final int what,
			final int error,final String phpsessid,final String notice_id, final String username, final String userid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				long times=System.currentTimeMillis();
				String sign=MD5.getMD5String(String.format(KEY, game_id)+times);
				String parameter="sign="+sign+"&time="+times+"&do=notice_read&os=android&from=u8&appid="+game_id+"&device_id="+device_id+"&notice_id="+notice_id+"&phpsessid="+phpsessid+"&username="+username+"&userid="+userid+"&android_version="+Constants.SDK_VERSION;
				HttpCallResult hcr = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", parameter,
						HttpUtility.HttpMethod.GET);
				// The message is obtained before parsing so the success path and the error path
				// both send the same object.
				Message msg = msgReadHandler.obtainMessage();
				try {
					transformsException(hcr);
					AlreadyReadJBean alreadyReadJBean=JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(AlreadyReadJBean.class), hcr.result);
					Log.i("belnemex", "AlreadyReadJBean : " + alreadyReadJBean);
					msg.what=what;
					msg.obj=alreadyReadJBean;
				} catch (Exception e) {
					// On failure obj stays unset and only the error code tells the receiver what
					// happened; the return keeps the message from being sent a second time below.
					msg.what=error;
					msgReadHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				msgReadHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Same thread-and-Handler pattern as getMsgIsAlreadyRead, but it fetches the notice list;
	 * parse failures are not printed here.
	 */
	public void getMsgData(final String game_id,final String device_id, final Handler msgHandler, final int what,
			final int error,final String phpsessid, final String username, final String userid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				long times=System.currentTimeMillis();
				String sign=MD5.getMD5String(String.format(KEY, game_id)+times);
				String parameter="sign="+sign+"&time="+times+"&do=notice&os=android&from=u8&appid="+game_id
						+ "&device_id="+device_id+"&phpsessid="+phpsessid+"&username="+username+"&userid="+userid+"&android_version="+Constants.SDK_VERSION;
				HttpCallResult hcr = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", parameter,
						HttpUtility.HttpMethod.GET);
				Message msg = msgHandler.obtainMessage();
				try {
					transformsException(hcr);
					MsgFragmentJBean msgd=JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(MsgFragmentJBean.class), hcr.result);
					Log.i("belnemex", "msg : " + msgd);
					msg.what=what;
					msg.obj=msgd;
				} catch (Exception e) {
					msg.what=error;
					msgHandler.sendMessage(msg);
					return;
				}
				msgHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Fetches the game list with only app and device identifiers, with no session or user fields.
	 */
	public void getDownLoadData(final String game_id,final String device_id, final Handler suggestHandler, final int what,
			final int error) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long times=System.currentTimeMillis();
				String sign=MD5.getMD5String(String.format(KEY, game_id)+times);
				String parameter="sign="+sign+"&time="+times+"&do=gamelist&os=android&from=u8&appid="+game_id+"&device_id="+device_id+"&android_version="+Constants.SDK_VERSION;
				HttpCallResult hcr = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8",parameter,
						HttpUtility.HttpMethod.GET);
				Message msg = suggestHandler.obtainMessage();
				try {
					transformsException(hcr);
					DownLoadFragmentJBean downBk=JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(DownLoadFragmentJBean.class), hcr.result);
					msg.what=what;
					msg.obj=downBk;
				} catch (Exception e) {
					msg.what=error;
					suggestHandler.sendMessage(msg);
					return;
				}
				suggestHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Gift list request; unlike the notice calls it goes to NEW_DATAS_URL rather than BASE_URL.
	 */
	public void getGiftData(final String game_id,final String device_id, final Handler giftHandler, final int what,
			final int error,final String phpsessid, final String username, final String userid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long times=System.currentTimeMillis();
				String sign=MD5.getMD5String(String.format(KEY, game_id)+times);
				String parameter="sign="+sign+"&time="+times+"&do=gamecode&os=android&from=u8&appid="+game_id
						+ "&device_id="+device_id+"&phpsessid="+phpsessid+"&username="+username+"&userid="+userid+"&android_version="+Constants.SDK_VERSION;
				HttpCallResult hcr = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.NEW_DATAS_URL, "utf8", parameter,
						HttpUtility.HttpMethod.GET);
				Log.i("belnemex", "---result : " + hcr);
				Message msg = giftHandler.obtainMessage();
				try {
					transformsException(hcr);
					GiftFragmentJBean gift=JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GiftFragmentJBean.class), hcr.result);
					msg.what=what;
					msg.obj=gift;
				} catch (Exception e) {
					msg.what=error;
					giftHandler.sendMessage(msg);
					return;
				}
				giftHandler.sendMessage(msg);
			}
		}).start();
	}
	
	
	/**
	 * The synchronized modifier only covers starting the thread, so the lock is released before
	 * the request runs and concurrent calls are not serialized.
	 */
	public synchronized void getGiftCodeData(final String game_id,final String device_id,final String hd,final String phpsessid, final Handler popHandler, final int what,
			final int error, final String username, final String userid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long times=System.currentTimeMillis();
				String sign=MD5.getMD5String(String.format(KEY, game_id)+times);
				String parameter="sign="+sign+"&time="+times+"&do=get_gamecode&os=android&from=u8&appid="+game_id
						+ "&device_id="+device_id+"&hd="+hd+"&phpsessid="+phpsessid+"&username="+username+"&userid="+userid+"&android_version="+Constants.SDK_VERSION;
				HttpCallResult hcr = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.NEW_DATAS_URL, "utf8", parameter,
						HttpUtility.HttpMethod.GET);
				Message msg = popHandler.obtainMessage();
				try {
					transformsException(hcr);
					GiftCodeJBean giftCode=JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GiftCodeJBean.class), hcr.result);
					msg.what=what;
					msg.obj=giftCode;
				} catch (Exception e) {
					msg.what=error;
					popHandler.sendMessage(msg);
					e.printStackTrace();
					return;
				}
				popHandler.sendMessage(msg);
			}
		}).start();
	}
	
	
	
	/**
	 * Requests a key from the server and returns only the pri_k2 field of the parsed
	 * PrivateKeyResult.
	 */
	public String getPrivateKey(Context context,String appid) throws Exception {
		long time = System.currentTimeMillis();
		// The signing secret here comes from the manifest metadata entry BELNEMEX_APP_KEY, not
		// from KEY, so that entry must be present for the signature to match.
		String sign = MD5.getMD5String(ZTHttpUtils.getStringFromMateData(context, "BELNEMEX_APP_KEY") + time);
		String parameter = "sign="+sign+"&time="+time+"&do=getprivkey&os=android&appid="+appid;
		HttpCallResult hcr = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8",
				parameter, HttpUtility.HttpMethod.POST);
		transformsException(hcr);
		
		PrivateKeyResult pKeyResult = JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(PrivateKeyResult.class),
				hcr.result);
		
		return pKeyResult.getPri_k2();
	}
	
	
	/**
	 * Returns null, instead of throwing, when the reply's ret field is anything other than "1";
	 * callers must null-check.
	 */
	public synchronized CoinInfo getGameCoinInfo(String appId) throws Exception {
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format(KEY, appId)+time);
		String parameter = "do=gameInfo&os=android&appid=" + appId+"&time="+time+"&sign="+sign;
		
		Log.i("belnemex", "getGameCoinInfo parameter : " + parameter);
		HttpCallResult hcr = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_PAY_URL, "utf8",
				parameter, HttpUtility.HttpMethod.GET);
		Log.i("belnemex", "result.result : " + hcr.result);
		// The body is parsed as a JSON object before transformsException runs, so a non-JSON body
		// raises a JSONException here.
		JSONObject jsonObject = new JSONObject(hcr.result);
		String ret = jsonObject.optString("ret");
		if(ret.equals("1")) {
			transformsException(hcr);
			return JsonUtility.createStrongObjectFromJSON(
					ReflectionUtils.discoverType(CoinInfo.class), hcr.result);
		}else {
			return null;
		}
	}
	

	/**
	 * Quick registration. Every field comes from paramsMap, and a missing key is concatenated as
	 * the literal text null.
	 */
	public FastRegResult getRandomAccount(HashMap<String, String> paramsMap) throws Exception {
		long time = System.currentTimeMillis();
		// The appid from the map both fills the KEY template and is sent as a parameter, so the
		// two always match.
		String sign = MD5.getMD5String(String.format(KEY, paramsMap.get("appid"))+time);
		String parameter = "sign="+sign+"&time="+time+"&do=fastreg&os=android"
				+ "&agent_id=" + paramsMap.get("agent_id")
				+ "&placeid=" + paramsMap.get("placeid") 
				+ "&cplaceid=" + paramsMap.get("cplaceid") 
				+ "&adid=" + paramsMap.get("adid")+ "&appid=" + paramsMap.get("appid")+ "&server_id="+paramsMap.get("server_id")+ "&reg_type=1" + "&uuid=" + encryptUDID()+"&android_version="+Constants.SDK_VERSION;
		Log.i("belnemex", "getRandomAccount : " + "parameter : " + parameter);
		HttpCallResult hcr = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8",
				parameter, HttpUtility.HttpMethod.POST);
		transformsException(hcr);
		return JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(FastRegResult.class), hcr.result);
	}

	/**
	 * Reports device details and returns the reply body parsed as an integer.
	 */
	public int uploadBaseInfo(HashMap<String, String> paramsMap,String sessionId)
			throws Exception {
		// For example, the IMEI string followed directly by UPLOAD_KEY is hashed; no time is
		// involved, so the same device always yields the same sign.
		String sign = MD5.getMD5String(paramsMap.get("imei")+UPLOAD_KEY);

		String parameter = "do=device&sign="+sign
				+ "&IMEI=" + paramsMap.get("imei") + "&agent_id="
				+ paramsMap.get("agent_id") + "&networkType="
				+ paramsMap.get("networkType") + "&cpuHz="
				+ paramsMap.get("cpuHz") + "&cpuCores="
				+ paramsMap.get("cpuCores") + "&totalMemory="
				+ paramsMap.get("totalMemory") + "&ipAdress="
				+ paramsMap.get("ipAdress") + "&androidVersion="
				+ paramsMap.get("androidVersion") + "&placeid="
				+ paramsMap.get("placeid") + "&cplaceid="
				+ paramsMap.get("cplaceid") + "&adid="
				+ paramsMap.get("adid") + "&uuid=" + encryptUDID()+"&phpsessid="+sessionId+"&android_version="+Constants.SDK_VERSION;
		HttpCallResult hcr = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8",
				parameter, HttpUtility.HttpMethod.POST);
		transformsException(hcr);
		// The body must be a bare integer such as 1; any other text throws NumberFormatException
		// to the caller.
		return Integer.parseInt(hcr.result);
	}
	
	/**
	 * The query is placed in the URL itself and the body is null, unlike the other calls, which
	 * pass parameters separately.
	 */
	public BBSUrl getBBSUrl(String appId) throws Exception {
		String url=com.belnemex.sdk.net.service.BaseService.BASE_URL + "?do=bbsUrl&appid=" +appId;
		HttpCallResult hcr = callHttpRequestAndResponse(url, "utf8",
				null, HttpUtility.HttpMethod.GET);
		transformsException(hcr);
		return JsonUtility.createStrongObjectFromJSON(
				ReflectionUtils.discoverType(BBSUrl.class), hcr.result);
	}

	/**
	 * Fire-and-forget role or payment report; the response is discarded and nothing tells the
	 * caller whether it succeeded.
	 */
	public void upDataToServer(int dataType,String appId,String mType,String serverID,String serverName, String userId,
			String roleId,String roleName,String roleLevel, String moneyNum) {
		new Thread(new Runnable() {
			// Seconds rather than milliseconds, and taken when the Runnable is built on the
			// calling thread, not when run executes.
			long time = System.currentTimeMillis()/1000;
			@Override
			public void run() {
				// Signed without KEY: for example, appId 42, time 1700000000 and mType login are
				// hashed as the string 421700000000login.
				String sign = MD5.getMD5String(appId+time+mType);
				// Only serverName and roleName pass through Uri.encode, so spaces or an ampersand
				// in them cannot split into extra fields; the other values are inserted unchanged.
				String parameter = "sign="+sign+"&time="+time+"&dataType=" + dataType +"&appid=" +appId +"&mtype="+mType+"&serverID=" + serverID+"&serverName="+Uri.encode(serverName)+"&userid=" + userId+ "&roleID=" + roleId + "&roleName=" + Uri.encode(roleName)+ "&roleLevel=" + roleLevel + "&moneyNum=" + moneyNum;
				Log.i("updata", "parameter = "+parameter);
				callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_DATAUP_URL, "utf8",
						parameter, HttpUtility.HttpMethod.POST);
			}
		}).start();
	}
	
	
	/**
	 * Submits a real name and ID number for the current session and returns the raw reply body, or
	 * null if transformsException rejects the result.
	 */
	public String fcm(String appid,String realName,String idcard) {
		long time = System.currentTimeMillis()/1000;
		String sign = MD5.getMD5String(String.format(KEY, appid)+time);
		// Uses a timestamp in seconds, and reads the session id from ZtBaseInfo.gSessionObj, which
		// must already be set or this line throws NullPointerException.
		String parameter = "sign="+sign+"&time="+time+"&idcard=" +idcard +"&truename="+realName
				+ "&do=setFcm"+"&appid=" +appid  
				+ "&phpsessid=" +ZtBaseInfo.gSessionObj.getSessionid()+"&android_version="+Constants.SDK_VERSION;
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8",
				parameter, HttpUtility.HttpMethod.POST);
		try {
			transformsException(result);
			Log.i("belnemex", "fcm result: " + result.result);
			return result.result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * Reports a deeplink step to the external statistics page.
	 */
	public void zhtUpdate(final String uId,final String sId,final String gId) {
		// Runs on its own thread and ignores the reply. Apart from the three ids, every query
		// value is fixed, with step always 6.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String parameter = "ref=deeplink&referer=&uid="+uId+"&gid="+gId+"&aid=&sid="+sId+"&rand=1&type=1&step=6&cplaceid=0";
				Log.i("belnemex", "zht parameter : " + parameter);
				// The full query is already in the URL, so the body is passed as an empty string.
				callHttpRequestAndResponse("http://stats.example/index.html?"+parameter, "utf8","", HttpUtility.HttpMethod.GET);
			}
		}).start();
		
	}
}
