package com.belnemex.gamesdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.log.Log;

import java.io.File;

/**
 * Receives a tap on the version-update notification (ZtVersionUpdateAct): once the download has
 * finished ("nd2downfinishFlag"), the downloaded apk ("nd2appFilePath") is installed.
 */
public class ZtVersionUpdateNotify extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String path = intent.getStringExtra("nd2appFilePath");
		Log.i("belnemex", "update notify finished=" + intent.getBooleanExtra("nd2downfinishFlag", false) + " " + path);
		// A tap before the download finishes, or with no path, is only logged; nothing is
		// installed.
		if (intent.getBooleanExtra("nd2downfinishFlag", false) && path != null) {
			CommonFunctionUtils.install(new File(path), context);
		}
	}
}
