/*
 * Hosts the SDK's user-center screen as a full-screen HomeContentLayout whose first page comes
 * from the "init_fragment" intent extra, and forwards resume and pause to the analytics agent
 * chosen by ZtApp.SDK_PLATFORM. When a payment screen (init_fragment 9) is destroyed while pay
 * parameters are set, it takes the pending order ids from ZtConnectSDK and starts a background
 * thread that checks the first order with the server every 10 seconds. Each reply either confirms
 * payment or counts as an unpaid reply. On confirmation it reports a purchase to the platform's
 * attribution SDK, notifies the pay listener and drops the order. Polling ends once the list is
 * empty.
 */
package com.belnemex.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.valdanor.pap.action.PAPActionHelper;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.ZtApp;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.gamesdk.net.utilss.MD5;
import com.belnemex.statistics.entity.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 含有fragment布局的入口
 */
public class ZtSDKUIActivity extends Activity implements View.OnClickListener {

	/**
	 * Root view; its fragment flag decides which page the user center shows first.
	 */
	private HomeContentLayout layout;
	/**
	 * Pending order ids, shared by the polling thread and the HTTP callbacks; only the first entry
	 * is polled, and entries leave on a confirmed payment or after three unpaid replies.
	 */
	private List<String> orders;
	/**
	 * Set by the polling thread once the order list runs empty, which makes the loop exit.
	 */
	private boolean isUpOrderId = false;
	/**
	 * index counts unpaid replies across checks and is reset to 0 when it reaches 3 and the order
	 * is dropped.
	 */
	private int index = 0,index1=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//解决程序运行在其他android版本字体过大问题
		Resources res = super.getResources();
		// setToDefaults gives a fontScale of 1.0, and writing that back over the resources
		// overrides the user's font-size setting for this activity.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		//隐藏状态栏 全屏显示的一个方法哈
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//设置homecontent到activity展示的页面

		layout = new HomeContentLayout(this);

		//intent init_fragment 到达baseactivity activity以传参数的形式表明当前fragment
		layout.setFragment_flag(getIntent().getIntExtra("init_fragment", 0));
		setContentView(layout);

