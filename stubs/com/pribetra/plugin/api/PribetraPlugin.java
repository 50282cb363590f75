// Stand-in for the Heepay (Pribetra) pay plugin's com.pribetra.plugin.api.PribetraPlugin (billing,
// not served here). The plugin is not installed here: the pay call is logged and nothing is paid.
package com.pribetra.plugin.api;

import android.app.Activity;
import android.util.Log;

public class PribetraPlugin {

    /** content: "tokenId,agentId,agentBillId,payType" (30 is WeChat). */
    public static void pay(Activity activity, String content) {
        Log.i("belnemex", "PribetraPlugin.pay " + content + ": plugin not installed, not paid");
    }
}
