/*
 * Shows long toasts through one shared Toast that is made on first use and then reused by
 * replacing its text, so a new message takes over the visible toast instead of queueing behind it.
 */
package com.belnemex.gamesdk.statistics.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

public class ToastUtils {
	
	private static Toast toast;

	public static void toastShow(Context context, String content) {
		if (toast == null) {
			toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
		} else {
			toast.setText(content);
		}
		toast.show();
	}
	
	public static void toastRedShow(Context context, String content) {
		SpannableString ss = new SpannableString(content);
		    ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		    // Colors characters 0 to 3 red, so content must have at least four characters or
		    // setSpan throws.
		    ss.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (toast == null) {
			toast = Toast.makeText(context, ss, Toast.LENGTH_LONG);
		} else {
			toast.setText(ss);
		}
		toast.show();
	}
	
	

}
