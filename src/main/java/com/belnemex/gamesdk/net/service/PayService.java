/*
 * Builds signed form-style POST requests for a game SDK's payment actions and turns each HTTP
 * reply into a Java value. Each method takes the current time in milliseconds and makes a sign by
 * MD5-hashing a key string, usually joined with that time. It then joins the sign, an action name
 * in the do field and the caller's values into one query string. The string goes to the inherited
 * callHttpRequestAndResponse, and result.result is read back. Most methods pass the result to
 * transformsException before reading it as an int, a raw string, a JSONObject or a model bound by
 * JsonUtility. The class declares no fields, so its calls share no state here.
 */
package com.belnemex.gamesdk.net.service;

import com.belnemex.sdk.net.service.BaseService;
import android.util.Log;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.net.model.AlipayOrderResult;
import com.belnemex.gamesdk.net.model.PribetraInfo;
import com.belnemex.gamesdk.net.model.RechargeWebJavaBean;
import com.belnemex.gamesdk.net.model.ShenzhoufuResult;
import com.belnemex.gamesdk.net.net.HttpCallResult;
import com.belnemex.gamesdk.net.net.HttpUtility;
import com.belnemex.gamesdk.net.utilss.MD5;
import com.belnemex.gamesdk.net.utilss.json.JsonUtility;
import com.belnemex.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.belnemex.statistics.entity.Constants;

import org.json.JSONObject;

