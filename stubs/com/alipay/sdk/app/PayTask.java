// Stand-in for the Alipay client SDK's com.alipay.sdk.app.PayTask (billing, not served here): the
// client pays nothing here and answers every order as cancelled by the player (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The client's result: "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i("belnemex", "PayTask.pay " + orderInfo + ": not paid");
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
