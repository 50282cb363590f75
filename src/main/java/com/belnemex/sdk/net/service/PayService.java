/*
 * Builds signed POST requests for payment, order-lookup and platform-status endpoints, and returns
 * the server reply as raw text, a parsed integer or an object built from JSON. Request methods
 * compute an MD5 sign, usually from a key and the current time, and join the fields into a query
 * string. They send it through callHttpRequestAndResponse in UTF-8 and then read result.result.
 * Several of them pass the result through transformsException before reading the body. One shared
 * instance comes from getInstance, and the class keeps no other state between calls.
 */
package com.belnemex.sdk.net.service;

import android.app.Activity;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.gamesdk.net.net.HttpCallResult;
import com.belnemex.gamesdk.net.net.HttpUtility;
import com.belnemex.gamesdk.net.model.PribetraInfo;
import com.belnemex.gamesdk.net.model.RechargeWebJavaBean;
import com.belnemex.gamesdk.net.model.ShenzhoufuResult;
import com.belnemex.gamesdk.net.utilss.MD5;
import com.belnemex.gamesdk.net.utilss.json.JsonUtility;
import com.belnemex.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.belnemex.statistics.entity.Constants;

/**
 * 支付相关服务
 */
public class PayService extends BaseService {

    /** 单例模式单实例 */
    private static PayService mInstance = null;

    /**
     * init 方法
     *
     * @return PayService对象
     */
    public static PayService getInstance() {
        // The first call creates the instance and stores it in mInstance; every later call returns
        // that same object.
        if (mInstance == null) {
            mInstance = new PayService();
        }
        return mInstance;
    }

    /**
     * 获取充值曲线截图
     *
     * @param appID
     * @param psn
     *            玩家编号
     * @param ServerId
     *            服务器ID
     * @param PayMoney
     *            充值金额
     * @param UserName
     *            玩家帐号
     * @param agentID
     *            代理id
     * @param OrderId
     *            订单号
     * @param placeID
     *            地标
     * @return 充值曲线结果对象
     * @throws Exception
     */
    public RechargeWebJavaBean UpmpUpload(String appID, String psn,
                                          String ServerId, String PayMoney, String UserName, String agentID,
                                          String OrderId, String placeID) throws Exception {
        // One read of the clock feeds both the sign and the time field, so the two always carry
        // the same millisecond value.
        long time = System.currentTimeMillis();
        // The sign is the MD5 of KEY formatted with appID, followed by the millisecond time as
        // text.
        String sign = MD5.getMD5String(String.format(KEY, appID) + time);
        String parameter = "sign=" + sign + "&do=pribetra_upmp&appid=" + appID
                + "&serverid=" + ServerId + "&os=android" + "&paymoney=" + PayMoney
                + "&username=" + UserName + "&agentid=" + agentID + "&placeid="
                + placeID
                + "&time=" + time + "&orderid=" + OrderId;
        Log.i("belnemex", "UpmpUpload--parameter : " + parameter);

        // Posted to BASE_PAY_URL with do=pribetra_upmp and os=android.
        HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL,
                "utf8", parameter, HttpUtility.HttpMethod.POST);
        Log.i("belnemex", "UpmpUpload--result.result : " + result.result);

        // The reply goes through transformsException before its body is parsed.
        transformsException(result);

