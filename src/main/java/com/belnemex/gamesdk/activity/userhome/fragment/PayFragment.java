/*
 * Shows the order-confirmation screen for an in-game purchase, lets the player pick a payment
 * channel, and starts that channel. initView fills the labels from the platform's current pay
 * parameters, then asks the server which channels to show: either up to three fixed buttons or a
 * list of selectable rows. payForMethod sends the chosen channel and order data to the pay
 * endpoint and acts on the returned callback_type, whether that is an in-app SDK, a web page, a
 * deep link or a mini program. Results come back through mHandler, through onResume (when the
 * player returns from another app) or through the SDKs themselves. The fields payMethod, isPaying,
 * isWxPaying and isYinlianPaying carry state between these paths.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribetra.plugin.api.PribetraPlugin;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ulopay.android.h5_library.manager.CheckOderManager;
import com.ulopay.android.h5_library.manager.WebViewManager;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.belnemex.gamesdk.alipay.ZtResultChecker;
import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.custom.CustProgressDialog;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.AlipayOrderResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.gamesdk.widget.view.ZtControlAllPay;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.mobile.activity.ZtWebReActivity;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosted by a HomeContentLayout; it handles its own close and fixed pay buttons and
 * closes the host when a payment finishes or fails.
 */
public class PayFragment extends Fragment implements View.OnClickListener {

	/**
	 * Host container, used to close the screen or switch to another fragment; it must be set
	 * before any click or result arrives, since every path calls it without a null check.
	 */
	private HomeContentLayout layout;
	private LinearLayout ll_pay_normal;
	private ImageView ivClose;
	private TextView tvPayMethod, tvPayOne, tvPayTwo, tvPayThree, tvQF, tvJS, tvJE, tvUserName;
	private TextView belnemex_pay_info1;
	private TextView belnemex_pay_info2;
	private RelativeLayout rl_new_pay;
	private ListView listView;

	public void setLayout(HomeContentLayout layout) {
		this.layout = layout;
	}

	/**
	 * Creates the fragment with an empty argument bundle, so a later read of "pay_method" returns
	 * null and the player has to choose a channel.
	 */
	public static final PayFragment newInstance(HomeContentLayout layout) {
		PayFragment f = new PayFragment();
		Bundle bdl = new Bundle();
		f.setArguments(bdl);
		f.setLayout(layout);
		return f;
	}

	/**
	 * Creates the fragment with a preset channel; initView starts that payment at once, and the
	 * age check and the expired-order check both skip their blocking branch when the argument is
	 * non-empty.
	 */
	public static final PayFragment newInstance(HomeContentLayout layout, String pay_method) {
		PayFragment f = new PayFragment();
		Bundle bdl = new Bundle();
		bdl.putString("pay_method", pay_method);
		f.setArguments(bdl);
		f.setLayout(layout);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ResInstance.getInstance().getLayout("belnemex_pay_fragment"), null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound here rather than in onCreateView, once the fragment's view and activity
		// both exist.
		initView(getView());
	}

