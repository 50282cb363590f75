/*
 * Opens an HttpURLConnection for a URL. It goes through the system default HTTP proxy only when
 * Wi-Fi is down, mobile data is connected and a default proxy host exists. Every other case opens
 * a direct connection, and any exception is logged and yields null.
 */
package com.belnemex.gamesdk.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class ZtBaseNet {
	/** 获取http连接 */
	public static HttpURLConnection createConnection(Context context, URL url) {
		try {

			// 检测是否WIFI连接上
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A device without Wi-Fi returns no Wi-Fi info; it goes on to the mobile check below.
			if (info == null || !info.isAvailable() || !info.isConnected()) {

				// 检测是否数据连接上
				NetworkInfo mobileInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileInfo != null && mobileInfo.isAvailable()
						&& mobileInfo.isConnected()) {

					Log.d("net", "connect by mobile");
					// A null host means no proxy is configured, so the direct branch below is
					// taken.
					String host = android.net.Proxy.getDefaultHost();

					// 如果存在代理
					if (null != host) {
						// 返回代理的connection
						java.net.Proxy proxy = new java.net.Proxy(
								java.net.Proxy.Type.HTTP,
								new InetSocketAddress(android.net.Proxy
										.getDefaultHost(), android.net.Proxy
										.getDefaultPort()));
						return (HttpURLConnection) url
								.openConnection(proxy);

					} else {

						// 不存在代理的connection
						return (HttpURLConnection) url.openConnection();
					}
				}
				// 既不是WIFI连接，也不是数据连接
				Log.d("net", "connect by other");
				// Reached when neither Wi-Fi nor mobile data is connected; a direct connection is
				// still attempted.
				return (HttpURLConnection) url.openConnection();
			}
			// Wi-Fi is connected, so no proxy is applied.
			return (HttpURLConnection) url.openConnection();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("net", "connect errpr");
			return null;
		}
	}
}
