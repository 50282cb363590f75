/*
 * Background task that asks ZtControlAllPay for a payment order built from five string parameters.
 * On the UI thread it then passes PribetraPlugin the token, agent id, bill id and pay type "30",
 * joined by commas.
 */
package com.belnemex.gamesdk.heeypay;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.pribetra.plugin.api.PribetraPlugin;
import com.belnemex.gamesdk.net.model.PribetraInfo;
import com.belnemex.gamesdk.widget.view.ZtControlAllPay;

public class ZtAsyncTasks {

	/**
	 * Non-static inner class, so it needs an enclosing ZtAsyncTasks instance to be created.
	 */
	public class GetPribetraIdTask extends AsyncTask<Void, Void, PribetraInfo> {
		private final String _payType = "30";
		private String[] strParams;
		private ZtControlAllPay payControl;
		private Activity activity;

		public GetPribetraIdTask(Activity activity, String[] strParams,
				ZtControlAllPay payControl) {
			this.strParams = strParams;
			this.payControl = payControl;
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected PribetraInfo doInBackground(Void... params) {
			// strParams needs at least five entries; fewer throws ArrayIndexOutOfBoundsException
			// on the worker thread.
			return payControl.pribetraWechatUpload(strParams[0],
					strParams[1], strParams[2], strParams[3], strParams[4]);
		}

		@Override
		protected void onPostExecute(PribetraInfo result) {
			// A null order ends the task with no payment call and no message.
			if (null == result) {
				return;
			}
			Log.i("belnemex", result.getToken_id() + "," + result.getAgent_id()
					+ "," + result.getAgent_bill_id() + "," + _payType);
			// Field order is fixed as token,agent,bill,type, e.g. "t1,a2,b3,30".
			PribetraPlugin.pay(
					activity,
					result.getToken_id() + "," + result.getAgent_id() + ","
							+ result.getAgent_bill_id() + "," + _payType);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