	private void initView(View view) {
		ll_pay_normal = (LinearLayout) view.findViewById(ResInstance.getInstance().getId("ll_pay_normal"));
		ivClose = (ImageView) view.findViewById(ResInstance.getInstance().getId("ivClose"));
		tvPayMethod = (TextView) view.findViewById(ResInstance.getInstance().getId("tvPayMethod"));
		tvPayOne = (TextView) view.findViewById(ResInstance.getInstance().getId("tvPayAlipay"));
		tvPayTwo = (TextView) view.findViewById(ResInstance.getInstance().getId("tvPayWexin"));
		tvPayThree = (TextView) view.findViewById(ResInstance.getInstance().getId("tvPayYinLian"));
		belnemex_pay_info1 = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_pay_info1"));
		belnemex_pay_info2 = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_pay_info2"));

		rl_new_pay = (RelativeLayout) view.findViewById(ResInstance.getInstance().getId("rl_new_pay"));
		listView = (ListView) view.findViewById(ResInstance.getInstance().getId("listView"));

		tvQF = (TextView) view.findViewById(ResInstance.getInstance().getId("tvQF"));
		tvJS = (TextView) view.findViewById(ResInstance.getInstance().getId("tvJS"));
		tvJE = (TextView) view.findViewById(ResInstance.getInstance().getId("tvJE"));
		tvUserName = (TextView) view.findViewById(ResInstance.getInstance().getId("tvUserName"));

		ivClose.setOnClickListener(this);
		tvPayOne.setOnClickListener(this);
		tvPayTwo.setOnClickListener(this);
		tvPayThree.setOnClickListener(this);
		// The pay parameters are read from the platform singleton, not from arguments, so they
		// must be set before this screen opens.
		mPayPamams = ZtPlatform.getInstance().mPayParams;

		tvQF.setText("区服：【" + mPayPamams.getServerName() + "】");
		tvJS.setText("角色：" + mPayPamams.getRoleName());
		tvJE.setText(mPayPamams.getPayMoney() + "元");

		belnemex_pay_info1.setText("【" + mPayPamams.getServerName() + "】-【" + mPayPamams.getRoleName() + "】");
		belnemex_pay_info2.setText("￥" + mPayPamams.getPayMoney() + "元");
		tvUserName.setText("确认订单");

		Log.e("belnemex", "" + mPayPamams.toString());
		// 判断是否传入了pay_method,传了直接调用支付方式
		String pay_method = getArguments().getString("pay_method");
		// A preset channel pays immediately, before the channel list below has even been
		// requested.
		if (!TextUtils.isEmpty(pay_method)) {
			payMethod = pay_method;
			payForMethod();
		}

		// Fetches the channel layout for this game; "ret" must equal "1" for anything to be shown,
		// and "type" 1 picks the fixed-button layout while any other value picks the list layout.
		ZtHttpUtils.getInstance().post().url("https://" + Constants.MAIN_DOMAIN + "/user/game_pay_show.php").addParams("sdk_version_code",
				Constants.SDK_VERSION).addParams("android_version", Constants.SDK_VERSION).addParams("game_id", ZtBaseInfo.gAppId).build().executeUnionId(
				new StringCallback() {
					@Override
					public void onResult(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getString("ret").equals("1")) {
								if (jsonObject.optInt("type") == 1) {
									// old
									ll_pay_normal.setVisibility(View.VISIBLE);
									JSONArray jsonArray = jsonObject.optJSONArray("data");
									// Only the first three entries get a button; each button keeps
									// the entry's "paydo" value as its tag, and onClick later
									// reads that tag back as the channel.
									if (jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject object = jsonArray.getJSONObject(i);
											if (i == 0) {
												tvPayOne.setVisibility(View.VISIBLE);
												tvPayOne.setText("" + object.opt("title"));
												tvPayOne.setTag(object.opt("paydo"));
											}
											if (i == 1) {
												tvPayTwo.setVisibility(View.VISIBLE);
												tvPayTwo.setText("" + object.opt("title"));
												tvPayTwo.setTag(object.opt("paydo"));
											}
											if (i == 2) {
												tvPayThree.setVisibility(View.VISIBLE);
												tvPayThree.setText("" + object.opt("title"));
												tvPayThree.setTag(object.opt("paydo"));
											}
										}
									}
								} else {
									// new
									final JSONArray jsonArray = jsonObject.optJSONArray("data");
									if (jsonArray.length() > 0) {
										// The first entry is preselected so that the confirm
										// button works without a tap, which matches the adapter's
										// starting selectIndex of 0.
										payMethod = jsonArray.getJSONObject(0).optString("paydo");
										// The list is built on the UI thread because adapter and
										// visibility changes must happen there.
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												rl_new_pay.setVisibility(View.VISIBLE);
												PayBtnAdapter adapter = new PayBtnAdapter(jsonArray);
												listView.setAdapter(adapter);
											}
										});

									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		tvPayMethod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When Constants.ageLevel is 0, the session forces a check for pay, and no channel
				// was preset, the host switches to fragment 7 with the chosen channel instead of
				// paying here; otherwise the payment starts directly.
				if (Constants.ageLevel == 0 && ZtBaseInfo.gSessionObj.getIs_force().getPay() == 1 && TextUtils.isEmpty(getArguments().getString("pay_method"))) {
					layout.turnFragment(7, payMethod);
				} else {
					payForMethod();
				}
			}
		});
	}

	private CustProgressDialog mProgressdialog;
	/**
	 * Order status URL and token from the wx_zwx_sdk response, kept so that onResume can query the
	 * order state after the player returns.
	 */
	private String prepay_id, prepay_url;

	@Override
	public void onClick(View v) {
		if (v == ivClose) {
			layout.closeLayout();
		} else if (v == tvPayOne) {
			// Each fixed button runs the same age check as the confirm button before it pays,
			// using the channel stored in its tag.
			payMethod = (String) tvPayOne.getTag();
			if (Constants.ageLevel == 0 && ZtBaseInfo.gSessionObj.getIs_force().getPay() == 1 && TextUtils.isEmpty(getArguments().getString("pay_method"))) {
				layout.turnFragment(7, payMethod);
				return;
			}
			payForMethod();
		}

		if (v == tvPayTwo) {
			payMethod = (String) tvPayTwo.getTag();
			if (Constants.ageLevel == 0 && ZtBaseInfo.gSessionObj.getIs_force().getPay() == 1 && TextUtils.isEmpty(getArguments().getString("pay_method"))) {
				layout.turnFragment(7, payMethod);
				return;
			}
			payForMethod();
		}

		if (v == tvPayThree) {
			payMethod = (String) tvPayThree.getTag();
			if (Constants.ageLevel == 0 && ZtBaseInfo.gSessionObj.getIs_force().getPay() == 1 && TextUtils.isEmpty(getArguments().getString("pay_method"))) {
				layout.turnFragment(7, payMethod);
				return;
			}
			payForMethod();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("belnemex", "pay onResume");
		// Flags set in payForMethod mark that the player left for an external payment; when the
		// fragment resumes, the deep-link WeChat and union-pay paths just close the screen, with
		// no status query.
		if (isWxPaying) {
			isWxPaying = false;
			layout.closeLayout();
		} else if (isYinlianPaying) {
			isYinlianPaying = false;
			layout.closeLayout();
		} else if (isPaying) {
			CommonFunctionUtils.cancelDialog(mProgressdialog);
			CheckOderManager orderManager = new CheckOderManager();
			// For the wx_zwx_sdk path the state is queried from the server; SUCCESS reports 10 and
			// finishes the activity, NOTPAY reports 33, and every other state, including an
			// unknown one, reports 11.
			orderManager.checkState(getActivity(), prepay_url, prepay_id, new CheckOderManager.QueryPayListener() {
				@Override
				public void getPayState(String payState) {
					String msg;
					if ("SUCCESS".equalsIgnoreCase(payState)) {
						msg = "支付成功";
						ZtAPI.getInstance().getPayResultListener().onPayResult(10);
						getActivity().finish();
					} else if ("NOTPAY".equalsIgnoreCase(payState)) {
						msg = "支付取消";
						ZtAPI.getInstance().getPayResultListener().onPayResult(33);
					} else if ("CLOSED".equalsIgnoreCase(payState)) {
						ZtAPI.getInstance().getPayResultListener().onPayResult(11);
						msg = "已关闭";
					} else if ("PAYERROR".equalsIgnoreCase(payState)) {
						msg = "支付失败";
						ZtAPI.getInstance().getPayResultListener().onPayResult(11);
					} else {
						msg = "支付失败";
						ZtAPI.getInstance().getPayResultListener().onPayResult(11);
					}
					// Clearing isPaying stops a later resume from querying the same order again.
					isPaying = false;
					final String finalMsg = msg;
					Toast.makeText(getActivity(), finalMsg, Toast.LENGTH_SHORT).show();
					// Only the success message closes the layout; on cancel or failure the screen
					// stays open so that another attempt can be made.
					if (finalMsg.equalsIgnoreCase("支付成功")) {
						layout.closeLayout();
					}
				}
			});
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("belnemex", "pay onDestroy");
	}

	// /////////////////////////PAY///////////////////////////////////
	private static final int UPDATE_TEST_RESULT = 9001;

	/**
	 * Pay parameters for the current order: server, role, amount, price and order ID feed both the
	 * labels and the pay request.
	 */
	private ZTPayParams mPayPamams;
	private AsyncTask<String, Integer, JSONObject> mAsyncTask = null;

	/**
	 * Set when a WeChat deep link or a union-pay plugin is launched, and cleared in onResume on
	 * return.
	 */
	private boolean isWxPaying = false;
	private boolean isYinlianPaying = false;

	private AsyncTask<String, Integer, AlipayOrderResult> mAsyncTaskUpmp = null;

	/**
	 * Receives results posted by ZtControlAllPay for the Alipay SDK and union-pay paths, turns
	 * msg.what into a result code, and forwards that code to mOnPayProcessListener when it is set.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Defaults to 1; the case arms override it, and -150 is the value that later closes
			// the layout.
			int result = 1;
			switch (msg.what) {
				// -81 only dismisses the progress dialog and returns early, so no result is
				// forwarded and the layout stays open.
				case -81:
					CommonFunctionUtils.cancelDialog(mProgressdialog);
					return;
				case -80:
					result = 1;
					ZtAPI.getInstance().getPayResultListener().onPayResult(10);
					layout.closeLayout();
					break;
				// -79, -78 and -77 share one branch: they report 11 to the pay result listener and
				// map to -150, which then closes the layout.
				case -79:
				case -78:
				case -77:
					result = -150;
					ZtAPI.getInstance().getPayResultListener().onPayResult(11);
					break;
				case -76:
					result = -151;
					break;
				// -74 carries the raw Alipay result string, whose status code sits between braces
				// after "resultStatus=".
				case -74:
					String strRet = (String) msg.obj;
					try {
						String tradeStatus = "resultStatus={";
						/*
						 * 提取resultStatus的信息
						 */
						int imemoStart = strRet.indexOf("resultStatus=");
						// indexOf gives the start of "resultStatus=", and adding the length of
						// "resultStatus={" moves past the opening brace; for
						// "resultStatus={9000};memo={}" the substring up to "};memo=" is "9000".
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);

						ZtResultChecker resultChecker = new ZtResultChecker(strRet);
						// A check value of 1 counts as failure even when the status is 9000; only
						// a status of "9000" with any other check value counts as success and
						// closes the layout.
						int retVal = resultChecker.checkSign();

						/*
						 * 返回码为1时按失败处理，否则支付结果从resultStatus中读取
						 */
						if (retVal == 1) {
							result = -150;
						} else if (tradeStatus.equals("9000")) {
							result = 1;
							ZtAPI.getInstance().getPayResultListener().onPayResult(10);
							layout.closeLayout();
						} else {
							result = -150;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					result = -150;
					break;
			}

			// The dialog is dismissed for every code except -81, which has already returned.
			CommonFunctionUtils.cancelDialog(mProgressdialog);
			if (ZtCallBackListener.mOnPayProcessListener != null) {
				ZtCallBackListener.mOnPayProcessListener.sendEmptyMessage(result);
			}
			// Failure closes the screen as well, so on a later attempt the player reopens it and
			// meets the duplicate-order check in payForMethod.
			if (result == -150) {//支付失败
				layout.closeLayout();
				Log.i("belnemex", "支付宝支付失败");
			}
		}
	};

	private boolean isPayClick = false;
	/**
	 * The selected channel's "paydo" value, used by payForMethod as the request's "do" action; it
	 * is set by the fixed buttons, the list rows, the first list entry or the pay_method argument.
	 */
	private String payMethod = "";

	/**
	 * Checks the guards, records the order ID, shows a progress dialog, and requests payment data;
	 * the response's callback_type selects which payment integration to launch.
	 */
	private void payForMethod() {
		if (isPayClick) {
			return;
		}
		// Returns silently if no channel has been chosen yet, for example when the list response
		// has not arrived.
		if (TextUtils.isEmpty(payMethod)) {
			return;
		}

		//防止重复提交订单
		String last_order_id = ImageUtils.getStringKeyForValue(getActivity(), "last_order_id");
		// Shared preferences keep the last order ID sent; if it matches the current one and no
		// channel was preset, the screen closes with a message to start the purchase again, so one
		// order is never submitted twice from the picker.
		if (last_order_id != null) {
			if (last_order_id.equals(mPayPamams.getOrderID())) {
				if (TextUtils.isEmpty(getArguments().getString("pay_method"))) {
					Toast.makeText(getActivity(), last_order_id + "订单已过期，请重新点击充值" + mPayPamams.getOrderID(), Toast.LENGTH_LONG).show();
					layout.closeLayout();
					return;
				}
			}
		}
		// The ID is stored before the request is sent, so even a request that fails makes a retry
		// of the same order be refused.
		ImageUtils.setSharePreferences(getActivity(), "last_order_id", mPayPamams.getOrderID());

		// The WeChat app channel requires the app package to be installed; without it a toast is
		// shown and nothing is stored beyond the order ID.
		if ("wx_android".equals(payMethod) && !CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
			Toast.makeText(getActivity(), "您尚未安装微信，请安装后重试！", Toast.LENGTH_SHORT).show();
			return;
		}

		mProgressdialog = new CustProgressDialog(getActivity(), ResInstance.getInstance().getStyle("belnemex_LoginDialog"), getString(ResInstance.getInstance().getString("belnemex_is_loading")));
		mProgressdialog.show();

		String userName = ZTSDK.getInstance().getUToken().getUsername();
		String agentId = CommonFunctionUtils.getAgentId(getActivity());

		// payversion is fixed at 144; the order ID goes in "ext" and ageLevel is sent as a number
		// string, so the server can link the payment to this order.
		ZtHttpUtils.getInstance().get().url(BaseService.BASE_PAY_URL).addDo(payMethod).addParams("payversion", String.valueOf(144)).addParams("paymoney", mPayPamams.getPayMoney()).addParams("serverid",
				mPayPamams.getServerId()).addParams("username", userName).addParams("agentid", agentId).addParams("ageLevel", String.valueOf(Constants.ageLevel)).addParams("sdkVersion", Constants.SDK_VERSION).addParams(
				"ext", mPayPamams.getOrderID()).build().executeUnionId(new StringCallback() {
			@Override
			public void onResult(String result) {
				// The dialog is dismissed before the response is parsed, so it also closes when
				// the response is not valid JSON.
				isPayClick = false;
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Any "ret" other than 1 ends with no message and no callback.
					if (jsonObject.optInt("ret") == 1) {
						UmentUtils.upload33PayPsptypeOkEvent(getActivity(), jsonObject.getString("callback_type"));
						// Alipay SDK path: the server-signed orderString is handed to
						// ZtControlAllPay, which reports back through mHandler.
						if (jsonObject.getString("callback_type").equals("alipay_sdk")) {
							ZtControlAllPay payControl = new ZtControlAllPay(getActivity(), mHandler);
							payControl.alipay(UPDATE_TEST_RESULT, jsonObject.optString("orderString"));
						} else if (jsonObject.getString("callback_type").equals("alipay_wap")) {
							Intent intent = new Intent(getActivity(), ZtWebReActivity.class);
							intent.putExtra("bg", "alipay");
							intent.putExtra("pay_url", jsonObject.optString("pay_url"));
							getActivity().startActivityForResult(intent, 11111);
						} else if (jsonObject.getString("callback_type").equals("wx_wap")) {
							// A non-empty deep_pay_url is opened in the system view handler to
							// switch to WeChat, and onResume closes the screen when the player
							// returns; otherwise the page loads in the web activity, with an
							// optional Referer header value.
							if (!TextUtils.isEmpty(jsonObject.optString("deep_pay_url"))) {
								getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.optString("deep_pay_url"))));
								isWxPaying = true;
							} else {
								Intent intent = new Intent(getActivity(), ZtWebReActivity.class);
								intent.putExtra("bg", "wx");
								if (jsonObject.has("referer")) {
									intent.putExtra("Referer", jsonObject.getString("referer"));
								}
								intent.putExtra("pay_url", jsonObject.getString("pay_url"));
								getActivity().startActivityForResult(intent, 11111);
							}
						} else if (jsonObject.getString("callback_type").equals("wx_wft_sdk")) {
							RequestMsg msg = new RequestMsg();
							// The amount is the price multiplied by 100, so a price of 6 is sent
							// as 600.
							msg.setMoney(mPayPamams.getPrice() * 100);
							msg.setTokenId(jsonObject.getString("token_id"));
							msg.setOutTradeNo(jsonObject.getString("orderid"));
							msg.setTradeType(MainApplication.PAY_WX_WAP);
							PayPlugin.unifiedH5Pay(getActivity(), msg);
						} else if (jsonObject.getString("callback_type").equals("wx_zwx_sdk")) {
							// This path marks isPaying and keeps the status URL and token, because
							// its result is only known by querying once onResume runs.
							isPaying = true;
							prepay_url = jsonObject.getString("pay_url");
							prepay_id = jsonObject.getString("token_id");
							// The "&type=android" suffix assumes pay_url already has a query
							// string.
							String url = jsonObject.getString("pay_url") + "&type=android";
							WebViewManager webViewManager = new WebViewManager(getActivity(), false, new WebViewManager.StartPayStateListener() {
								@Override
								public void getStartPay(String s) {
									Log.e("belnemex", "" + s);
								}
							});
							webViewManager.showWeiXinView(url);
						} else if (jsonObject.getString("callback_type").equals("wx_pribetra_sdk")) {
							String content = jsonObject.getString("token_id") + "," + jsonObject.getString("agent_id") + "," + jsonObject.getString("agent_bill_id") + "," + "30";
							PribetraPlugin.pay(getActivity(), content); //30微信支付
						} else if (jsonObject.getString("callback_type").equals("wx_sdk")) {
							PayReq req;
							// Builds a WeChat PayReq from the server-signed fields in sdk_arr and
							// sends it through the WeChat API, then finishes the activity at once
							// rather than waiting for the payment result.
							JSONObject sdk_arr = jsonObject.getJSONObject("sdk_arr");
							if (sdk_arr != null) {
								final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), sdk_arr.getString("appid"));
								req = new PayReq();
								req.appId = sdk_arr.getString("appid");
								req.partnerId = sdk_arr.getString("partnerid");
								req.prepayId = sdk_arr.getString("prepayid");
								req.nonceStr = sdk_arr.getString("noncestr");
								req.timeStamp = sdk_arr.getString("timestamp");
								req.packageValue = sdk_arr.getString("str_package");
								req.sign = sdk_arr.getString("sign");
								api.sendReq(req);
								getActivity().finish();
							}
						} else if (jsonObject.getString("callback_type").equals("wx_wft_applets")) {
							// Mini-program payment through the H5 pay plugin; no amount is set
							// here, only the token and program IDs taken from the response.
							RequestMsg msg = new RequestMsg();
							msg.setTokenId(jsonObject.getString("token_id"));
							msg.setAppId(jsonObject.getString("appid")); // 以 wx 开头
							msg.setMiniProgramId(jsonObject.getString("applets_id")); // 即原始 ID
							msg.setMiniProgramType(0); // 0 表示正式版，1 表示测试版
							msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);
							PayPlugin.unifiedH5Pay(getActivity(), msg);
						} else if (jsonObject.getString("callback_type").equals("wx_mhjf_applets")) {
							// Opens a WeChat mini program with the SDK's own WeChat app ID;
							// "pay_url" is used as the page path inside the program, not as a web
							// URL.
							IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), com.belnemex.gamesdk.utils.Constants.WX_APPID);
							WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
							req.userName = jsonObject.getString("jsAppId"); // 填小程序原始id
							req.path = jsonObject.getString("pay_url"); // 拉起小程序页面的可带参路径,不填默认拉起小程序首页
							req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
							api.sendReq(req);
						} else if (jsonObject.getString("callback_type").equals("union_sdk") || payMethod.equals("unionpay")) {
							// Reached for union_sdk, or for any unmatched callback_type while the
							// channel is "unionpay"; the order ID is passed to the union-pay flow,
							// whose result arrives through mHandler, and the flag makes onResume
							// close the screen.
							ZtControlAllPay payControl = new ZtControlAllPay(getActivity(), mHandler);
							payControl.setAlipayId(jsonObject.getString("orderid"));
							payControl.upmpPay(getActivity(), UPDATE_TEST_RESULT);
							isYinlianPaying = true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * True only while a wx_zwx_sdk payment waits for its status check in onResume.
	 */
	private boolean isPaying;

	/**
	 * List adapter for the new channel layout: one row per JSON entry, showing the title, an
	 * optional subtitle and a selection mark, where tapping a row only selects the channel and the
	 * confirm button pays.
	 */
	class PayBtnAdapter extends BaseAdapter {

		private JSONArray jsonArray;
		private LayoutInflater mInflater;
		/**
		 * Starts at 0 to match the first entry, which initView already stored as payMethod.
		 */
		private int selectIndex = 0;

		public PayBtnAdapter(JSONArray jsonArray) {
			this.jsonArray = jsonArray;
			mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return jsonArray.length();
		}

		@Override
		public Object getItem(int i) {
			return jsonArray.opt(i);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are inflated once and reused through a Holder kept in the view tag, so the
			// views are not looked up again on every scroll.
			if (convertView == null) {
				convertView = mInflater.inflate(ResInstance.getInstance().getLayout("ysqq_paybtn_list"), null);
				holder = new Holder();
				holder.image = (ImageView) convertView.findViewById(ResInstance.getInstance().getId("image"));
				holder.selectImg = (ImageView) convertView.findViewById(ResInstance.getInstance().getId("selectImg"));
				holder.title = (TextView) convertView.findViewById(ResInstance.getInstance().getId("title"));
				holder.sub_title = (TextView) convertView.findViewById(ResInstance.getInstance().getId("sub_title"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (holder != null) {
				try {
					String title = jsonArray.getJSONObject(position).optString("title");
					holder.title.setText(title);
					String subtitle = jsonArray.getJSONObject(position).optString("subtitle");
					// optString returns "" for a missing key, so the subtitle is hidden both when
					// it is absent and when it is empty.
					if (subtitle != null && !"".equals(subtitle)) {
						holder.sub_title.setVisibility(View.VISIBLE);
						holder.sub_title.setText(subtitle);
					} else {
						holder.sub_title.setVisibility(View.GONE);
					}

					// The icon is chosen by exact title match; any title other than the three
					// listed gets the WeChat icon.
					if ("支付宝".equals(title)) {
						holder.image.setImageResource(ResInstance.getInstance().getDrawable("belnemex_zfb_pay_btn"));
					} else if ("花呗".equals(title)) {
						holder.image.setImageResource(ResInstance.getInstance().getDrawable("belnemex_paybtn_huabei"));
					} else if ("银联".equals(title)) {
						holder.image.setImageResource(ResInstance.getInstance().getDrawable("belnemex_paybtn_yinlian"));
					} else {
						holder.image.setImageResource(ResInstance.getInstance().getDrawable("belnemex_paybtn_wx"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


				// The mark is reset on every bind, because a reused row may still show the
				// previous row's state.
				if (position == selectIndex) {
					holder.selectImg.setImageResource(ResInstance.getInstance().getDrawable("belnemex_true"));
				} else {
					holder.selectImg.setImageResource(ResInstance.getInstance().getDrawable("belnemex_false"));
				}
			}

			// The listener is replaced on each bind so that it captures this row's position, not
			// the position of the row the view was first made for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// notifyDataSetChanged rebinds the visible rows so that only the new selection
					// shows the selected mark.
					selectIndex = position;
					notifyDataSetChanged();
					try {
						payMethod = jsonArray.getJSONObject(position).optString("paydo");

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

			return convertView;
		}

		class Holder {
			ImageView image;
			ImageView selectImg;
			TextView title;
			TextView sub_title;
		}

	}

}