		//渠道上报19 - 04进入用户中心
		UmentUtils.upload19UcenterLoadEvent(this);
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only platforms 1 and 2 have page lifecycle tracking; any other value does nothing here.
		if(ZtApp.SDK_PLATFORM == 1){
			AppLog.onResume(this); //数据统计
		}else if(ZtApp.SDK_PLATFORM == 2){
			TurboAgent.onPageResume(this); //数据统计
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		this.overridePendingTransition(0, 0); //去除activity切换动画
		if (ZtApp.SDK_PLATFORM == 1){
			AppLog.onPause(this); //数据统计
		}else if (ZtApp.SDK_PLATFORM == 2){
			TurboAgent.onPagePause(this); //数据统计
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("belnemex", "requestCode:" + requestCode);
		// Coming back from request code 11111 closes this screen as well.
		if (requestCode == 11111) {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reads the start extra rather than the layout, so the check matches the page the activity
		// was opened with.
		if (getIntent().getIntExtra("init_fragment", 0) == 9){//判断是否支付
			//支付时，才去查询订单结果
			if (ZtPlatform.getInstance().mPayParams != null) {
				orders = ZtConnectSDK.getInstance().getOrders();
				// An empty list means there is nothing to confirm, so no thread is started.
				if (orders.size() >= 1) {
					whileOrderId(orders);
				}
			}
		}
	}
	private void whileOrderId(List<String> orders) {
		android.util.Log.d("belnemex", "ZtSDKUIActivity whileOrderId ");
		// Runs off the main thread because it sleeps; each pass sends one asynchronous check and
		// then waits 10 seconds, so replies arrive on the callback while the loop keeps going.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						if (isUpOrderId){
							break;
						}
						// Emptiness is checked before get(0), so the loop never reads from an
						// empty list.
						if (orders.size() == 0){
							isUpOrderId = true;
							break;
						}
						// Always checks the head of the list, which changes only when a callback
						// removes that order.
						checkOrderId(orders.get(0));
						Thread.sleep(10000);
					}
				} catch (InterruptedException e) {
					android.util.Log.d("belnemex", "Exception: " + e.getMessage());
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void checkOrderId(final String orderId) {
		// Seconds since the epoch; the same value is sent as timestamp and mixed into the
		// signature, so both must come from this one reading.
		long time = System.currentTimeMillis() / 1000;
		// The signature is the MD5 of order id, timestamp and a fixed key joined with no
		// separator.
		String sign = MD5.getMD5String(orderId + time + "YOUR_SIGN_KEY");
		android.util.Log.d("belnemex", "orderId: " + orderId);
		ZtHttpUtils.getInstance().get()
				.url("https://" + Constants.MAIN_DOMAIN + "/pay/check_order.php")
				.addParams("sign", sign)
				.addParams("qreg", "1")
				.addParams("order", orderId)
				.addParams("timestamp", String.valueOf(time))
				.build()
				.executeUnionId(new StringCallback() {
					@Override
					public void onResult(String result) {
						// The loop does not wait for replies, so several requests for one order
						// can be in flight and a late reply may find the order already removed.
						if (!orders.contains(orderId)) {
							return; // 订单已由之前的查询结果处理
						}
						if (TextUtils.isEmpty(result)) {
							Log.e("belnemex", "支付失败");
							onResult("{\"ret\":\"0\"}"); // 无回复按未支付计一次
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								// Only ret "1" means paid; any other value counts as one unpaid
								// reply.
								if (jsonObject.getString("ret").equals(
										"1")) {
									// Each platform code selects one attribution SDK, and a
									// purchase is reported only when isreg is "1"; the listener
									// call and order removal below run for every platform code.
									if (ZtApp.SDK_PLATFORM == 1) {
										//头条
										if (jsonObject.getString("isreg").equals("1")) {
											GameReportHelper.onEventPurchase("game", null, null, 1, null, null, true, ZtPlatform.getInstance().mPayParams.getPrice());
											Log.e("belnemex", "已上报头条");
										}
									} else if (ZtApp.SDK_PLATFORM == 2) {
										//快手
										if (jsonObject.getString("isreg").equals("1")) {
											TurboAgent.onPay(ZtPlatform.getInstance().mPayParams.getPrice());
											Log.e("belnemex", "已上报快手");
										}
									} else if (ZtApp.SDK_PLATFORM == 3) {
										//广点通
										Log.e("belnemex", "已上报GDT");
										// Built before the isreg check, so the parameters are
										// assembled even when nothing is reported.
										JSONObject actionParam = new JSONObject();
										try {
											actionParam.put("orderID", "" + ZtPlatform.getInstance().mPayParams.getOrderID());  //订单id
											actionParam.put("name", "" + ZtPlatform.getInstance().mPayParams.getProductName());                   //商品名称
											actionParam.put("value", ZtPlatform.getInstance().mPayParams.getPrice() * 100);     //以分为单位
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if (jsonObject.getString("isreg").equals("1")) {
											GDTAction.logAction("PURCHASE", actionParam);
											android.util.Log.i("belnemex", "GDT_pay上报");
										}
									} else if (ZtApp.SDK_PLATFORM == 4) {
										//上报拼多多
										if (jsonObject.getString("isreg").equals("1")) {
											PAPActionHelper.onEventOrderWay(2, ZtPlatform.getInstance().mPayParams.getPrice(), true);
										}
									} else if (ZtApp.SDK_PLATFORM == 5) {
										//uc汇川
										if (jsonObject.getString("isreg").equals("1")) {
											GismSDK.onEvent(GismEventBuilder.onPayEvent()
													.isPaySuccess(true) //uc支付成功
													.payAmount(ZtPlatform.getInstance().mPayParams.getPrice())
													.build());
											UmentUtils.upload58UcPay(ZtSDKUIActivity.this,ZtPlatform.getInstance().mPayParams.getPrice());
											Log.e("belnemex", "已上报uc汇川");
										}
									} else if (ZtApp.SDK_PLATFORM == 6) {
										//百度oCPC
										if (jsonObject.getString("isreg").equals("1")) {
											JSONObject actionParam = new JSONObject();
											// Price times 100, so a price of 6 is sent as 600.
											actionParam.put("purchase_money", ZtPlatform.getInstance().mPayParams.getPrice() * 100);
											BaiduAction.logAction("PURCHASE", actionParam);
											Log.e("belnemex", "已上报百度oCPC");
										}
									}
									// Tells the game the payment succeeded, then removes the order
									// so the loop moves on to the next one or stops.
									ZtAPI.getInstance().getPayResultListener().onPayResult(10);
									traverse(orderId);
									Log.e("belnemex", "支付成功");
									UmentUtils.upload34PayEvent(ZtSDKUIActivity.this,true);
								} else {
									Log.e("belnemex", "orders:" + orders.toString());
									// Adds one for each occurrence of this order in the list,
									// normally one per unpaid reply.
									for (int i = 0; i < orders.size(); i++) {
										if (orderId.equals(orders.get(i))) {
											index++;
										}
									}
									Log.e("belnemex", "index:" + index);
									// Three unpaid replies, about 10 seconds apart, drop the order
									// and report a failed payment; the counter then restarts for
									// the next order.
									if (index == 3) {
										traverse(orderId);
										index = 0;
										Log.e("belnemex", "支付失败");
										UmentUtils.upload34PayEvent(ZtSDKUIActivity.this,false);
									}
								}
							} catch (JSONException e) {
								Log.e("belnemex", "支付失败");
								e.printStackTrace();
								onResult("{\"ret\":\"0\"}"); // 回复无法解析也按未支付计一次
							}
						}
					}
				});
	}

	/**
	 * Removes the order from the shared list; List.remove(Object) drops the first matching entry,
	 * so each match found removes one copy.
	 */
	private void traverse(String orderId) {
		for (int i = 0; i < orders.size(); i++) {
			if (orderId.equals(orders.get(i))) {
				orders.remove(orderId);
			}
		}
	}
}
