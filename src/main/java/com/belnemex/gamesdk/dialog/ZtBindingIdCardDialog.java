/*
 * Collects a real name and an ID number in a dialog fragment that cannot be cancelled, and submits
 * them to the SDK server with the setFcm action. initView wires the back arrow and the confirm
 * button to onClick, which validates the input and calls toSetFcm. The request callback updates
 * the shared session (fcm flag and age level), copies the age level into Constants.ageLevel and
 * notifies the identification listener. Both the back handler and the request read
 * ZtBaseInfo.gSessionObj, so a session must already exist. A server error code of -98 is shown in
 * a modal alert through showDialog, and other errors become toasts.
 */
package com.belnemex.gamesdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.custom.CustProgressDialog;
import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.statistics.util.Util;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

/**
 * The fragment must be created with an arguments Bundle, because initView reads getArguments()
 * without a null check.
 */
public class ZtBindingIdCardDialog  extends BaseDialogFragment implements View.OnClickListener{
	private TextView tvUserName,belnemex_tv_id_card_ok;
	private ImageView ivClose;
	private ImageView ivBack;
	private EditText belnemex_realname_edit,belnemex_idCard;
	private String showBack;
	@Override
	public int getLayoutId() {
		return ResInstance.getInstance().getLayout("belnemex_dialog_id_card");
	}

	@Override
	public void initView(View view) {
		// Cancel and outside touch are both disabled, and the key listener consumes the back key.
		// The dialog therefore closes only through the dismiss() calls in onClick or after a
		// successful submit.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});

		// Only the literal value "showBack" is compared here, yet every branch below shows the
		// back arrow whatever the value is, and the close icon is always hidden.
		showBack=getArguments().getString("account");
		Log.d("belnemex", "showBack"+showBack);
		ivClose = (ImageView)view.findViewById(ResInstance.getInstance().getId("ivClose"));
		ivBack = (ImageView) view.findViewById(ResInstance.getInstance().getId("ivBack"));
		if(ZtBaseInfo.gSessionObj.getIs_force().getLogin() == 2 && ZtBaseInfo.gSessionObj.getAgeLevel() != 5){
			if (showBack != null && showBack.equals("showBack")){
				ivBack.setVisibility(View.VISIBLE);
			} else {
				ivBack.setVisibility(View.VISIBLE);
			}
		} else {
			ivBack.setVisibility(View.VISIBLE);
		}
		ivClose.setVisibility(View.GONE);
		tvUserName = (TextView)view.findViewById(ResInstance.getInstance().getId("tvUserName"));
		belnemex_tv_id_card_ok  = (TextView)view.findViewById(ResInstance.getInstance().getId("belnemex_tv_id_card_ok"));
		tvUserName.setText("实名认证");
		belnemex_realname_edit =(EditText)view.findViewById(ResInstance.getInstance().getId("belnemex_realname_edit"));
		belnemex_idCard = (EditText)view.findViewById(ResInstance.getInstance().getId("belnemex_idCard"));
		ivBack.setOnClickListener(this);
		belnemex_tv_id_card_ok.setOnClickListener(this);
	}


	@Override
	public void onStart() {
		super.onStart();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	}


