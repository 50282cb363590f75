/*
 * Binds a phone number to the logged-in account with two GET requests to BaseService.BASE_URL,
 * each carrying the SDK username, app id and session id. startGetBindingCode sends the
 * bind_phone_code action and starts a 60-second countdown on the request button. startGetBinding
 * sends the bind_phone action with the typed code. The two steps share codePhone, the number
 * captured when the code was requested, and isCodeSent, which blocks repeat code requests until
 * the countdown ends. A successful bind writes the bound flag and codePhone into
 * ZtBaseInfo.gSessionObj.
 */
package com.belnemex.gamesdk.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.activity.ZtWebViewActivity;
import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.custom.CustProgressDialog;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

/**
 * Phone binding dialog with two steps. belnemex_binding_phone_phone_Btn requests a code for the
 * entered number. belnemex_binding_phone_code_btn submits that code. A support link opens a web page
 * when a URL is configured.
 */
public class ZtBindingPhoneDialog  extends BaseDialogFragment implements View.OnClickListener{
	private TextView tvUserName,belnemex_binding_phone_code_btn,belnemex_binding_phone_kf;
	private ImageView ivClose;
	private ImageView ivBack;
	private Button belnemex_binding_phone_phone_Btn;
	private EditText belnemex_binding_phone_phone_edit,belnemex_binding_phone_code_edit;
	/**
	 * True from a code request until the countdown reaches zero. While it is true, further taps on
	 * the request button do nothing.
	 */
	private boolean isCodeSent = false;
	/**
	 * Read once in initView from the stored key KEY_KEFU_ONLINE. An empty value makes the support
	 * link do nothing.
	 */
	private String online_kf_url = "";
	/**
	 * Seconds left on the countdown. It is reset to 60 only when it reaches zero.
	 */
	private int getCodeTime = 60;
	/**
	 * Holds the number the latest code was requested for. A successful bind saves this as the
	 * session mobile even if the phone field was edited afterwards.
	 */
	private String codePhone;
	@Override
	public int getLayoutId() {
		return ResInstance.getInstance().getLayout("belnemex_dialog_phone_binding");
	}

	@Override
	public void initView(View view) {
		online_kf_url = ImageUtils.getStringKeyForValue(getActivity(), "KEY_KEFU_ONLINE");
		ivClose = (ImageView)view.findViewById(ResInstance.getInstance().getId("ivClose"));
		ivBack = (ImageView) view.findViewById(ResInstance.getInstance().getId("ivBack"));
		tvUserName = (TextView)view.findViewById(ResInstance.getInstance().getId("tvUserName"));
		belnemex_binding_phone_phone_edit = (EditText) view.findViewById(ResInstance.getInstance().getId("belnemex_binding_phone_edit"));
		belnemex_binding_phone_code_edit = (EditText) view.findViewById(ResInstance.getInstance().getId("belnemex_binding_phone_code_edit"));
		belnemex_binding_phone_phone_Btn = (Button)view.findViewById(ResInstance.getInstance().getId("belnemex_binding_phone_btn"));
		belnemex_binding_phone_code_btn = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_binding_phone_code_btn"));
		belnemex_binding_phone_kf = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_binding_phone_kf"));
		tvUserName.setText("手机绑定");
		ivClose.setVisibility(View.GONE);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		belnemex_binding_phone_kf.setOnClickListener(this);
		belnemex_binding_phone_phone_Btn.setOnClickListener(this);
		belnemex_binding_phone_code_btn.setOnClickListener(this);
	}


	@Override
	public void onStart() {
		super.onStart();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	}


