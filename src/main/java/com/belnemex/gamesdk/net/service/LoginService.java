/*
 * Builds signed, form-encoded POST bodies for account actions such as login, registration, device
 * history lookup, email and phone binding, password recovery and change, logout and a game login
 * log, and sends each to BaseService.BASE_URL through the inherited callHttpRequestAndResponse.
 * The JSON response is mapped into a model with JsonUtility. Every method signs with an MD5 over a
 * key string plus the same millisecond timestamp it sends as "time". Ten methods pass the result
 * through transformsException before parsing; uploadGameInfo and bindPhoneCode parse it directly.
 * The class keeps no fields of its own and reads only static app state (ZtBaseInfo.gAppId,
 * ApplicationContext UDID) and encryptUDID.
 */
package com.belnemex.gamesdk.net.service;

import com.belnemex.sdk.net.service.BaseService;
import android.content.Context;

import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.net.context.ApplicationContext;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.model.EncryptType;
import com.belnemex.gamesdk.net.model.HistoryLoginResult;
import com.belnemex.gamesdk.net.model.LoginInfo;
import com.belnemex.gamesdk.net.model.LoginReturn;
import com.belnemex.gamesdk.net.model.RegisterModel;
import com.belnemex.gamesdk.net.net.HttpCallResult;
import com.belnemex.gamesdk.net.net.HttpUtility;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.net.utilss.MD5;
import com.belnemex.gamesdk.net.utilss.StringHelper;
import com.belnemex.gamesdk.net.utilss.json.JsonUtility;
import com.belnemex.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.belnemex.statistics.entity.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class LoginService extends BaseService {

	/**
	 * Logs a user in and returns the parsed LoginReturn. A null pwd throws a NullPointerException
	 * at the length check, before any request is made.
	 */
	public LoginReturn login(String user,String pwd,EncryptType type,String appid) throws Exception{
		long time = System.currentTimeMillis();
		// The sign is an MD5 over the appid inserted into a fixed format string, with the
		// millisecond time appended. The same time value goes into the body, so both must come
		// from this one read.
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid)+time);
		
		int _type = 1;
		// Only the length selects the type. An 8-character password sends type=1, while any
		// 32-character string sends type=2.
		if (pwd.length() == 32) {
			_type = 2;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("sign="+sign);
		sb.append("&time="+time);
		sb.append("&do=login");
		// User-entered values go through formValue. The appid is appended as given.
		sb.append("&uname="+formValue(user));
		sb.append("&pwd="+formValue(pwd));
		sb.append("&uuid="+encryptUDID());
		sb.append("&type="+_type);
		sb.append("&appid="+appid);
		sb.append("&android_version="+Constants.SDK_VERSION);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);
		
		// Runs on the raw call result before JSON parsing, so it decides whether a result reaches
		// the parser.
		transformsException(result);
				
		return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class), result.result);
	}
	
	/**
	 * Records a login to a game server. This path skips transformsException, so the raw result
	 * text goes straight to the JSON parser.
	 */
	public int uploadGameInfo(String userName,String appid,String serverid) throws Exception{
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid)+time);
		
		StringBuilder sb = new StringBuilder();
		sb.append("sign="+sign);
		sb.append("&time="+time);
		sb.append("&do=loginlog");
		sb.append("&uname="+formValue(userName));
		sb.append("&appid="+appid);
		sb.append("&server_id="+serverid);
		sb.append("&os=android");
		sb.append("&android_version="+Constants.SDK_VERSION);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);
				
		CommenHttpResult ret = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		// A ret of 1 is returned as 1. Any other ret returns the error field instead, so a caller
		// sees 1 for success and the server error code otherwise.
		if (ret.getRet() == 1) {
			return ret.getRet();
		}
		return ret.getError();
	}
	
	/**
	 * Registers an account using channel values from requestparas, which must hold at least
	 * "appid". A null map throws a NullPointerException at the sign line.
	 */
	public RegisterModel register(String user,String pwd,HashMap<String, String> requestparas) throws Exception{
		long time = System.currentTimeMillis();
		// The sign uses the map's "appid" entry, which is also the value sent as appid below.
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", requestparas.get("appid"))+time);
		StringBuilder sb = new StringBuilder();
		sb.append("sign="+sign);
		sb.append("&time="+time);
		sb.append("&do=reg");
		sb.append("&uname="+formValue(user));
		sb.append("&pwd="+formValue(pwd));
		// A missing map key is concatenated as the literal text "null", for example
		// "&agent_id=null".
		sb.append("&agent_id="+requestparas.get("agent_id"));
		sb.append("&placeid="+requestparas.get("placeid"));
		sb.append("&cplaceid="+requestparas.get("cplaceid"));
		sb.append("&adid="+requestparas.get("adid"));
		sb.append("&appid="+requestparas.get("appid"));
		sb.append("&server_id="+requestparas.get("server_id"));
		sb.append("&uuid="+encryptUDID());
		sb.append("&reg_type=1");
		sb.append("&android_version="+Constants.SDK_VERSION);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);

		transformsException(result);
				
		return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RegisterModel.class), result.result);
	}
	
	/**
	 * Fetches the accounts known for this device. It returns null when the response is empty or
	 * very short, so callers must check for null as well as an empty list.
	 */
	public List<LoginInfo> getHistoryAccount(String appid,HashMap<String, String> requestparas,String imgTypeSubfix) throws Exception{
		// Stops before any network call if the device id is blank.
		if (StringHelper.isBlank(ApplicationContext.shareContext().UDID)) {
			throw new IllegalArgumentException("设备id不能为空");
		}
		
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid)+time);
		StringBuilder sb = new StringBuilder();
		// An appid of exactly "17" uses the autogetuuid action and also sends the channel fields
		// and reg_type. Every other appid sends only the device, os, appid and mtype fields. A
		// null appid throws a NullPointerException here.
		if (appid.equals("17")) {
			sb.append("sign="+sign);
			sb.append("&time="+time);
			sb.append("&do=autogetuuid");
			sb.append("&os=android");
			sb.append("&agent_id="+requestparas.get("agent_id"));
			sb.append("&placeid="+requestparas.get("placeid"));
			sb.append("&cplaceid="+requestparas.get("cplaceid"));
			sb.append("&adid="+requestparas.get("adid"));
			sb.append("&server_id="+requestparas.get("server_id"));
			sb.append("&reg_type=1");
			sb.append("&uuid="+encryptUDID());
			sb.append("&appid="+appid);
			sb.append("&mtype="+imgTypeSubfix);  
		}
		else {
			sb.append("sign="+sign);
			sb.append("&time="+time);
			sb.append("&do=getuuid");
			sb.append("&os=android");
			sb.append("&uuid="+encryptUDID());
			sb.append("&appid="+appid);
			sb.append("&mtype="+imgTypeSubfix);
		}
		
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);
		
		transformsException(result);
		// Any response shorter than 10 characters is treated as no history. For example, "[]" has
		// length 2 and returns null without parsing.
		if (result.result == null || result.result.length()<10) {
			return null;
		}
				
		HistoryLoginResult ret = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(HistoryLoginResult.class), result.result);
		return ret.getData();
	}
	
	/**
	 * Binds an email to an account. No appid field is sent.
	 */
	public int bindMail(String user,String pwd,String mail) throws Exception{
		long time = System.currentTimeMillis();
		// The sign takes the app id from the static ZtBaseInfo.gAppId rather than from a
		// parameter, so that value must be set before this call.
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", ZtBaseInfo.gAppId)+time);
		StringBuilder sb = new StringBuilder();
		sb.append("sign="+sign);
		sb.append("&time="+time);
		sb.append("&do=bindemail");
		sb.append("&uname="+formValue(user));
		sb.append("&pwd="+formValue(pwd));
		sb.append("&email="+formValue(mail));
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);
		
		transformsException(result);
		// The whole response body must be a bare integer. Anything else, such as JSON, throws a
		// NumberFormatException.
		return Integer.parseInt(result.result);
	}
	
	/**
	 * Requests a phone binding code. Like uploadGameInfo, it parses the response without
	 * transformsException and maps ret 1 to 1, otherwise to the error code.
	 */
	public int bindPhoneCode(String user,String appid,String phone,String phpsessid) throws Exception{
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid)+time);
		StringBuilder sb = new StringBuilder();
		sb.append("sign="+sign);
		sb.append("&time="+time);
		sb.append("&do=bind_phone_code");
		sb.append("&os=android");
		sb.append("&uname="+formValue(user));
		sb.append("&phone="+formValue(phone));
		sb.append("&appid="+appid);
		sb.append("&phpsessid="+phpsessid);
		sb.append("&android_version="+Constants.SDK_VERSION);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);
				
		CommenHttpResult ret = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		if (ret.getRet() == 1) {
			return ret.getRet();
		}
		return ret.getError();
	}
	
	/**
	 * Completes the phone binding with the session id. The value passed as phone is sent in the
	 * "code" field.
	 */
	public int bindPhone(String appid,String phone,String phpsessid) throws Exception{
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid)+time);
		StringBuilder sb = new StringBuilder();
		sb.append("sign="+sign);
		sb.append("&time="+time);
		sb.append("&do=bind_phone");
		sb.append("&os=android");
		sb.append("&code="+formValue(phone));
		sb.append("&appid="+appid);
		sb.append("&phpsessid="+phpsessid);
		sb.append("&android_version="+Constants.SDK_VERSION);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);

		transformsException(result);
				
		CommenHttpResult ret = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		if (ret.getRet() == 1) {
			return ret.getRet();
		}
		return ret.getError();
	}
	
	/**
	 * Sets a new password through the getpwd_mobile_reset action for the given session. It returns
	 * 1 on success, otherwise the server error code.
	 */
	public int findPassword(String user,String pwd,String appid,String phpsessid) throws Exception{
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid)+time);
		StringBuilder sb = new StringBuilder();
		sb.append("sign="+sign);
		sb.append("&time="+time);
		sb.append("&do=getpwd_mobile_reset");
		sb.append("&uname="+formValue(user)); 
		sb.append("&newpwd="+formValue(pwd));
		sb.append("&appid="+appid);
		sb.append("&os=android");
		sb.append("&phpsessid="+phpsessid);
		sb.append("&android_version="+Constants.SDK_VERSION);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);
		
		transformsException(result);
				
		CommenHttpResult ret = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		if (ret.getRet() == 1) {
			return ret.getRet();
		}
		return ret.getError();
	}
	
	/**
	 * Requests a recovery code for the user and phone. It returns the whole CommenHttpResult
	 * rather than an int, so the caller reads ret and error itself.
	 */
	public CommenHttpResult findPasswordCode(String user,String phone,String appid) throws Exception{
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid)+time);
		StringBuilder sb = new StringBuilder();
		sb.append("sign="+sign);
		sb.append("&time="+time);
		sb.append("&do=getpwd_mobile_code");
		sb.append("&uname="+formValue(user));
		sb.append("&phone="+formValue(phone));
		sb.append("&appid="+appid);
		sb.append("&os=android");
		sb.append("&android_version="+Constants.SDK_VERSION);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);
		
		transformsException(result);
				
		return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
	}
	
	/**
	 * Checks a recovery code within a session. It returns 1 on success, otherwise the error code.
	 */
	public int findPasswordCodeCheck(String user,String code,String appid,String phpsessid) throws Exception{
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid)+time);
		StringBuilder sb = new StringBuilder();
		sb.append("sign="+sign);
		sb.append("&time="+time);
		sb.append("&do=getpwd_mobile_check");
		sb.append("&uname="+formValue(user));
		sb.append("&code="+formValue(code));
		sb.append("&appid="+appid);
		sb.append("&os=android");
		sb.append("&phpsessid="+phpsessid);
		sb.append("&android_version="+Constants.SDK_VERSION);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);
		
		transformsException(result);
				
		CommenHttpResult ret = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		if (ret.getRet() == 1) {
			return ret.getRet();
		}
		return ret.getError();
	}
	
	/**
	 * Logs out for the given appid and returns ret as it is, with no mapping to the error code.
	 */
	public int logout(Context context,String appid) throws Exception
	{
		long time = System.currentTimeMillis();
		// Unlike the other methods, the sign here is an MD5 over the manifest meta-data value
		// "BELNEMEX_APP_KEY" plus the time. A different key therefore changes only this request's
		// sign.
		String sign = MD5.getMD5String(ZTHttpUtils.getStringFromMateData(context, "BELNEMEX_APP_KEY")+time);
		StringBuilder sb = new StringBuilder();
		sb.append("sign="+sign);
		sb.append("&time="+time);
		sb.append("&do=unlogin");
		sb.append("&&appid="+appid);
		sb.append("&os=android");
		sb.append("&android_version="+Constants.SDK_VERSION);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);
		transformsException(result);
		CommenHttpResult ret = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		return ret.getRet();
	}
	/**
	 * 修改密码接口
	 * @param user 用户名
	 * @param pwd 原密码
	 * @param newPwd 新密码
	 * @param appid appid
	 * @param phpsessid sessionid
	 * @return 成功时为1，否则为错误码
	 */
	public int changePassword(String user,String pwd,String newPwd,String appid,String phpsessid) throws Exception{
		// The old and new passwords are both URL-encoded. The session id and appid are appended as
		// given.
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid)+time);
		StringBuilder sb = new StringBuilder();
		sb.append("sign="+sign);
		sb.append("&time="+time);
		sb.append("&do=password");
		sb.append("&os=android");
		sb.append("&uname="+formValue(user)); 
		sb.append("&pwd="+formValue(pwd));
		sb.append("&newpwd="+formValue(newPwd));
		sb.append("&appid="+appid);
		sb.append("&phpsessid="+phpsessid);
		sb.append("&android_version="+Constants.SDK_VERSION);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);
		
		transformsException(result);
				
		CommenHttpResult ret = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), result.result);
		if (ret.getRet() == 1) {
			return ret.getRet();
		}
		return ret.getError();
	}

	/**
	 * String.valueOf turns a null value into the text "null", so a null argument is sent as "null"
	 * rather than throwing an exception.
	 */
	private static String formValue(String value) throws UnsupportedEncodingException {
		// Encodes the value in UTF-8 form encoding. For example, "a b&c" becomes "a+b%26c", so
		// spaces and ampersands cannot split the body's fields.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
}
