// Stand-in for the SwiftPass (swiftfintech) pay SDK's com.swiftfintech.pay.activity.PayPlugin
// (billing, not served here). The pay app is not installed here: the request is logged and not paid.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.i("belnemex", "PayPlugin.unifiedH5Pay " + msg + ": pay app not installed, not paid");
    }
}
