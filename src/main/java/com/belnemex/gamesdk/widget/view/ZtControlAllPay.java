package com.belnemex.gamesdk.widget.view;

import android.app.Activity;
import android.os.Handler;

import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.model.PribetraInfo;
import com.belnemex.gamesdk.net.service.PayService;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;

/**
 * The pay channels PayFragment calls with its result handler. The Alipay and UnionPay client
 * libraries are not part of this build: those channels cannot start, and the handler gets the
 * caller's message code, which it reports as a failed payment.
 */
public class ZtControlAllPay {

	private Handler mHandler;
	private String mAlipayId;

	public ZtControlAllPay(Activity activity, Handler handler) {
		mHandler = handler;
	}

	/** The trade number of the order upmpPay pays. */
	public void setAlipayId(String alipayId) {
		mAlipayId = alipayId;
	}

	/** Alipay client pay of the server-signed orderString. */
	public void alipay(int what, String orderString) {
		Log.e("belnemex", "alipay: no Alipay client in this build, order not paid");
		mHandler.sendEmptyMessage(what);
	}

	/** UnionPay client pay of the order set by setAlipayId. */
	public void upmpPay(Activity activity, int what) {
		Log.e("belnemex", "unionpay: no UnionPay client in this build, order " + mAlipayId + " not paid");
		mHandler.sendEmptyMessage(what);
	}

	/** Heepay (Pribetra) WeChat order from the pay server; null when the request fails. */
	public PribetraInfo pribetraWechatUpload(String serverId, String payMoney, String userName, String agentId,
			String ext) {
		try {
			return new PayService().pribetraWechatUpload(ZtBaseInfo.gAppId, ZtBaseInfo.gAppKey, serverId, payMoney,
					userName, agentId, "", ext, "");
		} catch (Exception e) {
			Log.e("belnemex", "pribetraWechatUpload: " + e);
			return null;
		}
	}
}
