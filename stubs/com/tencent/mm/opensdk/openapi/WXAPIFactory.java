// Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.openapi.WXAPIFactory (billing, not served
// here). WeChat is not installed here: the api it makes logs each request and sends nothing, so
// nothing is paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(Object req) {
                Log.i("belnemex", "WXAPI(" + appId + ").sendReq " + req.getClass().getSimpleName() + ": WeChat not installed, not sent");
                // Always false; the SDK's api sends through an installed WeChat.
                return false;
            }
        };
    }
}
