/*
 * Shows a real-name form, prefilled from the session's history data, and submits the name and ID
 * number to the server. initView stops the dialog from closing on the back key or an outside
 * touch. It then uses the session's force-login value, its age level and the "account" argument to
 * decide whether the back icon shows, so that icon may be the only exit. onStart sizes the window
 * by screen orientation. onClick checks the fields and calls toSetFcm. On success toSetFcm updates
 * the session's fcm flag and age level, Constants.ageLevel and the identification listener, then
 * closes. An error with ret -98 opens an alert instead of a toast.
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
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

public class ZtHistoryCardDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvUserName;
    private EditText belnemex_realname_edit;
    private EditText belnemex_idCard;
    private TextView belnemex_tv_id_card_ok;
    private ImageView ivClose;
    @Override
    public int getLayoutId() {
        return ResInstance.getInstance().getLayout("belnemex_dialog_history_card");
    }

    @Override
    public void initView(View view) {
        // setCancelable(false) alone blocks the back-key cancel; the key listener below also
        // consumes back, so the icon, when visible, is the only way to close.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks back as handled; every other key goes on to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false;
            }
        });
        // getArguments() must be non-null, so callers have to set arguments even without an
        // account key, or this line throws.
        String showBack = getArguments().getString("account");
        Log.d("belnemex","showBack"+showBack);
        ivClose = (ImageView) view.findViewById(ResInstance.getInstance().getId("ivClose"));
        ivBack = (ImageView) view.findViewById(ResInstance.getInstance().getId("ivBack"));
        // The back icon is hidden only when the login value is 2, the age level is not 5, and
        // account is not exactly "showBack". For example, login 2, age level 3 and no argument
        // hides it, and login 1 always shows it.
        if(ZtBaseInfo.gSessionObj.getIs_force().getLogin() == 2&&ZtBaseInfo.gSessionObj.getAgeLevel() != 5){
            if(showBack != null && showBack.equals("showBack")){
                ivBack.setVisibility(View.VISIBLE);
            }else {
                ivBack.setVisibility(View.GONE);
            }
        }else {
            ivBack.setVisibility(View.VISIBLE);
        }
        ivClose.setVisibility(View.GONE);
        tvUserName = (TextView) view.findViewById(ResInstance.getInstance().getId("tvUserName"));
        belnemex_tv_id_card_ok = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_tv_id_card_ok"));
        tvUserName.setText("实名认证");
        belnemex_realname_edit = (EditText) view.findViewById(ResInstance.getInstance().getId("belnemex_realname_edit"));
        belnemex_idCard = (EditText) view.findViewById(ResInstance.getInstance().getId("belnemex_idCard"));
        // Prefill the form with previously submitted real-name data
        if(ZtBaseInfo.gSessionObj.getHistory_fcm() !=null){
            // Each field is filled only if its own value is non-null, so a record holding only a
            // name still prefills the name.
            if(ZtBaseInfo.gSessionObj.getHistory_fcm().getTrue_name() !=null){
                belnemex_realname_edit.setText(ZtBaseInfo.gSessionObj.getHistory_fcm().getTrue_name());
            }
            if (ZtBaseInfo.gSessionObj.getHistory_fcm().getId_card() != null) {
                belnemex_idCard.setText(ZtBaseInfo.gSessionObj.getHistory_fcm().getId_card());
            }
        }
        ivBack.setOnClickListener(this);
        belnemex_tv_id_card_ok.setOnClickListener(this);

    }

    /**
     * 控制对话框尺寸
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);

        // Landscape, where width is greater than height, gets 60% by 70%; portrait and square get
        // 80% by 80%. A 2400x1080 screen gives 1440x756 and a 1080x2400 screen gives 864x1920,
        // since the casts drop fractions.
        if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
            Log.d("belnemex","1");
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.6), (int) (dmDisplayMetrics.heightPixels * 0.7));
        } else {
            Log.d("belnemex","2");
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), (int) (dmDisplayMetrics.heightPixels * 0.8));
        }
    }

    @Override
    public void onClick(View v) {
        // The else-if keeps the two branches exclusive; clicks from other views are ignored.
        if (v == ivBack) {
            dismiss();
        } else if (v == belnemex_tv_id_card_ok) {
            String realName = belnemex_realname_edit.getText().toString().trim();
            String idCard = belnemex_idCard.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                Toast.makeText(getActivity(), "名字不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(idCard)) {
                Toast.makeText(getActivity(), "身份证号码不能为空", Toast.LENGTH_SHORT).show();
            } else if (idCard.length() != 18) {
                Toast.makeText(getActivity(), "请输入18位身份证号码", Toast.LENGTH_SHORT).show();
            } else {
                toSetFcm(realName, idCard);
            }
        }
    }


    /**
     * Sends truename, idcard, appid, the session id and the SDK version as a GET with do set to
     * setFcm to BASE_URL.
     */
    private void toSetFcm(String realName, final String idCard) {

        // 显示进度
        final Dialog mProgressdialog = new CustProgressDialog(getActivity(), ResInstance.getInstance().getStyle("belnemex_LoginDialog"), getActivity().getString(ResInstance.getInstance().getString("belnemex_progress_wait")));
        mProgressdialog.show();

        // Logged before the request, so it counts every submission that passed the local checks.
        UmentUtils.upload41BindidStartClickEvent(getActivity());

        Log.d("http", "url" + BaseService.BASE_URL);
        ZtHttpUtils.getInstance().get().url(BaseService.BASE_URL).addDo("setFcm")
                .addParams("android_version", Constants.SDK_VERSION)
                .addParams("truename", realName).addParams("idcard", idCard)
                .addParams("appid", ZtBaseInfo.gAppId).addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid())
                .build().execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {

            @Override
            protected void onError(int ret, String msg) {
                CommonFunctionUtils.cancelDialog(mProgressdialog);

                // The progress dialog is cancelled first in both cases. Ret -98 shows the server
                // text in a modal alert, and any other error only toasts and logs it.
                if (ret == -98) {
                    showDialog(msg);
                } else {
                    Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                    com.belnemex.gamesdk.log.Log.e("belnemex", "" + msg);
                }
            }

            @Override
            protected void onNext(CommenHttpResult baseData) {
                CommonFunctionUtils.cancelDialog(mProgressdialog);
                com.belnemex.gamesdk.log.Log.e("belnemex", "ret: " + baseData.getRet());
                // Only ret 1 succeeds. The new age level goes to the session, to the shared
                // Constants.ageLevel and to the identification listener with 0 as its second
                // argument. Any other ret logs a failure and leaves the form open with no toast.
                if (baseData.getRet() == 1) {
                    ZtBaseInfo.gSessionObj.setFcm("1");
                    ZtBaseInfo.gSessionObj.setAgeLevel(baseData.getAgeLevel());
                    Constants.ageLevel = baseData.getAgeLevel();
                    ZtAPI.getInstance().getOnIdentificationListener().onIdentificationUpdate(baseData.getAgeLevel(),0);
                    Toast.makeText(getActivity(), "" + baseData.getMsg(), Toast.LENGTH_SHORT).show();
                    dismiss();
                    UmentUtils.upload25BindidEvent(getActivity(), true);
                } else {
                    UmentUtils.upload25BindidEvent(getActivity(), false);
                }
            }
        });
    }
    /**
     * Builds an alert with the activity and the Material light dialog theme, but creates the
     * padded black TextView with ZTSDK's context. The title marks it as a minor anti-addiction
     * notice. OK closes only the alert, so the form stays open to be corrected.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
        TextView textView = new TextView(ZTSDK.getInstance().getContext());
        textView.setPadding(30, 20, 30, 20);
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
