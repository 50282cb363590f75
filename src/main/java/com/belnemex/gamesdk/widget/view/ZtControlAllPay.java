package com.belnemex.gamesdk.widget.view;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.model.PribetraInfo;
import com.belnemex.gamesdk.net.service.PayService;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.unionpay.UPPayAssistEx;

/**
 * The pay channels PayFragment calls with its result handler: the Alipay client's result goes to
 * the handler as message -74; the UnionPay client returns to the pay page, which checks the order.
 */
public class ZtControlAllPay {

	/** The handler's message code for the Alipay client's result string. */
	private static final int RQF_PAY = -74;

	private Activity mActivity;
	private Handler mHandler;
	private String mAlipayId;

	public ZtControlAllPay(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	/** The trade number of the order upmpPay pays. */
	public void setAlipayId(String alipayId) {
		mAlipayId = alipayId;
	}

	/** Alipay client pay of the server-signed orderString. */
	public void alipay(int what, final String orderString) {
		// PayTask.pay blocks until the Alipay client returns, so it runs off the main thread. The
		// handler then delivers the result on its own looper's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(mActivity).pay(orderString, true);
				// The message's obj is Alipay's raw result string, for the handler to read.
				mHandler.sendMessage(mHandler.obtainMessage(RQF_PAY, result));
			}
		}).start();
	}

	/** UnionPay client pay of the order set by setAlipayId. */
	public void upmpPay(Activity activity, int what) {
		// "00" is UnionPay's production mode. The outcome comes back to the activity's
		// onActivityResult.
		UPPayAssistEx.startPay(activity, null, null, mAlipayId, "00");
	}

	/** Heepay (Pribetra) WeChat order from the pay server; null when the request fails. */
	public PribetraInfo pribetraWechatUpload(String serverId, String payMoney, String userName, String agentId,
			String ext) {
		try {
			// Any exception from the request, whether network or parsing, is logged and turned
			// into null, so callers must check for null.
			return new PayService().pribetraWechatUpload(ZtBaseInfo.gAppId, ZtBaseInfo.gAppKey, serverId, payMoney,
					userName, agentId, "", ext, "");
		} catch (Exception e) {
			Log.e("belnemex", "pribetraWechatUpload: " + e);
			return null;
		}
	}
}
