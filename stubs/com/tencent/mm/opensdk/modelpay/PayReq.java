// Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.modelpay.PayReq (billing, not served here):
// the fields PayFragment copies from the server's signed pay order.
package com.tencent.mm.opensdk.modelpay;

/**
 * Unlike the SDK's PayReq, no BaseReq base.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
