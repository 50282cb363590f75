// Stand-in for the ulopay H5 pay library's com.ulopay.android.h5_library.manager.WebViewManager
// (billing, not served here): opens a WeChat H5 pay page. WeChat is not installed here: the
// listener is told so and nothing is paid.
package com.ulopay.android.h5_library.manager;

import android.content.Context;
import android.util.Log;

public class WebViewManager {

    private StartPayStateListener listener;

    public interface StartPayStateListener {
        void getStartPay(String state);
    }

    public WebViewManager(Context context, boolean debug, StartPayStateListener listener) {
        this.listener = listener;
    }

    public void showWeiXinView(String url) {
        Log.i("belnemex", "WebViewManager.showWeiXinView " + url + ": WeChat not installed");
        listener.getStartPay("WeChat not installed");
    }
}
