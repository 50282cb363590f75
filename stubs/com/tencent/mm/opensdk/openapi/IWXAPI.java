// Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.openapi.IWXAPI (billing, not served here).
package com.tencent.mm.opensdk.openapi;

/**
 * The SDK's sendReq takes a BaseReq.
 */
public interface IWXAPI {

    /** Hands a request (PayReq, WXLaunchMiniProgram.Req) to WeChat; false when it was not sent. */
    boolean sendReq(Object req);
}
