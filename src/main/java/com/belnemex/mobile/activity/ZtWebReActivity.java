package com.belnemex.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.belnemex.gamesdk.dialog.SampleWebChromeClient;
import com.belnemex.gamesdk.dialog.SampleWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Web pay page (Alipay / WeChat H5): loads the intent's "pay_url", sending its "Referer" when given;
 * links to the pay app are handed on to it. Closing it returns to ZtSDKUIActivity (request 11111),
 * which then checks the order.
 */
public class ZtWebReActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// H5 pay pages need JavaScript and DOM storage to run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new SampleWebViewClient());
		webView.setWebChromeClient(new SampleWebChromeClient());
		setContentView(webView);
		// WeChat H5 pay checks the Referer against the merchant's registered domain, so the caller
		// passes it in when the page needs it.
		Map<String, String> headers = new HashMap<String, String>();
		if (getIntent().hasExtra("Referer")) {
			headers.put("Referer", getIntent().getStringExtra("Referer"));
		}
		// Loaded with the headers, so the Referer is sent on the first request.
		webView.loadUrl(getIntent().getStringExtra("pay_url"), headers);
	}
}
