package com.belnemex.gamesdk.dialog;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnemex.gamesdk.log.Log;

/**
 * Keeps http(s) pages inside the WebView; any other link (weixin://, alipays://, tel: ...) is handed
 * to the app that opens it.
 */
public class SampleWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			// false lets the WebView load the page itself.
			return false;
		}
		try {
			view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Log.e("belnemex", "no app opens " + url);
		}
		return true;
	}
}
