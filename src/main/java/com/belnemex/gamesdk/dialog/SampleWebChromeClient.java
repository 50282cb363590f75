package com.belnemex.gamesdk.dialog;

import android.webkit.WebChromeClient;

/**
 * The default chrome client: without one set, a WebView drops the page's JavaScript alert/confirm
 * dialogs.
 */
public class SampleWebChromeClient extends WebChromeClient {
}
