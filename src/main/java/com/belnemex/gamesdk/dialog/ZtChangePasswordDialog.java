/*
 * Shows a change-password form for the signed-in SDK user and sends it to the server. initView
 * binds the views by resource name through ResInstance, shows the back icon, hides the close icon,
 * and points both back and confirm clicks at onClick. onClick checks the three trimmed fields in a
 * fixed order. Only when every check passes does it call toChangePwd, with the username taken from
 * ZTSDK's user token. toChangePwd shows a progress dialog and posts the request. When ret is 1 it
 * stores the new password in shared preferences and closes the dialog, and every outcome is logged
 * through UmentUtils.
 */
package com.belnemex.gamesdk.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTSDK;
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

public class ZtChangePasswordDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView tvUserName;
    private ImageView ivBack;
    private ImageView ivClose;
    private EditText belnemex_changepwd_old_pwd;
    private EditText belnemex_changepwd_new_pwd;
    private EditText belnemex_changepwd_confirm_pwd;
    private TextView belnemex_tv_ok;
    @Override
    public int getLayoutId() {
        // The layout is found by its resource name, so this string must match the layout resource
        // or inflation fails.
        return ResInstance.getInstance().getLayout("belnemex_dialog_change_password");
    }

    @Override
    public void initView(View view) {
        // Each id is looked up by name; a name missing from the layout makes findViewById return
        // null and the listener or text calls below throw.
        ivClose = (ImageView) view.findViewById(ResInstance.getInstance().getId("ivClose"));
        ivBack = (ImageView) view.findViewById(ResInstance.getInstance().getId("ivBack"));
        tvUserName = (TextView) view.findViewById(ResInstance.getInstance().getId("tvUserName"));
        belnemex_tv_ok = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_tv_ok"));
        belnemex_changepwd_old_pwd = (EditText) view.findViewById(ResInstance.getInstance().getId("belnemex_changepwd_old_pwd"));
        belnemex_changepwd_new_pwd = (EditText) view.findViewById(ResInstance.getInstance().getId("belnemex_changepwd_new_pwd"));
        belnemex_changepwd_confirm_pwd = (EditText) view.findViewById(ResInstance.getInstance().getId("belnemex_changepwd_confirm_pwd"));

        tvUserName.setText("修改密码");
        ivBack.setOnClickListener(this);
        // The close icon is hidden, so the back icon is this dialog's own way out; it and the
        // confirm button share this class's onClick.
        ivBack.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.GONE);
        belnemex_tv_ok.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so only the two views given this listener in initView
        // reach these branches.
        if (v == ivBack) {
            dismiss();
        }
        // Only the first failing rule is toasted: each field empty, then new differs from confirm,
        // then old equals new. Because values are trimmed, old " abc" and new "abc" count as the
        // same and stop at the last toast.
        if(v==belnemex_tv_ok){
            String oldpwd = belnemex_changepwd_old_pwd.getText().toString().trim();
            String newpwd = belnemex_changepwd_new_pwd.getText().toString().trim();
            String confirmpwd = belnemex_changepwd_confirm_pwd.getText().toString().trim();
            if(TextUtils.isEmpty(oldpwd)){
                Toast.makeText(getActivity(),"旧密码不能为空",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(newpwd)){
                Toast.makeText(getActivity(),"新密码不能为空",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(confirmpwd)){
                Toast.makeText(getActivity(),"确认密码不能为空",Toast.LENGTH_SHORT).show();
            }else if(!newpwd.equals(confirmpwd)){
                Toast.makeText(getActivity(),"密码不一致",Toast.LENGTH_SHORT).show();
            }else if(oldpwd.equals(newpwd)){
                Toast.makeText(getActivity(),"新旧密码不能一样",Toast.LENGTH_SHORT).show();
            }else {
                // The username comes from ZTSDK's current user token, not from any field on this
                // form.
                toChangePwd(ZTSDK.getInstance().getUToken().getUsername(),oldpwd,newpwd);   // 调修改接口
            }
        }
    }
    /**
     * Posts uname, the old password as pwd, newpwd, appid, the session id as phpsessid and the SDK
     * version, with do set to password, to BASE_URL.
     */
    private void toChangePwd(String username, String oldpwd, String newpwd) {
        // 显示进度
        final Dialog mProgressdialog = new CustProgressDialog(getActivity(), ResInstance.getInstance().getStyle("belnemex_LoginDialog"), getActivity().getString(ResInstance.getInstance().getString("belnemex_progress_wait")));
        // Kept final so both callbacks can reach it; each callback cancels it before doing
        // anything else.
        mProgressdialog.show();
        // The start event is logged before the request, so it counts attempts that passed
        // validation, whatever the result.
        UmentUtils.upload40ModifypassStartClickEvent(getActivity());
        ZtHttpUtils.getInstance().post().url(BaseService.BASE_URL).addDo("password").addParams("uname", username)
                .addParams("pwd", oldpwd).addParams("newpwd", newpwd).addParams("appid", ZtBaseInfo.gAppId)
                .addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid())
                .addParams("android_version", Constants.SDK_VERSION)
                .build()
                .execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {

                    @Override
                    protected void onError(int ret, String msg) {

                        // On error the form stays open with its input, so the user can try again.
                        CommonFunctionUtils.cancelDialog(mProgressdialog);

                        // Concatenating with "" turns a null message into the text "null" instead
                        // of throwing.
                        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                        Log.e("test", "" + msg);
                        UmentUtils.upload23ModifypassEvent(getActivity(), false);
                    }
                    @Override
                    protected void onNext(CommenHttpResult baseData) {
                        CommonFunctionUtils.cancelDialog(mProgressdialog);
                        // Only ret 1 counts as success; any other ret logs a failed event and
                        // leaves the dialog open with no toast.
                        if (baseData.getRet() == 1) {
                            Toast.makeText(getActivity(), "修改密码成功", Toast.LENGTH_SHORT).show();
                            // The stored value under belnemex_password is replaced, so later reads
                            // of that key get the new password.
                            ImageUtils.setSharePreferences(getActivity(), "belnemex_password", newpwd);
                            dismiss();
                            UmentUtils.upload23ModifypassEvent(getActivity(), true);
                        } else {
                            UmentUtils.upload23ModifypassEvent(getActivity(), false);
                        }

                    }
                });
    }
}
