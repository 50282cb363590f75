// Stand-in for the ulopay H5 pay library's com.ulopay.android.h5_library.manager.CheckOderManager
// (billing, not served here): asks the state of a WeChat H5 order. Nothing is paid here, so it
// answers "NOTPAY", unless a test set another state.
package com.ulopay.android.h5_library.manager;

import android.content.Context;
import android.util.Log;

public class CheckOderManager {

    private static String payState = "NOTPAY";

    public interface QueryPayListener {
        void getPayState(String payState);
    }

    /** For tests only: the state the next checks answer. */
    public static void setPayStateForTest(String state) {
        payState = state;
    }

    public void checkState(Context context, String payUrl, String tokenId, QueryPayListener listener) {
        Log.i("belnemex", "CheckOderManager.checkState " + tokenId + ": " + payState);
        listener.getPayState(payState);
    }
}
