package com.belnemex.mobile.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.belnemex.gamesdk.netControl.ZtDownUtil;

/**
 * An ImageView that shows the image at a URL, fetched by ZtDownUtil on its download pool.
 */
public class UrlImageView extends ImageView {

	public UrlImageView(Context context) {
		super(context);
	}

	public void setImageURL(final String url) {
		// A null or empty url leaves the current image as it is.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ZtDownUtil.down(getContext(), null, ZtDownUtil.TYPE_IMAGE, url, new ZtDownUtil.OnDownComplete() {
			@Override
			public void downComplete(String name, Object data, int totalLength, Context context) {
				// null data means the fetch failed, and the image shown before stays.
				if (data == null) {
					Log.e("belnemex", "image not loaded: " + url);
					return;
				}
				setImageBitmap((Bitmap) data);
			}
		});
	}
}
