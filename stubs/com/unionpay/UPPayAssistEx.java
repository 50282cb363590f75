// Stand-in for the UnionPay client SDK's com.unionpay.UPPayAssistEx (billing, not served here): the
// client is not installed here, so the start is logged and the order is not paid.
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {

    /** tn: the order's trade number; mode "00" is the live system. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Log.i("belnemex", "UPPayAssistEx.startPay " + tn + ": not paid");
        return 0;
    }
}
