package com.belnemex.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.belnemex.gamesdk.dialog.SampleWebChromeClient;
import com.belnemex.gamesdk.dialog.SampleWebViewClient;

/**
 * Full-screen web page (agreements, online customer service) loading the intent's "url"; back goes
 * back in the page history first.
 */
public class ZtWebViewActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// Pages may run JavaScript and use DOM storage (localStorage).
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// http(s) links stay in this view; links with other schemes are handed to other apps.
		webView.setWebViewClient(new SampleWebViewClient());
		webView.setWebChromeClient(new SampleWebChromeClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first; the activity closes only from the first page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