	@Override
	public void onClick(View v) {
		// Back behaves in two ways. When the session's forced-login value is 2 and its age level
		// is not 5, it destroys the floating view and logs out on the SDK activity's UI thread,
		// then dismisses. Otherwise it only dismisses.
		if (v == ivBack) {
			if(ZtBaseInfo.gSessionObj.getIs_force().getLogin() == 2 && ZtBaseInfo.gSessionObj.getAgeLevel() != 5){
				ZTSDK.getInstance().getContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ZtFloatView.getInstance().onDestroyFloatView();
						ZTSDK.getInstance().onLogout();
					}
				});
				dismiss();
			}else {
				dismiss();
			}
		}else if(v == belnemex_tv_id_card_ok){
			// The checks run in order and stop at the first failure: empty name, then empty ID,
			// then length. Only the length is tested, so a 17-character entry gets a toast, while
			// any 18 characters are sent.
			String name = belnemex_realname_edit.getText().toString().trim();
			String idcard = belnemex_idCard.getText().toString().trim();
			if(TextUtils.isEmpty(name)){
				Toast.makeText(getActivity(), "名字不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(idcard)){
				Toast.makeText(getActivity(), "身份证号码不能为空", Toast.LENGTH_SHORT).show();
			}else if(idcard.length()!=18){
				Toast.makeText(getActivity(), "请输入18位身份证号码", Toast.LENGTH_SHORT).show();
			}else {
				toSetFcm(name,idcard);
			}
		}
	}

	/**
	 * Shows a progress dialog that each callback branch cancels first and records a start event.
	 * It then issues a GET to BaseService.BASE_URL with the setFcm action, plus the name, ID, app
	 * id, session id and device parameters.
	 */
	private void toSetFcm(String name, String idcard) {
		final Dialog mProgressdialog = new CustProgressDialog(getActivity(), ResInstance.getInstance().getStyle("belnemex_LoginDialog"),
				getActivity().getString(ResInstance.getInstance().getString("belnemex_progress_wait")));
		mProgressdialog.show();

		// 打点统计
		UmentUtils.upload41BindidStartClickEvent(getActivity());
		Log.d("http", "url"+ BaseService.BASE_URL);
		ZtHttpUtils.getInstance().get().url(BaseService.BASE_URL)
				.addDo("setFcm")
				.addParams("android_version", Constants.SDK_VERSION)
				.addParams("truename",name)
				.addParams("idcard",idcard)
				.addParams("appid", ZtBaseInfo.gAppId)
				.addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid())
				.addParams("device_id", Util.getDeviceParams(ZtBaseInfo.gContext))
				.build()
				.execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {

					@Override
					protected void onError(int ret, String msg) {
						CommonFunctionUtils.cancelDialog(mProgressdialog);
						// Code -98 opens a modal alert that stays until it is confirmed. Every
						// other error becomes a short toast and a log line, and this dialog stays
						// open for another attempt.
						if(ret==-98){
							showDialog(msg);
						}else{
							Toast.makeText(getActivity(), ""+ msg, Toast.LENGTH_SHORT).show();
							com.belnemex.gamesdk.log.Log.e("belnemex", ""+ msg);
						}
					}

					@Override
					protected void onNext(CommenHttpResult baseData) {
						CommonFunctionUtils.cancelDialog(mProgressdialog);
						com.belnemex.gamesdk.log.Log.e("belnemex","ret: "+baseData.getRet());
						// Only ret 1 counts as success. The session's fcm flag becomes "1", its
						// age level and Constants.ageLevel take the server value, the
						// identification listener receives that level with 0 as the second
						// argument, and the dialog closes. Any other ret only records a failed
						// event and leaves the dialog open, with no toast.
						if(baseData.getRet() == 1){
							ZtBaseInfo.gSessionObj.setFcm("1");
							ZtBaseInfo.gSessionObj.setAgeLevel(baseData.getAgeLevel());
							Constants.ageLevel=baseData.getAgeLevel();
							ZtAPI.getInstance().getOnIdentificationListener().onIdentificationUpdate(baseData.getAgeLevel(),0);
							Toast.makeText(getActivity(), ""+ baseData.getMsg(), Toast.LENGTH_SHORT).show();
							dismiss();
							UmentUtils.upload25BindidEvent(getActivity(),true);
						}else{
							UmentUtils.upload25BindidEvent(getActivity(),false);
						}
					}
				});

	}

	/**
	 * Builds a material light alert whose body is a padded black TextView created from the SDK's
	 * context rather than from this fragment's activity. Its single button only closes the alert.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder customizeDialog = new AlertDialog.Builder(
				getActivity(), android.R.style.Theme_Material_Light_Dialog);
		TextView textView=new TextView(ZTSDK.getInstance().getContext());
		textView.setPadding(30,20,30,20);
		textView.setTextColor(Color.BLACK);
		textView.setText(msg);
		customizeDialog.setTitle("未成年防沉迷提示");
		customizeDialog.setView(textView);
		customizeDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		customizeDialog.show();
	}

}
