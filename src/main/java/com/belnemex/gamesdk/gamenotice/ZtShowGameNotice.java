/*
 * Decides from the server-supplied show-window JSON held by ZtConnectSDK whether to open
 * ZtGameNotifyActivity with a notice image and link, or to go straight to ZtControlCenter login.
 * show stores the activity that doLoginAfterShowNotice later passes to login, so show must run
 * first. The screen size is cached in static fields and used to size the notice window.
 */
package com.belnemex.gamesdk.gamenotice;

import android.app.Activity;
import android.content.Intent;

import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.gamesdk.ZtControlCenter;
import com.belnemex.gamesdk.activity.ZtGameNotifyActivity;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;

import org.json.JSONException;

public class ZtShowGameNotice {
	private static ZtShowGameNotice mInstance;
	private Activity mActivity;
	private static int mScreenWidth;
	private static int mScreenHeight;

	public static ZtShowGameNotice getInstance() {
		if (mInstance == null)
			mInstance = new ZtShowGameNotice();
		return mInstance;
	}

	/**
	 * 根据接口参数决认是否有游戏公告显示，再执行登录
	 * 
	 * @param mActivity
	 */
	public void show(final Activity mActivity,
			final ZtCallBackListener.OnLoginProcessListener listener) {
		this.mActivity = mActivity;
		ResInstance.init(this.mActivity.getApplicationContext());

		// A null listener keeps whatever listener was registered before.
		if (listener != null) {
			ZtCallBackListener.mOnLoginProcessListener = listener;
		}

		getScreenWidthHeight(mActivity);
		try {
			if (ZtConnectSDK.getInstance().getRe_showWindow().getString("show")
					.equals("1")) {
				getScreenWidthHeight(mActivity);

				// Landscape takes two thirds of the width and nine tenths of the height, e.g.
				// 1920x1080 gives 1280x972. Portrait takes the full width and half the height,
				// e.g. 1080x1920 gives 1080x960.
				int width = mScreenWidth > mScreenHeight ? mScreenWidth * 2 / 3
						: mScreenWidth;
				int height = mScreenWidth > mScreenHeight ? mScreenHeight * 9 / 10
						: mScreenHeight / 2;
				Intent intent = new Intent(mActivity, ZtGameNotifyActivity.class);
				intent.putExtra("width", width);
				intent.putExtra("height", height);
				intent.putExtra("address", ZtConnectSDK.getInstance()
						.getRe_showWindow().getString("img"));
				intent.putExtra("url", ZtConnectSDK.getInstance()
						.getRe_showWindow().getString("url"));
				// Login is not started on this path, only the notice is opened.
				mActivity.startActivity(intent);
			} else {
				doLoginAfterShowNotice();
			}

		} catch (JSONException e) {
			// A missing "show", "img" or "url" key throws before startActivity, so the notice is
			// skipped and login runs instead.
			e.printStackTrace();
			doLoginAfterShowNotice();
		}

	}

	private void getScreenWidthHeight(Activity mActivity) {
		mScreenWidth = ImageUtils.getScreenWidth(mActivity);
		mScreenHeight = ImageUtils.getScreenHeight(mActivity);
	}

	public void doLoginAfterShowNotice() {
		// Uses the activity stored by show; it is null if show never ran.
		ZtControlCenter.getInstance().login(mActivity);
	}

}