        // discoverType supplies RechargeWebJavaBean as the target type, and JsonUtility builds the
        // object from the response body text.
        return JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(RechargeWebJavaBean.class),
                result.result);
    }

    /**
     * 获取支付宝支付截图
     *
     * @param appID
     * @param psn
     *            玩家编号
     * @param ServerId
     *            服务器ID
     * @param PayMoney
     *            充值金额
     * @param UserName
     *            玩家帐号
     * @param agentID
     *            代理id
     * @param placeID
     *            地标
     * @param OrderId
     *            订单号
     * @return 充值曲线结果对象
     * @throws Exception
     */
    public RechargeWebJavaBean alipayUpload(String appID, String psn,
                                            String ServerId, String PayMoney, String UserName, String agentID,
                                            String placeID, String OrderId) throws Exception {
        // The parameter order here is placeID then OrderId, the reverse of UpmpUpload, so callers
        // must not swap them when moving between the two methods.
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appID) + time);
        String parameter = "sign=" + sign + "&do=sdk_pribetra_alipay"
                + "&appid=" + appID + "&serverid="
                + ServerId + "&os=ios" + "&paymoney="
                + PayMoney + "&username=" + UserName + "&agentid="
                + agentID + "&placeid=" + placeID + "&time=" + time
                + "&orderid=" + OrderId;
        Log.i("belnemex", "alipayUpload---parameter : " + parameter);

        HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL,
                "utf8", parameter, HttpUtility.HttpMethod.POST);
        // Logs the request as the URL plus the query string, which is the same text that was
        // posted as the body.
        Log.i("belnemex", "alipayUpload--result.url : " + BASE_PAY_URL + "?"
                + parameter);
        Log.i("belnemex", "alipayUpload--result.result : " + result.result);

        transformsException(result);
        // The body is parsed once only to print it; the value returned below comes from a second,
        // separate parse of the same text.
        Log.i("pay", "没解析之前"
                + JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(RechargeWebJavaBean.class),
                result.result));
        return JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(RechargeWebJavaBean.class),
                result.result);
    }

    /**
     * 充值平台信息标志
     *
     * @param appID
     * @return
     */
    public String getChargePlatformFlag(String appID, String mtype,
                                        String un, String agentid, String site_id, String serverID) {
        long time = System.currentTimeMillis();
        // This sign uses seconds, not milliseconds: the MD5 of appID, time/1000 and mtype joined
        // as text. For example, appID "10", 12345678 ms and mtype "2" give the MD5 of "10123452".
        String sign = MD5.getMD5String(appID + time / 1000 + mtype);
        // The same time/1000 goes out as the time field, so it matches the value inside the sign.
        String parameter = "sign=" + sign + "&do=pay" + "&appid=" + appID
                + "&platform="
                + mtype + "&time=" + time / 1000 + "&uname=" + un
                + "&agent_id=" + agentid
                + "&site_id=" + site_id
                + "&serverID=" + serverID;
        // There is no transformsException step here; the caller receives whatever text
        // result.result holds.
        HttpCallResult result = callHttpRequestAndResponse(BASE_PLATFORMSTATE,
                "utf8", parameter, HttpUtility.HttpMethod.POST);
        return result.result;

    }

    /**
     * 充值结果
     *
     * @param order
     * @return
     */
    public String getChargeResult(String order) {
        String key = "YOUR_CHECK_ORDER_KEY";
        long time = System.currentTimeMillis();
        // The sign is the MD5 of order, then seconds, then key, and the same seconds are sent as
        // timestamp.
        String sign = MD5.getMD5String(order + time / 1000 + key);
        String parameter = "sign=" + sign + "&order=" + order + "&timestamp="
                + time / 1000;
        // The URL is built from Constants.MAIN_DOMAIN plus a fixed path, not from an inherited
        // base URL.
        HttpCallResult result = callHttpRequestAndResponse("http://"
                + Constants.MAIN_DOMAIN + "/pay/check_order.php",
                "utf8", parameter, HttpUtility.HttpMethod.POST);
        return result.result;

    }

    /**
     * 通过SDK生成的订单号，去服务器获取优惠活动的订单号
     *
     * @param un
     * @param orderid
     * @param appID
     * @return
     */
    public String getDiscountOrderId(String un, String orderid, String appID) {
        // time is already divided to seconds, so both the sign and the time field use the second
        // value.
        long time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(String.format(KEY, appID) + time);
        // mtype comes from ImageUtils.getIntKeyForValue, read under belnemex_login_platformType
        // with the context held by ZTSDK, so that context must be set before this call.
        String parameter = "sign=" + sign + "&gameid=" + appID + "&"
                + "uname=" + un + "&orderid=" + orderid + "&time=" + time
                + "&mtype="
                + ImageUtils.getIntKeyForValue(ZTSDK.getInstance().getContext(), "belnemex_login_platformType");
        HttpCallResult result = callHttpRequestAndResponse(
                GETORDER_Discount_URL, "utf8", parameter,
                HttpUtility.HttpMethod.POST);
        // The raw body is logged and returned unchanged, without transformsException.
        Log.i("belnemex", "result.result : " + result.result);
        return result.result;

    }

    /**
     * 获取平台信息标志
     *
     * @param context
     * @param appID
     * @param Mtype
     * @param agentid
     * @param site_id
     * @param uuid
     * @return
     */
    public String getLoginPlatformFlag(Activity context, String appID, String Mtype,
                                       String agentid, String site_id, String uuid) {
        long time = System.currentTimeMillis();
        // This sign does not use KEY: it is the MD5 of a key read through
        // ZTHttpUtils.getStringFromMateData under BELNEMEX_APP_KEY, followed by the millisecond
        // time.
        String key = ZTHttpUtils.getStringFromMateData(context, "BELNEMEX_APP_KEY");
        String sign = MD5.getMD5String(key + time);

        // The logged value is ZtBaseInfo.gAppKey, which is read separately from the key used for
        // the sign above.
        Log.i("belnemex", "appkey: " + ZtBaseInfo.gAppKey);
        // Besides the ids, the request carries the SDK version, the uuid, the OAID from ZTSDK, and
        // the virtual, root and cpu values from Constants.
        String parameter = "sign=" + sign + "&do=init" + "&appid=" + appID
                + "&platform="
                + Mtype + "&time=" + time + "&agent_id=" + agentid
                + "&site_id=" + site_id
                + "&sdk_version_code=" + Constants.SDK_VERSION + "&uuid=" + uuid
                + "&oaid=" + ZTSDK.getInstance().getOAID()
                + "&virtual=" + Constants.virtual
                + "&root=" + Constants.root
                + "&cpu=" + Constants.cpu;

        // tt_channel is appended only when ZtBaseInfo.SDK_PLATFORM is 1; for any other value the
        // request is sent without it.
        if (ZtBaseInfo.SDK_PLATFORM == 1) {
            parameter += "&tt_channel=" + ZtBaseInfo.TT_CHANNEL;  // 专用渠道号
        }

        Log.i("belnemex", "parameter : " + parameter);
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL,
                "utf8", parameter, HttpUtility.HttpMethod.POST);
        // Elapsed time is measured from the value used in the sign, so it covers building the
        // parameters as well as the request. For example, a start of 1000 and an end of 1350 give
        // desc "350".
        long took_time = System.currentTimeMillis() - time;
        // 打开init接口的统计
        String desc = took_time + "";
        // The timing and result.state are reported through UmentUtils before returning, with no
        // check of the state first.
        UmentUtils.upload2LoadconfigEvent(ZTSDK.getInstance().getContext(), desc,
                result.state);

        return result.result;

    }

    /**
     * 获得订单orderid
     *
     * @param content
     *            下单传递参数
     * @return
     * @throws Exception
     */
    public String getOrderId(String content)
            throws Exception {

        long time = System.currentTimeMillis();
        // Here KEY is joined directly to the time, not passed through String.format with an appID.
        String sign = MD5.getMD5String(KEY + time);
        // content is appended after do=getorderid&, so it must already be name=value pairs joined
        // by &.
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=getorderid&" + content;

        HttpCallResult result = callHttpRequestAndResponse(BASE_URL,
                "utf8", parameter, HttpUtility.HttpMethod.POST);

        // The body is returned as text only after transformsException has handled the result.
        transformsException(result);

        return result.result;
    }

    /**
     * 支付结果查询
     *
     * @param dingdan_id
     * @return
     * @throws Exception
     */
    public int getPayResult(String dingdan_id) throws Exception {

        long time = System.currentTimeMillis();

        // The sign has the same shape as in getOrderId: KEY followed by the millisecond time.
        String sign = MD5.getMD5String(KEY + time);
        String parameter = "sign=" + sign + "&time=" + time
                + "&do=getorderresult&orderid=" + dingdan_id;
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL,
                "utf8", parameter, HttpUtility.HttpMethod.POST);

        transformsException(result);
        // The body must be a bare integer; any other text makes Integer.parseInt throw
        // NumberFormatException.
        return Integer.parseInt(result.result);
    }

    /**
     * 通过第三方接口下单
     *
     * @param appID
     *            app的appID
     * @param key
     *            app的key
     * @param payChannelCode
     *            支付渠道代码
     * @param json
     *            json格式的订单
     * @return
     */
    public String getThirdOrderId(String appID, String key,
                                  String payChannelCode, String json) {
        Log.i("belnemex", "---getThirdOrderId--- : ");
        // The signed text joins the fields with no separators and ends with key. For example,
        // appID "7", payChannelCode "3", json "{}" and key "k" give
        // "appID=7channelID=3extension={}k".
        String strPay_MSG = "appID=" + appID + "channelID=" + payChannelCode
                + "extension=" + json + key;
        String sign = MD5.getMD5String(strPay_MSG);
        // The posted parameters repeat the same three values with & separators, plus the SDK
        // version, but the key itself is not included.
        String parameter = "sign=" + sign + "&appID=" + appID
                + "&channelID=" + payChannelCode + "&extension=" + json
                + "&sdk_version_code=" + Constants.SDK_VERSION;
        Log.i("belnemex", "parameter : " + parameter);
        // This call goes to GETORDER_URL, and the reply is logged and returned as raw text.
        HttpCallResult result = callHttpRequestAndResponse(GETORDER_URL,
                "utf8", parameter, HttpUtility.HttpMethod.POST);
        Log.i("belnemex", "result.result : " + result.result);
        return result.result;
    }

    /***
     * 获取威富通微信
     *
     * @param appID
     * @return
     */
    public String getWftPayWay(String appID) {
        long time = System.currentTimeMillis();

        // The request carries only sign and do=wft_wx, posted to PAY_WFT_WAY.
        String sign = MD5.getMD5String(String.format(KEY, appID) + time);
        String parameter = "sign=" + sign + "&do=wft_wx";
        HttpCallResult result = callHttpRequestAndResponse(PAY_WFT_WAY,
                "utf8", parameter, HttpUtility.HttpMethod.POST);
        return result.result;
    }

    /**
     * 微信充值截图
     *
     * @param appID
     * @param psn
     *            玩家编号
     * @param ServerId
     *            服务器ID
     * @param PayMoney
     *            充值金额
     * @param UserName
     *            玩家帐号
     * @param agentID
     *            代理id
     * @param centerId
     * @param netName
     * @param OrderId
     *            作为地标提交
     * @return 充值结果对象
     * @throws Exception
     */
    public PribetraInfo pribetraWechatUpload(String appID, String psn,
                                         String ServerId, String PayMoney, String UserName, String agentID,
                                         String centerId, String netName, String OrderId) throws Exception {
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appID) + time);
        // centerId is posted as corpsid, netName as ext and OrderId as placeid; no orderid field
        // is sent.
        String parameter = "sign=" + sign + "&do=sdk_pribetra_wx" + "&appid="
                + appID + "&serverid=" + ServerId + "&os=android"
                + "&paymoney=" + PayMoney + "&username=" + UserName
                + "&agentid=" + agentID + "&corpsid=" + centerId + "&ext="
                + netName + "&placeid=" + OrderId // 地标
                + "&time=" + time;
        Log.i("belnemex", "parameter : " + parameter);

        HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL,
                "utf8", parameter, HttpUtility.HttpMethod.POST);

        // After transformsException, the body is parsed as a PribetraInfo, once for the log and
        // once more for the return value.
        transformsException(result);
        Log.i("pay", "没解析之前"
                + JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(PribetraInfo.class),
                result.result));
        return JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(PribetraInfo.class),
                result.result);

    }

    /**
     * JCard充值
     *
     * @param appID
     * @param psn
     *            玩家编号
     * @param ServerId
     *            服务器ID
     * @param beizhu
     *            附加参数
     * @param centerId
     * @param netName
     * @param OrderId
     *            作为地标提交
     * @return 充值结果
     * @throws Exception
     */
    public int payByJCard(String appID, String psn, String ServerId,
                          String beizhu, String centerId, String netName, String OrderId)
            throws Exception {
        long time = System.currentTimeMillis();
        String key = "JCard";
        // The sign is a double MD5: first of appID, psn, the literal "JCard" and ServerId, then of
        // that hex text followed by psn. For example, appID "10", psn "5" and ServerId "3" hash
        // "105JCard3", then hash the result plus "5". The time is sent but is not part of this
        // sign.
        String sign = MD5.getMD5String(MD5.getMD5String(appID + psn + key
                + ServerId)
                + psn);
        // beizhu is appended unchanged after the last &, so it must already be name=value text.
        String parameter = "sign=" + sign
                + "&do=JCard&payversion=2$os=android" + "&appid=" + appID
                + "&corpsid=" + centerId + "&ext=" + netName + "&placeid="
                + OrderId + "&time=" + time + "&" + beizhu;

        HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL,
                "utf8", parameter, HttpUtility.HttpMethod.POST);

        transformsException(result);

        // As in getPayResult, the body must be a bare integer, or Integer.parseInt throws.
        return Integer.parseInt(result.result);
    }

    /**
     * 神州付支付
     *
     * @param appID
     * @param amount
     * @param PayMoney
     * @param beizhu
     *            附加参数
     * @param centerId
     * @param netName
     * @param OrderId
     *            作为地标提交
     * @return
     * @throws Exception
     */
    public ShenzhoufuResult payByShenzhou(String appID, String amount,
                                          String PayMoney, String beizhu, String centerId, String netName,
                                          String OrderId) throws Exception {
        long time = System.currentTimeMillis();
        // The sign has the same KEY-format-plus-milliseconds form as the other pay uploads.
        String sign = MD5.getMD5String(String.format(KEY, appID) + time);
        // beizhu is appended unchanged after the fixed fields, so it must already be joined
        // name=value pairs.
        String parameter = "sign=" + sign
                + "&do=shenzhoufu&os=android"
                + "&appid=" + appID + "&corpsid=" + centerId + "&ext="
                + netName + "&placeid=" + OrderId + "&time=" + time + "&"
                + beizhu;

        HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL,
                "utf8", parameter, HttpUtility.HttpMethod.POST);

        transformsException(result);
        // The body is parsed into a ShenzhoufuResult after transformsException.
        return JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(ShenzhoufuResult.class),
                result.result);
    }

    /**
     * 微信充值截图
     */
    public RechargeWebJavaBean wechatUpload(String appID, String psn,
                                            String ServerId, String PayMoney, String UserName, String agentID,
                                            String OrderId, String placeID) throws Exception {

        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appID) + time);
        // Unlike pribetraWechatUpload, this sends payversion=4 and both orderid and placeid as
        // separate fields, under do=wap_xw.
        String parameter = "sign=" + sign + "&do=wap_xw" + "&appid=" + appID
                + "&serverid=" + ServerId + "&os=android"
                + "&paymoney=" + PayMoney + "&payversion=4" + "&username="
                + UserName + "&agentid=" + agentID + "&orderid=" + OrderId
                + "&placeid=" + placeID // 地标
                + "&time=" + time;
        Log.i("belnemex", "parameter : " + parameter);

        HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL,
                "utf8", parameter, HttpUtility.HttpMethod.POST);

        transformsException(result);
        // The body is parsed once for the log and again for the returned RechargeWebJavaBean.
        Log.i("pay", "没解析之前"
                + JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(RechargeWebJavaBean.class),
                result.result));
        return JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(RechargeWebJavaBean.class),
                result.result);

    }
}
