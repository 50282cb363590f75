package com.belnemex.gamesdk.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The content of CustProgressDialog: a spinning icon over the message, on the given background.
 */
public class ProgressDialogView extends LinearLayout {

	public ProgressDialogView(Context context, int bgResId, int iconResId, String message) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(bgResId);
		// 16dp in pixels, e.g. 48 px at density 3.0.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);

		ImageView icon = new ImageView(context);
		icon.setImageResource(iconResId);
		addView(icon);
		// The pivot is at the icon's centre (0.5 of its own size), so it turns in place. It makes
		// one turn per second at even speed, with no end.
		RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(1000);
		spin.setRepeatCount(Animation.INFINITE);
		spin.setInterpolator(new LinearInterpolator());
		icon.startAnimation(spin);

		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.BLACK);
		// Half the padding, e.g. 8dp, separates icon and text.
		text.setPadding(0, pad / 2, 0, 0);
		addView(text);
	}
}
