package com.belnemex.gamesdk.netControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.belnemex.sdk.net.ZTHttpUtil;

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
		// Decoded with the platform default charset, UTF-8 on Android.
		return data == null ? null : new String(data);
	}

	public static Bitmap getBitmap(String url, Handler handler, Context context) {
		byte[] data = get(url);
		// decodeByteArray returns null for bytes that are not an image.
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private static byte[] get(String url) {
		try {
			byte[] data = ZTHttpUtil.get(url);
			// Set only on success, so after a failure it keeps the earlier download's length.
			mTotalLength = data.length;
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
