package com.belnemex.gamesdk.service;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * The one instance through which the version update starts, follows and stops its downloads.
 */
public class ZtCheckEnvironment extends ZtUpdateManageAllNet {
	private static ZtCheckEnvironment mInstance;

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized ZtCheckEnvironment getInstance() {
		if (mInstance == null) {
			mInstance = new ZtCheckEnvironment();
		}
		return mInstance;
	}

	/**
	 * Thin wrappers over ZtUpdateManageAllNet; this class adds only the single shared instance.
	 */
	public int startUpdate(String url, String path, boolean isReload,
			HashMap<String, Object> httpHeadMaps, ZtUpdateHandler handler, Context context) {
		return startDownload(url, path, isReload, httpHeadMaps, handler, context);
	}

	public void clearUrlConnection(int sessionId, ZtUpdateHandler handler) {
		stopURLConnection(sessionId, handler);
	}

	public HttpURLConnection getURLConnection(int sessionId) {
		return getConnection(sessionId);
	}
}
