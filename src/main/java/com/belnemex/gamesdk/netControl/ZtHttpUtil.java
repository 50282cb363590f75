package com.belnemex.gamesdk.netControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The blocking downloads ZtDownUtil runs on its pool.
 */
public class ZtHttpUtil {
	/**
	 * The length of the last download.
	 */
	public static int mTotalLength;

	public static String getJSON(String url, Handler handler, Context context) {
		byte[] data = get(url);
		return data == null ? null : new String(data);
	}

	public static Bitmap getBitmap(String url, Handler handler, Context context) {
		byte[] data = get(url);
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private static byte[] get(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			mTotalLength = out.size();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
