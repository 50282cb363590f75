/*
 * Shows a phone-binding screen inside a HomeContentLayout and runs a two-step flow. A tap on the
 * request button sends the typed number to the server's bind_phone_code action, and a tap on the
 * submit button sends the typed code to bind_phone. Both calls pass the current user name, app id
 * and session id through ZtHttpUtils. Each shows a progress dialog until its Callback's onError or
 * onNext runs, then reports the outcome through UmentUtils. The fields isCodeSent, getCodeTime and
 * codePhone are shared by the request step, its one-second Handler countdown and the later bind
 * step.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.custom.CustProgressDialog;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

public class BindPhoneFragment extends Fragment implements View.OnClickListener{

	
	private ImageView ivBack , ivClose;
	private TextView tvUserName;
	private HomeContentLayout layout;
	private EditText belnemex_binding_phone_phone_edit, belnemex_binding_phone_code_edit;
	private Button belnemex_binding_phone_phone_Btn;
	private TextView belnemex_binding_phone_code_btn;
	/**
	 * Guards the request button: while true, further request taps do nothing. It is set when a
	 * request starts and cleared when the countdown ends or onDestroy runs.
	 */
	private boolean isCodeSent = false;
	
	public void setLayout(HomeContentLayout layout){
		this.layout = layout;
	}

    /**
     * Seconds left on the resend countdown. It starts at 60, drops by one per tick and is reset to
     * 60 only when the countdown reaches zero.
     */
    private int getCodeTime = 60; // 重新获取倒计时
    /**
     * The number the last code request was sent to. A successful bind stores this value, not
     * whatever the phone field holds at submit time, and it is null if no request was made in this
     * instance.
     */
    private String codePhone;
    
	
	/**
	 * The host layout is kept only in a field, not in the arguments Bundle. It must therefore be
	 * set here or through setLayout before a back tap or a successful bind uses it.
	 */
	public static final BindPhoneFragment newInstance(HomeContentLayout layout){
		BindPhoneFragment f=new BindPhoneFragment();
		Bundle bdl=new Bundle();
		f.setArguments(bdl);
		f.setLayout(layout);
		return f;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource is looked up by name at runtime through ResInstance and inflated
        // without a parent.
        return inflater.inflate(ResInstance.getInstance().getLayout("belnemex_bind_phone_fragment"), null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView because getView() is non-null only
        // after onCreateView has returned.
        initView(getView());
    }

    private void initView(View view) {
        // Every id is resolved by name through ResInstance. A missing name would make a
        // findViewById below return null and fail on first use.
        ivClose = (ImageView) view.findViewById(ResInstance.getInstance().getId("ivClose"));
        ivBack = (ImageView) view.findViewById(ResInstance.getInstance().getId("ivBack"));
        tvUserName = (TextView) view.findViewById(ResInstance.getInstance().getId("tvUserName"));
        belnemex_binding_phone_phone_edit = (EditText) view.findViewById(ResInstance.getInstance().getId("belnemex_binding_phone_edit"));
        belnemex_binding_phone_code_edit = (EditText) view.findViewById(ResInstance.getInstance().getId("belnemex_binding_phone_code_edit"));
        belnemex_binding_phone_phone_Btn = (Button) view.findViewById(ResInstance.getInstance().getId("belnemex_binding_phone_btn"));
        belnemex_binding_phone_code_btn = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_binding_phone_code_btn"));
        tvUserName.setText("手机绑定");
        ivBack.setOnClickListener(this);
        ivClose.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        belnemex_binding_phone_phone_Btn.setOnClickListener(this);
        belnemex_binding_phone_code_btn.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		if(v == ivBack){
			// Asks the host layout to switch to fragment 0. This check is not exclusive with the
			// ones below, but ivBack cannot equal those buttons.
			layout.turnFragment(0, null);
		}
		if (belnemex_binding_phone_phone_Btn == v) {
			String phoneNumber = belnemex_binding_phone_phone_edit.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			}else{
				startGetBindingCode(phoneNumber);
			}
		}
		
		// belnemex_binding_phone_code_btn submits the entered code to bind the phone, while
		// belnemex_binding_phone_phone_Btn requests the code.
		if(belnemex_binding_phone_code_btn  == v){
			String codeNumber = belnemex_binding_phone_code_edit.getText().toString().trim();
			if (TextUtils.isEmpty(codeNumber)) {
				Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
			}else{
				startGetBinding(codeNumber);
			}
		}
	}

