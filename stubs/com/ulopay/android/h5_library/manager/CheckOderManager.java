// Stand-in for the ulopay H5 pay library's com.ulopay.android.h5_library.manager.CheckOderManager
// (billing, not served here): asks the state of a WeChat H5 order. Nothing is paid here, so it
// answers "NOTPAY".
package com.ulopay.android.h5_library.manager;

import android.content.Context;
import android.util.Log;

public class CheckOderManager {

    public interface QueryPayListener {
        void getPayState(String payState);
    }

    public void checkState(Context context, String payUrl, String tokenId, QueryPayListener listener) {
        Log.i("belnemex", "CheckOderManager.checkState " + tokenId + ": NOTPAY");
        listener.getPayState("NOTPAY");
    }
}