	@Override
	public void onClick(View v) {
		if(v == ivBack){
			dismiss();
		}else if(belnemex_binding_phone_phone_Btn == v){
			// Only emptiness is checked here, and the number's format is not validated on the
			// client.
			String phone = belnemex_binding_phone_phone_edit.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			}else{
				startGetBindingCode(phone);
			}
		}else if(belnemex_binding_phone_code_btn == v){
			String code = belnemex_binding_phone_code_edit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the code, not the phone number, travels in this request.
			startGetBinding(code);
		}else if (v == belnemex_binding_phone_kf){
			// Opens ZtWebViewActivity with the URL in the "url" extra. Taps are ignored when no
			// URL was stored.
			if (!TextUtils.isEmpty(online_kf_url)) {
				Intent intent = new Intent(getActivity(), ZtWebViewActivity.class);
				intent.putExtra("url", online_kf_url);
				startActivity(intent);
			}
		}
	}



	private void startGetBindingCode(final String phone) {
		// The flag is set before the request is sent. A failed or rejected request therefore still
		// runs the full countdown and blocks another request for 60 seconds.
		if(!isCodeSent){
			isCodeSent = true;
			codePhone = phone;
			UmentUtils.upload38BindPhoneGetCodeClickEvent(getActivity());
			final Dialog mProgressdialog = new CustProgressDialog(getActivity(), ResInstance.getInstance().getStyle("belnemex_LoginDialog"),
					getActivity().getString(ResInstance.getInstance().getString("belnemex_progress_wait")));
			mProgressdialog.show();
			ZtHttpUtils.getInstance().get().url(BaseService.BASE_URL).addParams("android_version", Constants.SDK_VERSION).addDo("bind_phone_code")
					.addParams("uname", ZTSDK.getInstance().getUToken().getUsername()).addParams("phone", phone).addParams("appid", ZtBaseInfo.gAppId)
					.addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid()).build().execute(new Callback<CommenHttpResult>(CommenHttpResult.class){

				@Override
				protected void onError(int ret, String msg) {
					CommonFunctionUtils.cancelDialog(mProgressdialog);
					Toast.makeText(getActivity(), ""+ msg, Toast.LENGTH_SHORT).show();
					UmentUtils.upload21BindPhoneGetCodeEvent(getActivity(),false);
					Log.e("test", ""+ msg);
				}

				@Override
				protected void onNext(CommenHttpResult baseData) {
					CommonFunctionUtils.cancelDialog(mProgressdialog);
					// ret 1 shows the server message as a toast. Any other ret only logs a failed
					// event, with no toast, while the countdown keeps running.
					if(baseData.getRet() == 1){
						Toast.makeText(getActivity(), ""+ baseData.getMsg(), Toast.LENGTH_SHORT).show();
						UmentUtils.upload21BindPhoneGetCodeEvent(getActivity(),true);
					}else{
						UmentUtils.upload21BindPhoneGetCodeEvent(getActivity(),false);
					}
				}
			});
			// The label shows the full count at once, and the request runs asynchronously, so the
			// countdown starts without waiting for the server's reply.
			belnemex_binding_phone_phone_Btn.setText("重新获取(" + getCodeTime + ")");
			// The Handler is created during onClick on the main thread, so every tick updates the
			// button there. For example, the label reads 60, then 59 after one second, and so on.
			// After sixty ticks getCodeTime reaches 0, the label returns to the request text, and
			// isCodeSent and the count are reset for the next request.
			final Handler handler = new Handler();
			Runnable timerRun = new Runnable() {
				@Override
				public void run() {
					if (isCodeSent) {
						getCodeTime--;
						belnemex_binding_phone_phone_Btn.setText("重新获取(" + getCodeTime + ")");
						if (getCodeTime != 0)
							handler.postDelayed(this, 1000);
						else {
							belnemex_binding_phone_phone_Btn.setText("获取验证码");
							isCodeSent = false;
							// restore the countdown for the next request
							getCodeTime = 60;
						}
					}else{
						belnemex_binding_phone_phone_Btn.setText("获取验证码");
					}
				}
			};
			handler.postDelayed(timerRun,1000);
		}

	}

	/**
	 * Follows the same pattern as the code request: a progress dialog that each callback cancels,
	 * a click event, then the bind_phone call. Failures and non-1 results leave the dialog open
	 * for another try, and only the error path shows a toast.
	 */
	private void startGetBinding(String code) {
		final Dialog mProgressdialog = new CustProgressDialog(getActivity(), ResInstance.getInstance().getStyle("belnemex_LoginDialog"),
				getActivity().getString(ResInstance.getInstance().getString("belnemex_progress_wait")));
		mProgressdialog.show();

		//打点统计
		UmentUtils.upload39BindPhoneClickEvent(getActivity());

		ZtHttpUtils.getInstance().get().url(BaseService.BASE_URL)
				.addDo("bind_phone").addParams("android_version", Constants.SDK_VERSION)
				.addParams("uname",ZTSDK.getInstance().getUToken().getUsername()).addParams("code", code).addParams("appid", ZtBaseInfo.gAppId)
				.addParams("phpsessid",ZtBaseInfo.gSessionObj.getSessionid())
				.build()
				.execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {

					@Override
					protected void onError(int ret, String msg) {
						CommonFunctionUtils.cancelDialog(mProgressdialog);
						Toast.makeText(getActivity(), ""+ msg, Toast.LENGTH_SHORT).show();
						UmentUtils.upload22BindPhoneEvent(getActivity(),false);
					}

					@Override
					protected void onNext(CommenHttpResult baseData) {
						CommonFunctionUtils.cancelDialog(mProgressdialog);
						// On success the dialog is dismissed first, then the session is marked as
						// phone-bound with the number the code was sent to.
						if(baseData.getRet() == 1){
							Toast.makeText(getActivity(), ""+ baseData.getMsg(), Toast.LENGTH_SHORT).show();
							dismiss();
							ZtBaseInfo.gSessionObj.setBindPhone("1");
							ZtBaseInfo.gSessionObj.setMobile(codePhone);
							UmentUtils.upload22BindPhoneEvent(getActivity(),true);
						}else{
							UmentUtils.upload22BindPhoneEvent(getActivity(),false);
						}
					}
				});
	}


}