/** 获取验证码 */
	private void startGetBindingCode(String phoneNumber) {
		
        if (!isCodeSent) {

            isCodeSent = true;
            // Captured before the request completes, so a later edit to the phone field does not
            // change the number stored on a successful bind.
            codePhone = phoneNumber;
            UmentUtils.upload38BindPhoneGetCodeClickEvent(getActivity());

            final Dialog mProgressdialog = new CustProgressDialog(getActivity(),
                    ResInstance.getInstance().getStyle(
                            "belnemex_LoginDialog"),
                    getActivity().getString(
                                    ResInstance.getInstance().getString(
                                            "belnemex_progress_wait")));
            mProgressdialog.show();
        
			// The request depends on ZTSDK having a user token and on ZtBaseInfo.gSessionObj being
			// set. The response is parsed as a CommenHttpResult.
			ZtHttpUtils.getInstance().get().url(BaseService.BASE_URL)
						    .addParams("android_version", Constants.SDK_VERSION)
							.addDo("bind_phone_code")
							.addParams("uname", ZTSDK.getInstance().getUToken().getUsername())
		                   .addParams("phone", phoneNumber)
		                   .addParams("appid", ZtBaseInfo.gAppId)
		                   .addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid())
		                   .build().execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {

							@Override
							protected void onError(int ret, String msg) {
		                        CommonFunctionUtils.cancelDialog(mProgressdialog);

                                // Appending "" turns a null message into the text "null" instead
                                // of passing null to the toast.
                                Toast.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT).show();
                                UmentUtils.upload21BindPhoneGetCodeEvent(getActivity(), false);
								Log.e("test",""+msg);
							}

							@Override
							protected void onNext(CommenHttpResult baseData) {
		                        CommonFunctionUtils.cancelDialog(mProgressdialog);

		                        // Only ret == 1 counts as success and shows the server message.
		                        // Any other ret only records a false event with no toast. In
		                        // either case isCodeSent stays true until the countdown finishes.
		                        if (baseData.getRet() == 1){
                                    Toast.makeText(getActivity(), baseData.getMsg()+"",Toast.LENGTH_SHORT)
                                            .show();
                                    UmentUtils.upload21BindPhoneGetCodeEvent(
                                            getActivity(), true);
								}else{
                                    UmentUtils.upload21BindPhoneGetCodeEvent(
                                            getActivity(), false);
								}
							}

		        });
        	// 获取验证码时,倒计时
        	belnemex_binding_phone_phone_Btn.setText("重新获取(" + getCodeTime + ")");

            // The Handler is created in onClick, so it runs ticks on the main thread where the
            // button label may be changed.
            final Handler handler = new Handler();
			final Runnable runnable = new Runnable() {
				@Override
                public void run() {
                    // isCodeSent doubles as the countdown's live flag: once it is cleared (as
                    // onDestroy does), the next tick only restores the label and stops reposting.
                    if (isCodeSent) {
						getCodeTime--;
                        // Trace: the label first shows 60. After one second getCodeTime becomes
                        // 59, and after 60 ticks it reaches 0, so the "(0)" text is at once
                        // replaced by the default label and taps are accepted again.
                        belnemex_binding_phone_phone_Btn.setText("重新获取(" + getCodeTime + ")");
						if (getCodeTime != 0) {
							handler.postDelayed(this, 1000);
						} else {
                            belnemex_binding_phone_phone_Btn.setText("获取验证码");
                            isCodeSent = false;
                            // Resetting to 60 here lets the next request start a fresh countdown;
                            // isCodeSent must be cleared at the same time or further taps are
                            // ignored.
                            getCodeTime = 60;
						}
					} else {
                        belnemex_binding_phone_phone_Btn.setText("获取验证码");
					}
				}
			};

			// The first tick is delayed one second, so the initial label set above stays visible
			// for a full second.
			handler.postDelayed(runnable, 1000);
		}
		
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes any pending tick restore the default label and stop reposting
        // instead of touching views after destruction.
        isCodeSent = false;
    }

    /** 绑定手机 */
	private void startGetBinding(String codeNumber){

        // Unlike the code request, binding has no guard against repeated taps, so each tap starts
        // its own dialog and request.
        final Dialog mProgressdialog = new CustProgressDialog(getActivity(),
                ResInstance.getInstance().getStyle(
                        "belnemex_LoginDialog"),
                getActivity().getString(
                        ResInstance.getInstance().getString(
                                "belnemex_progress_wait")));
        mProgressdialog.show();
        UmentUtils.upload39BindPhoneClickEvent(getActivity());

		// Sends only the code with the user name and session, not the phone number, so the server
		// has to match the code to the earlier request.
		ZtHttpUtils.getInstance().get().url(BaseService.BASE_URL).addDo("bind_phone")
                .addParams("android_version", Constants.SDK_VERSION)
				.addParams("uname", ZTSDK.getInstance().getUToken().getUsername())
                    .addParams("code", codeNumber)
                    .addParams("appid", ZtBaseInfo.gAppId)
                    .addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid())
                    .build().execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {

					@Override
                protected void onError(int ret, String msg) {
                    CommonFunctionUtils.cancelDialog(mProgressdialog);
                    // A transport or parse failure shows the message and records a false bind
                    // event, and the screen stays open for another try.
                    Toast.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT).show();
                    UmentUtils.upload22BindPhoneEvent(
                            getActivity(), false);
					}

					@Override
                protected void onNext(CommenHttpResult baseData) {
                    CommonFunctionUtils.cancelDialog(mProgressdialog);
					
					// On success, the session records the bound phone: the number the code was sent to.
					if(baseData.getRet()==1){
                        Toast.makeText(getActivity(), baseData.getMsg()+"",Toast.LENGTH_SHORT).show();
						// Returns to fragment 0 before updating the session. Both steps run in the
						// same callback, so the session is updated before any other code can read
						// it.
						layout.turnFragment(0, null);
						// Marks the session as bound with the string "1", then stores codePhone as
						// the mobile.
						ZtBaseInfo.gSessionObj.setBindPhone("1");

						// 获取验证码的手机号码
						ZtBaseInfo.gSessionObj.setMobile(codePhone);
                        UmentUtils.upload22BindPhoneEvent(getActivity(),
                                true);
					}else{
                        UmentUtils.upload22BindPhoneEvent(
                                getActivity(), false);
					}
				}
			});	
	}
	
	
}