public class PayService extends BaseService {
	/**
	 * [Summary] getOrderId: 获取支付订单号
	 */
	public String getOrderId(String strSign) throws Exception {
		long time = System.currentTimeMillis(); 
 		// The sign is the MD5 of the key string exactly as written with the time digits appended;
 		// for example, time 123 hashes the string followed by "123". The same time goes in the
 		// time field, so the server can rebuild the sign.
 		String sign = MD5.getMD5String("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX"+time);
		// strSign is appended as given after do=getorderid, so it must already be a key=value list
		// joined by "&"; nothing here escapes it.
		String parameter = "sign=" + sign + "&time="+time+"&do=getorderid&"+strSign;
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8",
		        parameter, HttpUtility.HttpMethod.POST);
		// The result goes through transformsException before result.result is handed back, so the
		// raw body reaches the caller only after that check.
		transformsException(result); 
		return result.result;
	}
	 
	/**
	 * [Summary] payByShenzhou: 神州付支付接口
	 */
	public ShenzhoufuResult payByShenzhou(String appId,String appKey,String merOrderid,String orderInfo, String corpsId, String ext,
	        String placeid) throws Exception {
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appId) + time);
		// Values are concatenated as given, so callers must pass them already encoded if they can
		// hold "&" or "=". orderInfo comes last as a ready-made query fragment.
		String parameter = "sign=" + sign + "&do=shenzhoufu&os=android&appid="+appId+"&corpsid="+corpsId+"&ext="+ext+"&placeid="+placeid+"&time="+time+"&"+orderInfo;
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_PAY_URL, "utf8",
		        parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		// discoverType gives JsonUtility the target type, and the JSON body is bound into a
		// ShenzhoufuResult.
		return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(ShenzhoufuResult.class), result.result);
	}
	 
	/**
	 * [Summary] payByJCard: 点卡支付接口
	 */
	public int payByJCard(String appId,String appKey,String merOrderid,String orderInfo, String corpsId, String ext,
	        String placeid) throws Exception {
		long time = System.currentTimeMillis();
		// This sign does not use the time. It is MD5(MD5(appId + appKey + "JCard" + merOrderid) +
		// appKey), so the same order and key give the same sign on a retry. For example, appId
		// "1", appKey "k" and merOrderid "9" hash "1kJCard9", then hash that digest string
		// followed by "k".
		String sign = MD5.getMD5String(MD5.getMD5String(appId + appKey + "JCard" + merOrderid) + appKey);
		// ageLevel and SDK_VERSION are read from Constants each time the call is made.
		String parameter = "sign=" + sign + "&do=JCard&payversion=2&"+"os=android&appid="+appId+"&corpsid="+corpsId+"&ext="+ext+"&placeid="+placeid+"&time="+time+"&"+orderInfo+"&ageLevel="+Constants.ageLevel + "&"+"sdkVersion="+Constants.SDK_VERSION;
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_PAY_URL, "utf8",
		        parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		// The body must be a plain decimal integer. Integer.parseInt throws NumberFormatException
		// on anything else, including surrounding spaces, and the exception passes to the caller.
		return Integer.parseInt(result.result);
	}
	/** 支付宝下单(返回json对象)
	 */
	public JSONObject alipayUpload(String appId, String appKey, String serverId, String payMoney, String userName, String agentId, String corpsId, String ext,
	        String placeid) throws Exception{
	    Log.i("belnemex", "alipayUpload--");
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appId) + time);
		// The ext argument is sent as orderid, and corpsId and appKey are not sent. The OAID is
		// fetched from the ZTSDK instance at call time.
		String parameter = "sign=" + sign + "&do=alipay&appid="+appId+"&serverid="+serverId+"&os=android&paymoney="+payMoney+"&username="+userName+"&agentid="+agentId+"&orderid="+ext+"&placeid="+placeid+"&time="+time+"&payversion=144" +"&ageLevel="+Constants.ageLevel+"&"+"sdkVersion="+Constants.SDK_VERSION+"&oaid="+ZTSDK.getInstance().getOAID();
		Log.i("belnemex", "alipayUpload--parameter : " + parameter);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_PAY_URL, "utf8",
		        parameter, HttpUtility.HttpMethod.POST);
		Log.i("belnemex", "alipayUpload--result.result : " + result.result);
		// A missing result or body returns null instead of throwing. Otherwise the body is trimmed
		// so whitespace around the JSON does not break parsing, and a non-JSON body makes the
		// JSONObject constructor throw JSONException.
		if(result == null || result.result == null) return null;
		return new JSONObject(result.result.trim());
	}
	/**
	 * [Summary] UpmpUpload: 银联支付下单
	 */
	public AlipayOrderResult UpmpUpload(String appId, String appKey, String serverId, String payMoney, String userName, String agentId, String corpsId, String ext,
	        String placeid) throws Exception{
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appId) + time);
		// The fields match alipayUpload, but with do=unionpay and without payversion or oaid.
		String parameter = "sign=" + sign + "&do=unionpay&appid="+appId+"&serverid="+serverId+"&os=android&paymoney="+payMoney+"&username="+userName+"&agentid="+agentId+"&orderid="+ext+"&placeid="+placeid+"&time="+time+"&ageLevel="+Constants.ageLevel  +"&"+"sdkVersion="+Constants.SDK_VERSION;
		Log.i("belnemex", "UpmpUpload parameter : " + com.belnemex.sdk.net.service.BaseService.BASE_PAY_URL+"--"+parameter);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_PAY_URL, "utf8",
		        parameter, HttpUtility.HttpMethod.POST);
		Log.i("belnemex", "result.result : " + result.result);
		// The check runs after the body is logged, so a failing reply still shows up in the log.
		transformsException(result);
		return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(AlipayOrderResult.class), result.result);
	}
	 
	/**
	 * [Summary] getPayResult: 获取支付结果
	 */
	public int getPayResult(String orderId) throws Exception {
		long time = System.currentTimeMillis();
		// The key string is joined with the time as written, the same way as in getOrderId.
		String sign = MD5.getMD5String("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX"+time);
		String parameter = "sign=" + sign + "&time="+time+"&do=getorderresult&orderid="+orderId;
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_URL, "utf8",
		        parameter, HttpUtility.HttpMethod.POST);
		transformsException(result); 
		// Same integer rule as payByJCard: a non-numeric body throws NumberFormatException.
		return Integer.parseInt(result.result);
	}
	
	/**
	 * [Summary] wechatUpload: 微信支付下单
	 */
	public AlipayOrderResult wechatUpload(String appId, String appKey, String serverId, String payMoney, String userName, String agentId, String corpsId, String ext,
	        String placeid) throws Exception{
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appId) + time);
		// Here ext and corpsId are sent as separate fields, while alipayUpload sends ext as
		// orderid.
		String parameter = "sign=" + sign + "&do=wft_wx&appid="+appId+"&serverid="+serverId+"&os=android&paymoney="+payMoney+"&username="+userName+"&agentid="+agentId+"&corpsid="+corpsId+"&ext="+ext+"&placeid="+placeid+"&time="+time;
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_PAY_URL, "utf8",
		        parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(AlipayOrderResult.class), result.result);
	}
	
	/**
	 * [Summary] wechatH5Upload: 微信H5
	 */
	public RechargeWebJavaBean wechatH5Upload(String appId, String appKey, String serverId, String payMoney, String userName, String agentId,String orderid,
	        String placeid) throws Exception{
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appId) + time);
		// orderid comes straight from its own parameter, and payversion=144 is sent as in
		// alipayUpload.
		String parameter = "sign=" + sign + "&do=wap_xw&appid="+appId+"&serverid="+serverId+"&os=android&paymoney="+payMoney+"&payversion=144"+"&username="+userName+"&agentid="+agentId+"&orderid="+orderid+"&placeid="+placeid+"&time="+time;
		Log.i("belnemex", "parameter : " + parameter);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_PAY_URL, "utf8",
		        parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		Log.i("pay", "没解析之前"+JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RechargeWebJavaBean.class), result.result));
		return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RechargeWebJavaBean.class), result.result);
	}

	/**
	 * [Summary] wechatYLUpload: 微信支付下单-银联
	 */
	public AlipayOrderResult wechatYLUpload(String appId, String appKey, String serverId, String payMoney, String userName, String agentId, String corpsId, String ext,
	                                      String placeid) throws Exception{
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appId) + time);
		// The fields are the same as wechatUpload; only the do value wap_xw_wx differs.
		String parameter = "sign=" + sign + "&do=wap_xw_wx&appid="+appId+"&serverid="+serverId+"&os=android&paymoney="+payMoney+"&username="+userName+"&agentid="+agentId+"&corpsid="+corpsId+"&ext="+ext+"&placeid="+placeid+"&time="+time;
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_PAY_URL, "utf8",
		        parameter, HttpUtility.HttpMethod.POST);
		transformsException(result);
		return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(AlipayOrderResult.class), result.result);
	}
	
	/**
	 * [Summary] getWftPayWay: 获取威富通支付方式
	 */
	public  String getWftPayWay(String appId){
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appId) + time);
		// Only sign and do are posted, to PAY_WFT_WAY instead of the pay URL.
		String parameter = "sign=" + sign + "&do=wft_wx";
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.PAY_WFT_WAY, "utf8",
		        parameter, HttpUtility.HttpMethod.POST);
		// There is no transformsException call and no throws clause, so the body is returned
		// exactly as received.
		return result.result;
	}
	
	/**
	 * [Summary] pribetraWechatUpload: heepay微信支付下单
	 */
	public PribetraInfo pribetraWechatUpload(String appId, String appKey, String serverId, String payMoney, String userName, String agentId, String corpsId, String ext,
	        String placeid) throws Exception{
		long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appId) + time);
		// The fields match wechatUpload, with do=sdk_pribetra_wx.
		String parameter = "sign=" + sign + "&do=sdk_pribetra_wx&appid="+appId+"&serverid="+serverId+"&os=android&paymoney="+payMoney+"&username="+userName+"&agentid="+agentId+"&corpsid="+corpsId+"&ext="+ext+"&placeid="+placeid+"&time="+time;
		Log.i("belnemex", "parameter : " + parameter);
		HttpCallResult result = callHttpRequestAndResponse(com.belnemex.sdk.net.service.BaseService.BASE_PAY_URL, "utf8",
		        parameter, HttpUtility.HttpMethod.POST);
		Log.i("belnemex", "result.result : " + result.result);
		Log.i("belnemex", "result.state : " + result.state);
		// Both the body and the state are logged before this check, so they can be seen even when
		// the reply fails it.
		transformsException(result);
		// The JSON body is bound into a PribetraInfo in the same way as the other model-returning
		// calls.
		return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(PribetraInfo.class), result.result);
	}
}
