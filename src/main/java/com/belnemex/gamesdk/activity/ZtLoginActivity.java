/*
 * Runs the landscape login screen. On start it loads the last saved account and either counts down
 * three seconds to an automatic login, or shows a card whose panels (account login, fast
 * registration, account registration, phone-code login, forgot password, reset password) onClick
 * switches by toggling visibility. Each network action posts form fields signed with the MD5 of
 * the app key plus a millisecond timestamp. A successful login or registration stores the parsed
 * LoginReturn in ZtBaseInfo.gSessionObj, saves the credentials, notifies
 * ZtCallBackListener.mOnLoginProcessListener and may schedule the real-name ID dialog through
 * bindingCard. Shared state: isSelect gates every submit on the agreement checkbox, isCodeSent and
 * getCodeTime drive one countdown used by both code requests, and sessionid links the three
 * forgot-password requests.
 */
package com.belnemex.gamesdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.GameReportHelper;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.ActionUtils;
import com.valdanor.pap.action.PAPActionHelper;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.ZtApp;
import com.belnemex.gamesdk.ZtCallBackListener;
import com.belnemex.gamesdk.ZtLoginControl;
import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.dialog.AgreementDialog;
import com.belnemex.gamesdk.dialog.ZtBindingIdCardDialog;
import com.belnemex.gamesdk.event.LoginEvent;
import com.belnemex.gamesdk.eventbus.EventBus;
import com.belnemex.gamesdk.floatView.ZtFloatView;
import com.belnemex.gamesdk.net.http.CallBackAdapter;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.model.LoginInfo;
import com.belnemex.gamesdk.net.model.LoginReturn;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.net.utilss.MD5;
import com.belnemex.gamesdk.net.utilss.json.JsonUtility;
import com.belnemex.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.belnemex.gamesdk.statistics.util.ToastUtils;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.gamesdk.utils.ZtUtils;
import com.belnemex.gamesdk.widget.ZtLoadingDialog;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.statistics.entity.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * message: 横屏使用这个LoginActivity
 */
public class ZtLoginActivity extends Activity implements View.OnClickListener {
    /**
     * Panels inside ll_main. onClick shows one at a time by switching the others to GONE, so a new
     * panel must be added to every branch that hides its siblings.
     */
    private RelativeLayout rl_account_reg;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_login;
    private RelativeLayout rl_fast_reg;
    private LinearLayout ll_main;
    private RadioButton ll_account_login;
    private RadioButton ll_to_phone;
    private TextView ll_to_accountreg;
    private RadioButton ll_to_fastreg;
    private TextView tv_fast_reg_enter_game;
    private TextView tv_login;
    private EditText et_username;
    private EditText et_password;
    private EditText et_fast_reg_username;
    private EditText et_fast_reg_password;
    private EditText et_user_reg_username;
    private EditText et_user_reg_password;
    private TextView tv_reg_tip;
    private ImageView iv_more_account;
    private TextView tvLoginTitle;
    private EditText et_phonereg_phone;             //手机快捷登录
    private EditText et_phonereg_code;
    private TextView tv_phonereg_getcode;
    private TextView tv_phone_reg;
    private EditText et_account_name;               //账号注册
    private EditText et_account_password;
    private TextView tv_account_reg;
    private TextView tv_to_forget;                  //忘记密码
    private ImageView iv_forgetpwd_back;
    private EditText et_forget_username;
    private EditText et_forget_phone;
    private EditText et_forget_code;
    private TextView te_forget_ok;
    private TextView tv_forget_kf;
    private Button tv_forget_getcode;
    private LinearLayout ll_forget_password;
    private LinearLayout ll_reset_pwd2;
    private ImageView iv_reset2_back;
    private TextView tv_resetpwd_ok;
    private EditText et_resetpwd_pwd1;
    private EditText et_resetpwd_pwd2;
    /**
     * Session id for the forgot-password flow. toFindPwd sets it from the getpwd_mobile_code
     * response and reSetPwd replaces it with the one from getpwd_mobile_check. reSetPwd and
     * changePwd send it as phpsessid, and te_forget_ok refuses to continue while it is empty.
     */
    private String sessionid;
    /**
     * Saved accounts from getHistoryAccount, reversed so the last stored entry is first. The
     * history ListView adapter reads this list directly, so it has to be assigned before the
     * adapter is set at the end of initUI.
     */
    private List<LoginInfo> mList;
    private ListView mListView;
    private LinearLayout llAutoLogin;
    /**
     * tvAutoLogin holds the greeting in the auto-login bar; belnemex_tv_phoneoraccount is the
     * label in front of the account on the registration-success panel.
     */
    private TextView tvAutoLogin, belnemex_tv_phoneoraccount;
    private Button btnChangeAccount;
    private TextView tv_reg_succ_tip;
    private TextView tv_regsucc_ok;
    private LinearLayout ll_reg_succ;
    /**
     * Show the new account and password on the registration-success panel. Only the one-tap login
     * path in initUI fills them.
     */
    private TextView belnemex_tv_account;
    private TextView belnemex_tv_password;
    /**
     * Seconds left on the verification-code countdown, starting at 60. getVerificationCode and
     * toFindPwd share it and write it to both code buttons, so only one countdown can run at a
     * time.
     */
    private int getCodeTime = 60;
    /**
     * Result of get_login_phone_code. Its session id is what phoneLoginOrReg sends, and the
     * tv_phone_reg branch refuses to submit while it is null or has no session id.
     */
    private CommenHttpResult commenHttpResult;
    /**
     * True while a code request's countdown is running. Both code methods return at once when it
     * is set. It is cleared when the countdown reaches zero, in the phone-code onError and in
     * onDestroy; toFindPwd never clears it on a failed response.
     */
    private boolean isCodeSent = false;
    /**
     * Set by FirstReg when no account is saved. It makes the account tab show the registration
     * panel instead of the login panel.
     */
    private boolean isFirstLogin;           //第一次进来展示比较好的界面
    /**
     * Read once from the "first_play" preference in initUI. Each success handler writes
     * "first_play" as true and sends its upload44 event only while this is false; the field itself
     * is never updated here, so a second success on the same screen would report again.
     */
    private boolean isNotFirstPlay = false;            //是否是第一次登录
    //是否同意用户协议
    private ImageView iv_pwd_eye;
    /**
     * Agreement checkbox. Its listener mirrors the state into isSelect and the "isChecked"
     * preference, so every setChecked call, including programmatic ones, persists the value.
     */
    private CheckBox select_agreement;
    private TextView user_agreement;
    private TextView belnemex_tv_privacy_agreement;
    private TextView service;
    /**
     * True while the agreement checkbox is ticked. The fast-registration, account-registration,
     * login and phone-login branches refuse to submit without it.
     */
    private boolean isSelect = false;
    /**
     * Persisted checkbox state read in initView. showMain and the account tab re-apply it to
     * select_agreement, and that in turn updates isSelect through the listener.
     */
    private boolean isChecked;

    /**
     * Set by fastreg. When the login button is pressed with a username equal to autoRegUsername,
     * reg is called instead of login.
     */
    private boolean isAutoReg = false;// 是否为自动注册标记
    /**
     * When true, a successful fastreg response is registered at once through reg instead of being
     * placed in the fast-registration fields.
     */
    private boolean from_user_fastreg = false;

    /**
     * Username returned by the last fastreg call, compared with the login field in the tv_login
     * branch.
     */
    private String autoRegUsername = "";
    /**
     * Account shown in the login form. The auto-login countdown logs in with it, and the history
     * adapter marks the row whose username matches it.
     */
    private LoginInfo currentInfo;
    /**
     * Auto-login countdown in seconds, shown on the change-account button. The runnable logs in
     * when it reaches 0.
     */
    private int index = 3;
    /**
     * Keeps the auto-login countdown alive. The change-account button clears it, and the next tick
     * then stops without reposting.
     */
    private boolean isAutoLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the window and resources before any view lookup.
        super.onCreate(savedInstanceState);
        // ResInstance resolves layouts, ids, strings and drawables by name, so it must be
        // initialised before setContentView and initView run.
        ResInstance.init(this.getApplicationContext());
        // Android only accepts requestWindowFeature before the content view is set; calling it
        // after setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResInstance.getInstance().getLayout("belnemex_login_landscape"));
        ZtUtils.initQQParam(this);
        this.initUI();//初始化UI
        //统计登录页
        UmentUtils.upload43ShowPageEvent(this, 1);
    }

    /**
     * Handler and runnable for the "enter game" countdown on the registration-success panel after
     * a one-tap login.
     */
    private Handler mHandler;
    private Runnable runnable;
    /**
     * Seconds left before the success panel clicks its own button. screenshots sets it to 0, which
     * stops the runnable at its next tick.
     */
    private int enterGameTime = 3;

    /**
     * Wires the views, loads customer-service and history data, then picks the first screen. With
     * saved credentials it shows either the auto-login bar or the main card; without them it tries
     * one-tap login and falls back to generated fast registration. The history adapter is
     * installed last, after getHistoryAccount has filled mList.
     */
    private void initUI() {
        initEventBus();
        initView();
        // The customer-service URL is cached in preferences under KEY_KEFU_ONLINE. It is fetched
        // from the server only when nothing is cached yet.
        online_kf_url = ImageUtils.getStringKeyForValue(this, "KEY_KEFU_ONLINE");

        if (TextUtils.isEmpty(online_kf_url)) {
            getPhoneAndQQ();
        }
        isNotFirstPlay = ZtUtils.getStringKeyForBoolValue(this, "first_play");
        // getHistoryAccount returns a placeholder with empty username and password when nothing is
        // stored, so the emptiness checks below send that case to the no-history branch.
        currentInfo = getHistoryAccount();
        if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getU()) && !TextUtils.isEmpty(currentInfo.getP())) {//如果历史存档有记录
            et_username.setText(currentInfo.getU());
            et_password.setText(currentInfo.getP());
            index = 3;
            // Every successful login or registration in this class writes true under
            // "belnemex_auto_login", so after one success later launches take this branch.
            boolean belnemex_auto_login = ZtUtils.getStringKeyForBoolValue(this, "belnemex_auto_login");
            //自动登录
            if (belnemex_auto_login) {
                isAutoLogin = true;
                llAutoLogin.setVisibility(View.VISIBLE);
                // Only acts while the countdown is still running. It stops the countdown by
                // clearing isAutoLogin and reveals the main card.
                btnChangeAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAutoLogin) {
                            isAutoLogin = false;
                            index = 3;
                            llAutoLogin.setVisibility(View.GONE);
                            showMain();
                        }
                    }
                });
                tvAutoLogin.setText(currentInfo.getU() + " " + "欢迎回来");
                btnChangeAccount.setText("切换账号(" + index + ")");
                // Ticks once a second. Starting at 3, the button reads (3), then (2) after 1s, (1)
                // after 2s, and after 3s index reaches 0 and login runs with the saved
                // credentials. The runnable reposts itself only while isAutoLogin is true, so
                // pressing the change-account button stops the chain.
                tvAutoLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAutoLogin) {
                            index--;
                            btnChangeAccount.setText("切换账号(" + index + ")");
                            if (index == 0) {
                                login(currentInfo.getU(), currentInfo.getP());
                            } else {
                                tvAutoLogin.postDelayed(this, 1000);
                            }
                        }
                    }
                }, 1000);
            } else {
                // No automatic login: the main card appears with the saved credentials filled in.
                ll_main.setVisibility(View.VISIBLE);
                showMain();
                // Reports a returning user whenever the stored isNewUser flag reads false.
                boolean isNewUser = ZtUtils.getStringKeyForBoolValue(this, "isNewUser");
                if (!isNewUser) {
                    ZtUtils.setSharePreferences(this, "isNewUser", false);
                    UmentUtils.upload46IsNewUserEvent(this, false);
                }
            }
        } else {
            // When the one-tap service is initialised it is tried first; its onError falls back to
            // the same generated-registration flow as the else branch below.
            if (UmentUtils.isInitUment) {
                UmentUtils.checkLogin(this, 320, 276, new UmentUtils.UmentListener() {
                    @Override
                    public void onLogin(final String s) {
                        // The callback may arrive off the UI thread, and the code below touches
                        // views and starts the float view, so it is moved onto the main thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // The one-tap response has the same JSON shape as an account
                                    // login, so it is parsed into LoginReturn and published as the
                                    // global session.
                                    LoginReturn loginReturn = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class),
                                            s);
                                    ZtBaseInfo.gSessionObj = loginReturn;
                                    long currentTime = System.currentTimeMillis() / 1000;
                                    Constants.ageLevel = loginReturn.getAgeLevel();
                                    ZtAPI.getInstance().getOnIdentificationListener().onIdentificationUpdate(loginReturn.getAgeLevel(), 0);
                                    ZtFloatView.getInstance().startFloatView((Activity) ZtBaseInfo.gContext);
                                    ZtUtils.setSharePreferences(ZtLoginActivity.this, "belnemex_auto_login", true);
                                    // Saves the username and password returned by the server so
                                    // the next launch finds them as the history account.
                                    ZtLoginControl.addInfoToSharePreferences(ZtLoginActivity.this, loginReturn.getUname(), loginReturn.getP());
                                    if (ZtCallBackListener.mOnLoginProcessListener != null) {
                                        ZtCallBackListener.mOnLoginProcessListener.sendEmptyMessage(loginReturn.getRet());
                                    }
                                    ZtAPI.getInstance().getOnIdentificationListener().onIdentificationUpdate(ZtBaseInfo.gSessionObj.getAgeLevel(), 0);
                                    // A non-empty platuserid leads to the registration-success
                                    // panel with a three-second countdown. An empty one finishes
                                    // at once after the real-name check, and each case sends its
                                    // own upload44 code (3 or 6).
                                    if (!TextUtils.isEmpty(loginReturn.getPlatuserid())) {
                                        if (!isNotFirstPlay) {
                                            ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                            if (!isNotFirstPlay) {
                                                ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                                UmentUtils.upload44LoginBtnForEvent(ZtLoginActivity.this, 3);
                                            }
                                        }
                                        mHandler = new Handler();
                                        // Hides the login card so the registration-success panel,
                                        // showing the returned account and password, is what the
                                        // user sees.
                                        ll_main.setVisibility(View.GONE);
                                        belnemex_tv_account.setText(loginReturn.getUname());
                                        belnemex_tv_password.setText(loginReturn.getP());
                                        tv_regsucc_ok.setText("进入游戏（" + enterGameTime + "）");
                                        tv_reg_succ_tip.setText("");
                                        belnemex_tv_phoneoraccount.setText("账号/手机号：");
                                        // Counts enterGameTime down from 3 once a second. When it
                                        // reaches 0 the label changes and performClick routes
                                        // through onClick to screenshots, which saves an image and
                                        // finishes. One more run is posted after that click, sees
                                        // 0 and removes itself; a manual click also stops it,
                                        // because screenshots sets the value to 0.
                                        runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                if (enterGameTime == 0) {
                                                    mHandler.removeCallbacks(runnable);
                                                } else if (enterGameTime < 0) {
                                                    mHandler.removeCallbacks(runnable);
                                                } else {
                                                    enterGameTime--;
                                                    tv_regsucc_ok.setText("进入游戏（" + enterGameTime + "）");
                                                    if (enterGameTime == 0) {
                                                        tv_regsucc_ok.setText("进入游戏中...");
                                                        tv_regsucc_ok.performClick();
                                                    }
                                                    mHandler.postDelayed(this, 1000);
                                                }
                                            }
                                        };
                                        mHandler = new Handler();
                                        mHandler.postDelayed(runnable, 1000);
                                    } else {
                                        if (!isNotFirstPlay) {
                                            ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                            if (!isNotFirstPlay) {
                                                ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                                UmentUtils.upload44LoginBtnForEvent(ZtLoginActivity.this, 6);
                                            }
                                        }
                                        // Real-name prompt rule: fcm is "0", is_force login is
                                        // non-zero and ageLevel is 0. If the login_expire deadline
                                        // in epoch seconds has passed, the dialog appears after
                                        // 500 ms. Otherwise it is scheduled for the deadline, for
                                        // example 120 seconds ahead gives a delay of 120 × 1000 =
                                        // 120000 ms.
                                        if (ZtBaseInfo.gSessionObj.getFcm().equals("0") && ZtBaseInfo.gSessionObj.getIs_force().getLogin() != 0) {
                                            if (ZtBaseInfo.gSessionObj.getAgeLevel() == 0) {
                                                if (currentTime >= ZtBaseInfo.gSessionObj.getIs_force().getLogin_expire()) {
                                                    // The 500 ms sleep runs on a worker thread, and
                                                    // bindingCard is then posted back to the UI thread
                                                    // of the activity held in ZtBaseInfo.gContext.
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                Thread.sleep(500);
                                                                ((Activity) ZtBaseInfo.gContext).runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        bindingCard();
                                                                    }
                                                                });
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }).start();
                                                } else {
                                                    // The session is captured so that the delayed prompt
                                                    // is dropped if another login has replaced
                                                    // gSessionObj in the meantime. ageLevel is checked
                                                    // again in case verification happened before the
                                                    // deadline.
                                                    final LoginReturn session = ZtBaseInfo.gSessionObj;
                                                    new Handler().postDelayed(new Runnable() {
                                                        public void run() {
                                                            ((Activity) ZtBaseInfo.gContext).runOnUiThread(new Runnable() {
                                                                public void run() {
                                                                    if (session == ZtBaseInfo.gSessionObj) {
                                                                        if (ZtBaseInfo.gSessionObj.getAgeLevel() == 0) {
                                                                            bindingCard();
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }, (ZtBaseInfo.gSessionObj.getIs_force().getLogin_expire() - currentTime) * 1000);
                                                }
                                            }
                                        }
                                        // Closes the login screen; any scheduled prompt is shown
                                        // on the gContext activity, not on this one.
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                    // One-tap login failed: show the fast-registration panel and request a
                    // generated account, as when the service is not initialised.
                    @Override
                    public void onError() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FirstReg();
                                showMain();
                                fastreg();
                            }
                        });
                    }
                });
            } else {
                FirstReg();
                showMain();
                fastreg();
            }
            // Reports a new user whenever the stored isNewUser flag reads false, and records it as
            // true.
            boolean isNewUser = ZtUtils.getStringKeyForBoolValue(this, "isNewUser");
            if (!isNewUser) {
                ZtUtils.setSharePreferences(this, "isNewUser", true);
                UmentUtils.upload46IsNewUserEvent(this, true);
            }
        }
        // Adapter for the saved-account dropdown. It reads mList live and marks the row that
        // matches currentInfo; tapping a row copies that account into the login form, hides the
        // list and redraws it so the mark moves.
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Counts mList, which getHistoryAccount assigns on every path, including when
                // nothing is stored.
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a new row is inflated only when convertView is null, and its
                // child views are cached in the tag.
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(ZtLoginActivity.this).inflate(
                            ResInstance.getInstance().getLayout("belnemex_login_history_popup"), null);
                    holder = new ViewHolder();
                    holder.textView = (TextView) convertView.findViewById(ResInstance.getInstance().getId("belnemex_history_account"));
                    holder.belnemex_account_is_select = (ImageView) convertView.findViewById(ResInstance.getInstance().getId(("belnemex_account_is_select")));
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.textView.setText(mList.get(position).getU());
                // Compares usernames, so every saved entry with the same username as currentInfo
                // is marked.
                if (mList.get(position).getU().equals(currentInfo.getU())) {
                    holder.belnemex_account_is_select.setVisibility(View.VISIBLE);
                } else {
                    holder.belnemex_account_is_select.setVisibility(View.GONE);
                }
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // currentInfo is updated before notifyDataSetChanged so the redraw moves
                        // the check mark to the tapped row. Entries with an empty username or
                        // password are ignored.
                        currentInfo = mList.get(position);
                        if (!TextUtils.isEmpty(currentInfo.getU()) && !TextUtils.isEmpty(currentInfo.getP())) {
                            et_username.setText(currentInfo.getU());
                            et_password.setText(currentInfo.getP());
                            mListView.setVisibility(View.GONE);
                            notifyDataSetChanged();
                            UmentUtils.upload7LoginEvent(ZtLoginActivity.this, mList.get(position) + "", currentInfo.getU());
                        }
                    }
                });
                return convertView;
            }

            // Holds the two child views of a row so a recycled row needs no findViewById.
            class ViewHolder {
                TextView textView;
                ImageView belnemex_account_is_select;
            }
        });
    }

    /**
     * Sets up the first-run screen when nothing is saved: the account tab is relabelled, the
     * fast-registration panel is shown with its radio button checked, and isFirstLogin makes the
     * account tab open registration instead of login.
     */
    private void FirstReg() {
        ll_account_login.setText("用户注册");
        rl_login.setVisibility(View.GONE);
        ll_to_accountreg.setVisibility(View.GONE);
        rl_fast_reg.setVisibility(View.VISIBLE);
        ll_to_fastreg.setChecked(true);
        isFirstLogin = true;
    }

    /**
     * Shows the login card after the checkbox is restored from the persisted isChecked value.
     * setChecked fires the listener, so isSelect is in sync before any submit. The card grows from
     * its centre, from scale 0 to 1 over 300 ms.
     */
    private void showMain() {
        if (!isChecked) {
            select_agreement.setChecked(false);
        } else {
            select_agreement.setChecked(true);
        }
        ll_main.setVisibility(View.VISIBLE);
        ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(300);
        ll_main.startAnimation(sa);
    }

    /**
     * Handles every clickable view in one method. Ids come from ResInstance at runtime, so they
     * cannot be switch case constants and are compared in an if/else chain. Tab branches toggle
     * panel visibility; submit branches check the agreement and the fields, then call the matching
     * network method.
     */
    @Override
    public void onClick(View v) {
        int idc = v.getId();
        // Account tab: for a first-time user it opens account registration, otherwise the login
        // panel with its register link.
        if (idc == ResInstance.getInstance().getId("ll_to_account_login")) {
            if (!isChecked) {
                select_agreement.setChecked(false);
            } else {
                select_agreement.setChecked(true);
            }
            rl_phone.setVisibility(View.GONE);
            rl_fast_reg.setVisibility(View.GONE);
            if (isFirstLogin) {
                rl_account_reg.setVisibility(View.VISIBLE);
                ll_to_accountreg.setVisibility(View.GONE);
            } else {
                rl_account_reg.setVisibility(View.GONE);
                rl_login.setVisibility(View.VISIBLE);
                ll_to_accountreg.setVisibility(View.VISIBLE);
            }
            tv_reg_tip.setVisibility(View.INVISIBLE);
        } else if (idc == ResInstance.getInstance().getId("belnemex_tv_fast_reg_enter")) {//快捷注册
            if (isSelect) {
                String username = et_fast_reg_username.getText().toString().trim();
                String password = et_fast_reg_password.getText().toString().trim();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    reg(username, password, true, false);
                }
            } else {
                ToastUtils.toastShow(this, "请勾选并同意用户服务协议与隐私协议后再注册");
            }
        } else if (idc == ResInstance.getInstance().getId("ll_to_phone")) {
            select_agreement.setChecked(false);
            UmentUtils.upload43ShowPageEvent(this, 3);
            rl_login.setVisibility(View.GONE);
            rl_fast_reg.setVisibility(View.GONE);
            rl_account_reg.setVisibility(View.GONE);
            ll_to_accountreg.setVisibility(View.GONE);
            rl_phone.setVisibility(View.VISIBLE);
            tv_reg_tip.setVisibility(View.INVISIBLE);
            UmentUtils.upload4SignupEvent(this, 1);
        } else if (idc == ResInstance.getInstance().getId("iv_phone_back")) {
            ll_main.setVisibility(View.VISIBLE);
            rl_phone.setVisibility(View.GONE);
            UmentUtils.upload43ShowPageEvent(this, 1);
        } else if (idc == ResInstance.getInstance().getId("ll_to_accountreg")) {
            select_agreement.setChecked(false);
            rl_login.setVisibility(View.GONE);
            rl_phone.setVisibility(View.GONE);
            rl_account_reg.setVisibility(View.VISIBLE);
            rl_fast_reg.setVisibility(View.GONE);
            tv_reg_tip.setVisibility(View.INVISIBLE);
            UmentUtils.upload43ShowPageEvent(this, 2);
            UmentUtils.upload4SignupEvent(this, 2);
        } else if (idc == ResInstance.getInstance().getId("iv_accountreg_back")) {
            rl_account_reg.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);
        } else if (idc == ResInstance.getInstance().getId("tv_to_forget")) {
            ll_forget_password.setVisibility(View.VISIBLE);
            ll_main.setVisibility(View.GONE);
            UmentUtils.upload10ShowForgetPwdEvent(this);
        } else if (idc == ResInstance.getInstance().getId("iv_forgetpwd_back")) {
            ll_forget_password.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);
        } else if (idc == ResInstance.getInstance().getId("iv_reset2_back")) {
            ll_reset_pwd2.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);
        } else if (idc == ResInstance.getInstance().getId("ll_to_fastreg")) {
            select_agreement.setChecked(false);
            rl_fast_reg.setVisibility(View.VISIBLE);
            rl_login.setVisibility(View.GONE);
            rl_account_reg.setVisibility(View.GONE);
            ll_to_accountreg.setVisibility(View.GONE);
            rl_phone.setVisibility(View.GONE);
            fastreg();
        } else if (idc == ResInstance.getInstance().getId("tv_account_reg")) {
            if (isSelect) {
                String username = et_user_reg_username.getText().toString().trim();
                String password = et_user_reg_password.getText().toString().trim();
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "账号密码不可为空", Toast.LENGTH_SHORT).show();
                } else {
                    reg(username, password, true, true);
                }
            } else {
                ToastUtils.toastShow(this, "请勾选并同意用户服务协议与隐私协议后再注册");
            }
        } else if (idc == ResInstance.getInstance().getId("belnemex_tv_service") || idc == ResInstance.getInstance().getId("tv_forget_kf")) {
            if (!TextUtils.isEmpty(this.online_kf_url)) {
                Intent intent = new Intent(this, ZtWebViewActivity.class);
                intent.putExtra("url", this.online_kf_url);
                startActivity(intent);
            }
        } else if (idc == ResInstance.getInstance().getId("belnemex_tv_privacy_agreement")) {
            String privacy_agreement_url = "https://" + Constants.MAIN_DOMAIN + "/web/html/xy4.php?gameid=" + ZtBaseInfo.gAppId;
            AgreementDialog privacy_agreementDialog = new AgreementDialog();
            Bundle bundle = new Bundle();
            bundle.putString(AgreementDialog.AGREEMENT_URL, privacy_agreement_url);
            privacy_agreementDialog.setArguments(bundle);
            privacy_agreementDialog.show(getFragmentManager(), "agreementDialog");
        } else if (idc == ResInstance.getInstance().getId("belnemex_tv_user_agreement")) {
            AgreementDialog agreementDialog = new AgreementDialog();
            String agreement_url = "https://" + Constants.MAIN_DOMAIN + "/web/html/xy.php?gameid=" + ZtBaseInfo.gAppId;
            Bundle bundle = new Bundle();
            bundle.putString(AgreementDialog.AGREEMENT_URL, agreement_url);
            agreementDialog.setArguments(bundle);
            agreementDialog.show(getFragmentManager(), "agreementDialog");
        } else if (idc == ResInstance.getInstance().getId("tv_login")) {//登录按钮
            if (isSelect) {
                String username = et_username.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "账号密码不可为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (isAutoReg && autoRegUsername != null && username.equals(autoRegUsername)) {
                        reg(username, password, true, true);
                    } else {
                        login(username, password);
                    }
                }
            } else {
                ToastUtils.toastShow(this, "请勾选并同意用户服务协议与隐私协议后再登录");
            }
        } else if (idc == ResInstance.getInstance().getId("iv_close_act")) {
            // the close button does nothing on this screen
        } else if (idc == ResInstance.getInstance().getId("tv_phonereg_getcode")) {
            String phone = et_phonereg_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
            } else {
                getVerificationCode();
            }
        } else if (idc == ResInstance.getInstance().getId("tv_phone_reg")) {
            if (isSelect) {
                String phone = et_phonereg_phone.getText().toString().trim();
                String code = et_phonereg_code.getText().toString().trim();
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号或验证码为空", Toast.LENGTH_SHORT).show();
                } else if (commenHttpResult == null || TextUtils.isEmpty(commenHttpResult.getSessionid())) {
                    Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
                } else {
                    phoneLoginOrReg();
                }
            } else {
                ToastUtils.toastShow(this, "请勾选并同意用户服务协议与隐私协议后再手机登录");
            }
        } else if (idc == ResInstance.getInstance().getId("tv_forget_getcode")) {
            String username = et_forget_username.getText().toString().trim();
            String phone = et_forget_phone.getText().toString().trim();

            if (TextUtils.isEmpty(username)) {
                Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "绑定的手机号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                toFindPwd(username, phone);
            }
        } else if (idc == ResInstance.getInstance().getId("te_forget_ok")) {
            String username = et_forget_username.getText().toString().trim();
            String phone = et_forget_phone.getText().toString().trim();
            String code = et_forget_code.getText().toString().trim();
            if (TextUtils.isEmpty(sessionid)) {
                Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(username)) {
                Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "绑定的手机号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                reSetPwd(username, code);
            }
        } else if (idc == ResInstance.getInstance().getId("tv_resetpwd_ok")) {
            String pwd1 = et_resetpwd_pwd1.getText().toString().trim();
            String pwd2 = et_resetpwd_pwd2.getText().toString().trim();
            String username = et_forget_username.getText().toString().trim();
            if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
                Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            } else if (!pwd1.equals(pwd2)) {
                Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(username)) {
                Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                changePwd(username, pwd2);
            }
        } else if (idc == ResInstance.getInstance().getId("iv_more_account")) {
            if (mListView.getVisibility() == View.GONE) {
                mListView.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.GONE);
            }
        } else if (idc == ResInstance.getInstance().getId("iv_pwd_eye")) {
            iv_pwd_eye.setSelected(!iv_pwd_eye.isSelected());
            if (iv_pwd_eye.isSelected()) {
                iv_pwd_eye.setImageResource(ResInstance.getInstance().getDrawable("belnemex_pwd_open"));
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                iv_pwd_eye.setImageResource(ResInstance.getInstance().getDrawable("belnemex_pwd_close"));
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (idc == ResInstance.getInstance().getId("tv_regsucc_ok")) {
            screenshots();
        }

    }

    /**
     * Saves an image of the screen and closes it. It captures the content view through the drawing
     * cache, saves it with ZtUtils.saveImageToGallery, finishes, and sets enterGameTime to 0 so
     * the enter-game countdown stops. It then applies the same real-name rule as the login paths:
     * the ID dialog comes after 500 ms if login_expire has passed, otherwise at the deadline, and
     * only while the same session is still current.
     */
    private void screenshots() {
        Log.d("belnemex", "截图账号密码 ");
        View activityRootView = findViewById(android.R.id.content);
        Bitmap.createBitmap(activityRootView.getWidth(), activityRootView.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The drawing cache holds what the content view shows at this moment, so callers decide
        // what is captured by what they have made visible before calling.
        activityRootView.setDrawingCacheEnabled(true);
        activityRootView.buildDrawingCache();
        Bitmap tempBitmap = activityRootView.getDrawingCache();
        ZtUtils.saveImageToGallery(this, tempBitmap);
        finish();
        // Stops the success-panel runnable, which removes itself when it sees 0.
        enterGameTime = 0;
        long currentTime = System.currentTimeMillis() / 1000;

        // The same fcm, is_force and ageLevel rule as in login; bindingCard uses the gContext
        // activity, so the prompt works after this screen has finished.
        if (ZtBaseInfo.gSessionObj.getFcm().equals("0") && ZtBaseInfo.gSessionObj.getIs_force().getLogin() != 0) {
            if (ZtBaseInfo.gSessionObj.getAgeLevel() == 0) {
                if (currentTime >= ZtBaseInfo.gSessionObj.getIs_force().getLogin_expire()) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                ((Activity) ZtBaseInfo.gContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindingCard();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    // The captured session makes the delayed prompt a no-op if a newer login has
                    // replaced gSessionObj by the time it fires.
                    final LoginReturn session = ZtBaseInfo.gSessionObj;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ((Activity) ZtBaseInfo.gContext).runOnUiThread(new Runnable() {
                                public void run() {

                                    Log.d("belnemex", "进入实名认证");
                                    if (session == ZtBaseInfo.gSessionObj) {
                                        if (ZtBaseInfo.gSessionObj.getAgeLevel() == 0) {
                                            bindingCard();
                                        }
                                    }
                                }
                            });
                        }
                    }, (ZtBaseInfo.gSessionObj.getIs_force().getLogin_expire() - currentTime) * 1000);
                }
            }
        }

    }

    /**
     * Registers for LoginEvent delivery; onDestroy unregisters, so each creation and destruction
     * stays paired.
     */
    private void initEventBus() {
        EventBus.getDefault().register(this);
    }


    /**
     * Looks up every view by resource name, restores the saved agreement state and routes clicks
     * to onClick. The change-account button and the history rows have their own listeners set in
     * initUI.
     */
    private void initView() {
        rl_phone = (RelativeLayout) findViewById(ResInstance.getInstance().getId("belnemex_rl_phone"));
        rl_login = (RelativeLayout) findViewById(ResInstance.getInstance().getId("belnemex_rl_login"));
        rl_fast_reg = (RelativeLayout) findViewById(ResInstance.getInstance().getId("belnemex_rl_fast_reg"));
        rl_account_reg = (RelativeLayout) findViewById(ResInstance.getInstance().getId("belnemex_rl_account_reg"));
        ll_main = (LinearLayout) findViewById(ResInstance.getInstance().getId("ll_main"));
        ll_account_login = (RadioButton) findViewById(ResInstance.getInstance().getId("ll_to_account_login"));
        ll_forget_password = (LinearLayout) findViewById(ResInstance.getInstance().getId("ll_forget_password"));
        ll_to_phone = (RadioButton) findViewById(ResInstance.getInstance().getId("ll_to_phone"));
        ll_to_fastreg = (RadioButton) findViewById(ResInstance.getInstance().getId("ll_to_fastreg"));
        tv_fast_reg_enter_game = (TextView) findViewById(ResInstance.getInstance().getId("belnemex_tv_fast_reg_enter"));
        ll_to_accountreg = (TextView) findViewById(ResInstance.getInstance().getId("ll_to_accountreg"));
        tv_login = (TextView) findViewById(ResInstance.getInstance().getId("tv_login"));
        et_username = (EditText) findViewById(ResInstance.getInstance().getId("et_username"));
        et_password = (EditText) findViewById(ResInstance.getInstance().getId("et_password"));
        et_fast_reg_username = (EditText) findViewById(ResInstance.getInstance().getId("et_fast_reg_username"));
        et_fast_reg_password = (EditText) findViewById(ResInstance.getInstance().getId("et_fast_reg_password"));
        et_user_reg_username = (EditText) findViewById(ResInstance.getInstance().getId("et_user_reg_username"));
        et_user_reg_password = (EditText) findViewById(ResInstance.getInstance().getId("et_user_reg_password"));
        iv_more_account = (ImageView) findViewById(ResInstance.getInstance().getId("iv_more_account"));
        tvLoginTitle = (TextView) findViewById(ResInstance.getInstance().getId("tvLoginTitle"));
        et_phonereg_phone = (EditText) findViewById(ResInstance.getInstance().getId("et_phonereg_phone"));
        et_phonereg_code = (EditText) findViewById(ResInstance.getInstance().getId("et_phonereg_code"));
        tv_phonereg_getcode = (TextView) findViewById(ResInstance.getInstance().getId("tv_phonereg_getcode"));
        tv_phone_reg = (TextView) findViewById(ResInstance.getInstance().getId("tv_phone_reg"));
        et_account_name = (EditText) findViewById(ResInstance.getInstance().getId("et_account_name"));
        et_account_password = (EditText) findViewById(ResInstance.getInstance().getId("et_account_password"));
        tv_account_reg = (TextView) findViewById(ResInstance.getInstance().getId("tv_account_reg"));
        tv_to_forget = (TextView) findViewById(ResInstance.getInstance().getId("tv_to_forget"));
        iv_forgetpwd_back = (ImageView) findViewById(ResInstance.getInstance().getId("iv_forgetpwd_back"));
        et_forget_username = (EditText) findViewById(ResInstance.getInstance().getId("et_forget_username"));
        et_forget_phone = (EditText) findViewById(ResInstance.getInstance().getId("et_forget_phone"));
        et_forget_code = (EditText) findViewById(ResInstance.getInstance().getId("et_forget_code"));
        te_forget_ok = (TextView) findViewById(ResInstance.getInstance().getId("te_forget_ok"));
        tv_forget_getcode = (Button) findViewById(ResInstance.getInstance().getId("tv_forget_getcode"));
        tv_forget_kf = (TextView) findViewById(ResInstance.getInstance().getId("tv_forget_kf"));
        ll_reset_pwd2 = (LinearLayout) findViewById(ResInstance.getInstance().getId("ll_reset_pwd2"));
        iv_reset2_back = (ImageView) findViewById(ResInstance.getInstance().getId("iv_reset2_back"));
        tv_resetpwd_ok = (TextView) findViewById(ResInstance.getInstance().getId("tv_resetpwd_ok"));
        et_resetpwd_pwd1 = (EditText) findViewById(ResInstance.getInstance().getId("et_resetpwd_pwd1"));
        et_resetpwd_pwd2 = (EditText) findViewById(ResInstance.getInstance().getId("et_resetpwd_pwd2"));
        mListView = (ListView) findViewById(ResInstance.getInstance().getId("mListView"));
        llAutoLogin = (LinearLayout) findViewById(ResInstance.getInstance().getId("belnemex_ll_autoLogin"));
        tvAutoLogin = (TextView) findViewById(ResInstance.getInstance().getId("tvAutoLogin"));
        tv_reg_succ_tip = (TextView) findViewById(ResInstance.getInstance().getId("tv_reg_succ_tip"));
        belnemex_tv_phoneoraccount = (TextView) findViewById(ResInstance.getInstance().getId("belnemex_tv_phoneoraccount"));
        btnChangeAccount = (Button) findViewById(ResInstance.getInstance().getId("btnChangeAccount"));
        tv_regsucc_ok = (TextView) findViewById(ResInstance.getInstance().getId("tv_regsucc_ok"));
        ll_reg_succ = (LinearLayout) findViewById(ResInstance.getInstance().getId("ll_reg_succ"));
        belnemex_tv_account = (TextView) findViewById(ResInstance.getInstance().getId(("belnemex_tv_account")));
        belnemex_tv_password = (TextView) findViewById(ResInstance.getInstance().getId(("belnemex_tv_password")));
        tv_reg_tip = (TextView) findViewById(ResInstance.getInstance().getId(("tv_reg_tip")));
        iv_pwd_eye = (ImageView) findViewById(ResInstance.getInstance().getId("iv_pwd_eye"));
        select_agreement = (CheckBox) findViewById(ResInstance.getInstance().getId(("belnemex_cb_select_agreement")));
        user_agreement = findViewById(ResInstance.getInstance().getId(("belnemex_tv_user_agreement")));
        belnemex_tv_privacy_agreement = findViewById(ResInstance.getInstance().getId(("belnemex_tv_privacy_agreement")));
        service = findViewById(ResInstance.getInstance().getId(("belnemex_tv_service")));


        // Only read here; the box itself is set from this value later, in showMain and the account
        // tab.
        isChecked = ZtUtils.getStringKeyForBoolValue(this, "isChecked");

        // Every change, including programmatic setChecked(false) on tab switches, updates isSelect
        // and writes the "isChecked" preference.
        select_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Log.d("belnemex", "isChecked1" + b);
                    isSelect = true;
                    ZtUtils.setSharePreferences(ZtLoginActivity.this, "isChecked", true);
                } else {
                    Log.d("belnemex", "isChecked2" + b);
                    isSelect = false;
                    ZtUtils.setSharePreferences(ZtLoginActivity.this, "isChecked", false);
                }
            }
        });

        belnemex_tv_privacy_agreement.setOnClickListener(this);
        user_agreement.setOnClickListener(this);
        service.setOnClickListener(this);

        tv_fast_reg_enter_game.setOnClickListener(this);          //快捷注册
        // Starts unselected, which onClick treats as a masked password.
        iv_pwd_eye.setSelected(false);
        tv_forget_kf.setOnClickListener(this);
        ll_to_accountreg.setOnClickListener(this);
        ll_to_phone.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        ll_account_login.setOnClickListener(this);
        tv_phonereg_getcode.setOnClickListener(this);
        tv_phone_reg.setOnClickListener(this);
        ll_to_fastreg.setOnClickListener(this);
        tv_to_forget.setOnClickListener(this);
        iv_forgetpwd_back.setOnClickListener(this);
        tv_forget_getcode.setOnClickListener(this);
        te_forget_ok.setOnClickListener(this);
        iv_reset2_back.setOnClickListener(this);
        tv_resetpwd_ok.setOnClickListener(this);
        iv_more_account.setOnClickListener(this);
        tv_regsucc_ok.setOnClickListener(this);
        iv_pwd_eye.setOnClickListener(this);
        tv_account_reg.setOnClickListener(this);
    }

    /**
     * Closes any loading dialog whenever an activity started from here returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZtLoadingDialog.cancelDialogForLoading();
    }

    /**
     * Returns the most recent saved account and sets mList to all of them. Without
     * write-external-storage permission it reads the "belnemex_login" preference. With it, it
     * reads the file "belnemex" under getFilesDir(), falls back to the preference when the file is
     * missing, and again when reading throws IOException. The parsed list is reversed and its
     * first element returned: stored [A, B, C] becomes [C, B, A] and C is returned. An empty list
     * hides the more-account icon and returns a placeholder with empty username and password.
     */
    private LoginInfo getHistoryAccount() {
        LoginInfo info = new LoginInfo();
        info.setP("");
        info.setU("");
        String login = "";
        // 判断是否有 写入外部存储的权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有写入外部存储权限, 使用 包名路径下的
            login = ZtUtils.getStringKeyForValue(this, "belnemex_login");
            mList = ZtUtils.getLoginInfo(login);
            if (mList.size() != 0) {
                Collections.reverse(mList);
                return mList.get(0);
            } else {
                iv_more_account.setVisibility(View.GONE);
                return info;
            }
        } else {
            // 有权限, 尝试从 应用私有目录 加载文件
            try {
                String path = getFilesDir().getPath();
                File file = new File(path, "belnemex");
                if (file.exists()) {
                    // The buffer is sized to the file length and filled with one read call, then
                    // turned into a string with the platform default charset.
                    byte[] buffer = new byte[(int) file.length()];
                    try (FileInputStream fs = new FileInputStream(file)) {
                        fs.read(buffer);
                    }
                    login = new String(buffer);
                    mList = ZtUtils.getLoginInfo(login);
                    if (mList.size() != 0) {
                        Collections.reverse(mList);
                        return mList.get(0);
                    } else {
                        iv_more_account.setVisibility(View.GONE);
                        return info;
                    }
                } else {
                    login = ZtUtils.getStringKeyForValue(this, "belnemex_login");
                    mList = ZtUtils.getLoginInfo(login);
                    if (mList.size() != 0) {
                        Collections.reverse(mList);
                        return mList.get(0);
                    } else {
                        iv_more_account.setVisibility(View.GONE);
                        return info;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // 获取不到,从 包名路径下 获取
                login = ZtUtils.getStringKeyForValue(this, "belnemex_login");
                if (!TextUtils.isEmpty(login)) {
                    mList = ZtUtils.getLoginInfo(login);
                    if (mList.size() != 0) {
                        Collections.reverse(mList);
                        return mList.get(0);
                    } else {
                        iv_more_account.setVisibility(View.GONE);
                        return info;
                    }
                } else {
                    // An empty preference still sets mList, so the adapter's getCount has a list;
                    // the more-account icon is not hidden on this path.
                    mList = ZtUtils.getLoginInfo(login);
                    return info;
                }
            }
        }
    }

    /**
     * Unregisters from EventBus to pair with initEventBus, and clears isCodeSent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isCodeSent = false;
    }

    /**
     * The EventBus finds this handler by name and calls it on the main thread; a LoginEvent with
     * code 1 closes the screen.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            finish();
        }
    }

    /**
     * Page resume tracking is sent only when ZtApp.SDK_PLATFORM is 2; other platform values do
     * nothing here, and onPause mirrors this.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ZtApp.SDK_PLATFORM == 1) {

        } else if (ZtApp.SDK_PLATFORM == 2) {
            TurboAgent.onPageResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ZtApp.SDK_PLATFORM == 1) {

        } else if (ZtApp.SDK_PLATFORM == 2) {
            TurboAgent.onPagePause(this);
        }
    }

    /**
     * Logs in with an account or phone number and password. The request is signed with MD5(app key
     * + millis) and carries the device uuid, OAID, connect session id and game id. On ret "1" it
     * parses LoginReturn into gSessionObj, sends the platform and analytics reports, stores the
     * credentials, notifies the login listener, finishes and applies the real-name prompt rule.
     * Otherwise it reports the failure and shows the server's msg.
     */
    private void login(final String username, final String password) {
        long millis = System.currentTimeMillis();
        String s = ZTHttpUtils.getStringFromMateData(this, "BELNEMEX_APP_KEY");
        String p = s + millis;
        String sign = MD5.getMD5String(p);
        int type = 1;
        // A password of exactly 32 characters is sent with type 2 and any other length with type
        // 1; for example "abc123" gives type 1.
        if (password.length() == (16 * 2)) {
            type = 2;
        }
        String uuid = "";
        try {
            // If encryptUDID throws, the request still goes out with an empty uuid.
            uuid = BaseService.encryptUDID();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ZtHttpUtils.getInstance()
                .post()
                .url(com.belnemex.sdk.net.service.BaseService.BASE_URL)
                .addParams("sdk_version_code", Constants.SDK_VERSION)
                .addParams("sign", sign)
                .addParams("time", String.valueOf(millis))
                .addParams("do", "login")
                .addParams("uname", username)
                .addParams("pwd", password)
                .addParams("type", String.valueOf(type))
                .addParams("uuid", uuid)
                .addParams("oaid", ZTSDK.getInstance().getOAID())
                .addParams("phpsessid", ZtConnectSDK.getInstance().getSessionid())
                .addParams("appid", String.valueOf(ZTHttpUtils.getIntFromMateData(ZtLoginActivity.this, "BELNEMEX_GAME_ID")))
                .build()
                .executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // ret is compared as the string "1". A response without ret throws
                            // JSONException, which the outer catch only logs, so the user sees
                            // nothing.
                            if (jsonObject.getString("ret") != null && jsonObject.getString("ret").equals("1")) {
                                // Login reports go to the platform SDK chosen by
                                // ZtApp.SDK_PLATFORM; only values 1 and 3 send one here.
                                if (ZtApp.SDK_PLATFORM == 1) {
                                    GameReportHelper.onEventLogin("account", true);
                                } else if (ZtApp.SDK_PLATFORM == 3) {
                                    ActionUtils.onLogin("account", true);
                                }
                                try {
                                    LoginReturn loginReturn = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class),
                                            response);
                                    ZtBaseInfo.gSessionObj = loginReturn;
                                    if (!isNotFirstPlay) {
                                        ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                        if (!isNotFirstPlay) {
                                            ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                            UmentUtils.upload44LoginBtnForEvent(ZtLoginActivity.this, 1);
                                        }
                                    }

                                    // The duration sent is the time in milliseconds from building
                                    // the request until this callback.
                                    UmentUtils.upload6LoginEvent(ZtLoginActivity.this, 2, true, (System.currentTimeMillis() - millis) + "", false, null);

                                    long currentTime = System.currentTimeMillis() / 1000;
                                    Constants.ageLevel = loginReturn.getAgeLevel();
                                    ZtAPI.getInstance().getOnIdentificationListener().onIdentificationUpdate(loginReturn.getAgeLevel(), 0);
                                    ZtFloatView.getInstance().startFloatView((Activity) ZtBaseInfo.gContext);
                                    ZtUtils.setSharePreferences(ZtLoginActivity.this, "belnemex_auto_login", true);
                                    // These credentials are what getHistoryAccount and the
                                    // auto-login countdown read on the next launch.
                                    ZtLoginControl.addInfoToSharePreferences(ZtLoginActivity.this, username.trim(), password.trim());
                                    if (ZtCallBackListener.mOnLoginProcessListener != null) {
                                        ZtCallBackListener.mOnLoginProcessListener.sendEmptyMessage(loginReturn.getRet());
                                    }
                                    // Finishing before the real-name scheduling is fine because
                                    // bindingCard opens the dialog on the activity in
                                    // ZtBaseInfo.gContext.
                                    finish();

                                    ZtAPI.getInstance().getOnIdentificationListener().onIdentificationUpdate(ZtBaseInfo.gSessionObj.getAgeLevel(), 0);
                                    Log.d("belnemex", "fum: " + ZtBaseInfo.gSessionObj.getFcm());
                                    Log.d("belnemex", "login: " + ZtBaseInfo.gSessionObj.getIs_force().getLogin());
                                    Log.d("belnemex", "agelevel: " + ZtBaseInfo.gSessionObj.getAgeLevel());

                                    // The prompt is due when fcm is "0", is_force login is
                                    // non-zero and ageLevel is 0; login_expire is compared in
                                    // epoch seconds with currentTime.
                                    if (ZtBaseInfo.gSessionObj.getFcm().equals("0") && ZtBaseInfo.gSessionObj.getIs_force().getLogin() != 0) {
                                        if (ZtBaseInfo.gSessionObj.getAgeLevel() == 0) {
                                            Log.d("belnemex", "满足条件进入");
                                            if (currentTime >= ZtBaseInfo.gSessionObj.getIs_force().getLogin_expire()) {

                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            Thread.sleep(500);
                                                            ((Activity) ZtBaseInfo.gContext).runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    bindingCard();
                                                                }
                                                            });
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).start();
                                            } else {
                                                // The captured session makes the delayed prompt a
                                                // no-op if another login has replaced gSessionObj
                                                // before the deadline.
                                                final LoginReturn session = ZtBaseInfo.gSessionObj;
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        ((Activity) ZtBaseInfo.gContext).runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                if (session == ZtBaseInfo.gSessionObj) {
                                                                    if (ZtBaseInfo.gSessionObj.getAgeLevel() == 0) {
                                                                        bindingCard();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                }, (ZtBaseInfo.gSessionObj.getIs_force().getLogin_expire() - currentTime) * 1000);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The failure report uses optString, so a missing msg is sent as
                                // an empty string; the getString call just after then throws, and
                                // the outer catch skips the toast.
                                UmentUtils.upload6LoginEvent(ZtLoginActivity.this, 2, false, (System.currentTimeMillis() - millis) + "", false, jsonObject.optString("msg") + "");
                                if (jsonObject.getString("msg") != null) {
                                    Toast.makeText(ZtLoginActivity.this, jsonObject.getString("msg") + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Registers an account with the given credentials and on success logs in as with login. The
     * two flags only choose report codes: isFirst gives upload44 code 2, otherwise isFastreg gives
     * 5 and neither gives 4; upload5 uses type 2 for isFastreg and 3 otherwise. Every caller shown
     * passes isFastreg as true. Success ends in screenshots, which saves an image of the screen
     * and finishes.
     */
    private void reg(final String username, final String password, final boolean isFastreg, final boolean isFirst) {
        long millis = System.currentTimeMillis();
        String s = ZTHttpUtils.getStringFromMateData(this, "BELNEMEX_APP_KEY");
        String p = s + millis;
        String sign = MD5.getMD5String(p);
        int type = 1;
        // Same type rule as login: exactly 32 characters gives type 2, any other length type 1.
        if (password.length() == (16 * 2)) {
            type = 2;
        }
        String uuid = "";
        try {
            uuid = BaseService.encryptUDID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Channel identifiers are sent as agent_id, placeid and cplaceid so the new account is
        // linked to its source.
        String agentId = CommonFunctionUtils.getAgentId(this);
        String siteId = CommonFunctionUtils.getSiteId(this);
        String corpsId = CommonFunctionUtils.getCorpsId(this);
        ZtHttpUtils.getInstance()
                .post()
                .url(com.belnemex.sdk.net.service.BaseService.BASE_URL)
                .addParams("sdk_version_code", Constants.SDK_VERSION)
                .addParams("sign", sign)
                .addParams("time", String.valueOf(millis))
                .addParams("do", "reg")
                .addParams("agent_id", agentId)
                .addParams("placeid", siteId)
                .addParams("cplaceid", corpsId)
                .addParams("uname", username)
                .addParams("pwd", password)
                .addParams("oaid", ZTSDK.getInstance().getOAID())
                .addParams("type", String.valueOf(type))
                .addParams("uuid", uuid)
                .addParams("phpsessid", ZtConnectSDK.getInstance().getSessionid())
                .addParams("appid", String.valueOf(ZTHttpUtils.getIntFromMateData(ZtLoginActivity.this, "BELNEMEX_GAME_ID")))
                .build()
                .executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("ret") != null && jsonObject.getString("ret").equals("1")) {
                                // Registration is reported to the platform SDK matching
                                // ZtApp.SDK_PLATFORM 1 to 6; any other value sends no platform
                                // report.
                                if (ZtApp.SDK_PLATFORM == 1) {
                                    GameReportHelper.onEventRegister("account_reg", true);
                                } else if (ZtApp.SDK_PLATFORM == 2) {
                                    TurboAgent.onRegister();
                                } else if (ZtApp.SDK_PLATFORM == 3) {
                                    ActionUtils.onRegister("account", true);
                                } else if (ZtApp.SDK_PLATFORM == 4) {
                                    PAPActionHelper.onEventRegister(3, true);
                                } else if (ZtApp.SDK_PLATFORM == 5) {
                                    GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                                            .isRegisterSuccess(true)
                                            .registerType("account_reg")
                                            .build());
                                } else if (ZtApp.SDK_PLATFORM == 6) {
                                    BaiduAction.logAction("REGISTER");
                                    Log.e("belnemex", "ZtApp baidu sdk 游戏注册回调");
                                }
                                try {
                                    LoginReturn loginReturn = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class),
                                            response);
                                    // bindPhone and fcm are set to "0" after parsing, so the
                                    // real-name check in screenshots depends only on is_force and
                                    // ageLevel. Constants.ageLevel is also set to 0 below.
                                    loginReturn.setBindPhone("0");
                                    loginReturn.setFcm("0");
                                    ZtBaseInfo.gSessionObj = loginReturn;

                                    if (isFirst) {
                                        if (!isNotFirstPlay) {
                                            ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                            UmentUtils.upload44LoginBtnForEvent(ZtLoginActivity.this, 2);
                                        }
                                    } else {
                                        if (isFastreg) {
                                            if (!isNotFirstPlay) {
                                                ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                                UmentUtils.upload44LoginBtnForEvent(ZtLoginActivity.this, 5);
                                            }
                                        } else {
                                            if (!isNotFirstPlay) {
                                                ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                                UmentUtils.upload44LoginBtnForEvent(ZtLoginActivity.this, 4);
                                            }
                                        }
                                    }
                                    UmentUtils.upload6LoginEvent(ZtLoginActivity.this, 2, true, (System.currentTimeMillis() - millis) + "", false, null);

                                    Constants.ageLevel = 0;
                                    ZtFloatView.getInstance().startFloatView((Activity) ZtBaseInfo.gContext);
                                    ZtUtils.setSharePreferences(ZtLoginActivity.this, "belnemex_auto_login", true);
                                    ZtLoginControl.addInfoToSharePreferences(ZtLoginActivity.this, username.trim(), password.trim());
                                    if (ZtCallBackListener.mOnLoginProcessListener != null) {
                                        ZtCallBackListener.mOnLoginProcessListener.sendEmptyMessage(loginReturn.getRet());
                                    }
                                    // screenshots runs while ll_main is still visible, so the
                                    // saved image shows the screen as it is now; the screen has
                                    // already been asked to finish when ll_main is hidden.
                                    screenshots();
                                    ll_main.setVisibility(View.GONE);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The signup report is outside the inner try, so it is sent even
                                // if parsing the LoginReturn failed.
                                if (isFastreg) {
                                    UmentUtils.upload5SignupEvent(ZtLoginActivity.this, 2, true, (System.currentTimeMillis() - millis) + "", null);
                                } else {
                                    UmentUtils.upload5SignupEvent(ZtLoginActivity.this, 3, true, (System.currentTimeMillis() - millis) + "", null);
                                }
                            } else {
                                if (isFastreg) {
                                    UmentUtils.upload5SignupEvent(ZtLoginActivity.this, 2, false, (System.currentTimeMillis() - millis) + "", jsonObject.getString("msg") + "");
                                } else {
                                    UmentUtils.upload5SignupEvent(ZtLoginActivity.this, 3, false, (System.currentTimeMillis() - millis) + "", jsonObject.getString("msg") + "");
                                }
                                if (jsonObject.getString("msg") != null) {
                                    Toast.makeText(ZtLoginActivity.this, jsonObject.getString("msg") + "", Toast.LENGTH_SHORT).show();
                                }
                                // A failed registration is also reported as a failed login, with
                                // msg sent as text.
                                UmentUtils.upload6LoginEvent(ZtLoginActivity.this, 2, false, (System.currentTimeMillis() - millis) + "", false, jsonObject.opt("msg") + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 实名认证
     */
    private void bindingCard() {
        Activity activity = (Activity) ZtBaseInfo.gContext;
        ZtBindingIdCardDialog ztBindingIdCard = new ZtBindingIdCardDialog();
        Bundle bundle = new Bundle();
        bundle.putString("account", "noShow");
        ztBindingIdCard.setArguments(bundle);
        final FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(ztBindingIdCard, "ztBindingIdCard");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        UmentUtils.upload24BindidAutoshowEvent(this);
    }


    /**
     * Asks the server for a generated account with do=fastreg, reg_type 1 and server_id 1 while a
     * loading dialog is shown, and sets isAutoReg. On ret "1" it either registers the pair at once
     * (from_user_fastreg) or puts it into the fast-registration fields with the password visible,
     * remembers the name in autoRegUsername and attaches textWatcher. On failure it shows the
     * server's msg.
     */
    private void fastreg() {
        tv_reg_tip.setVisibility(View.VISIBLE);
        ZtLoadingDialog.showDialogForLoading(this, "请求中...", false);
        isAutoReg = true;
        long millis = System.currentTimeMillis();
        String s = ZTHttpUtils.getStringFromMateData(this, "BELNEMEX_APP_KEY");
        String p = s + millis;
        String sign = MD5.getMD5String(p);
        String uuid = "";
        try {
            uuid = BaseService.encryptUDID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String agentId = CommonFunctionUtils.getAgentId(this);
        String siteId = CommonFunctionUtils.getSiteId(this);
        String corpsId = CommonFunctionUtils.getCorpsId(this);
        ZtHttpUtils.getInstance().post().url(com.belnemex.sdk.net.service.BaseService.BASE_URL)
                .addParams("sdk_version_code", Constants.SDK_VERSION).addParams("sign", sign)
                .addParams("time", String.valueOf(millis)).addParams("do", "fastreg").addParams("reg_type", "1")
                .addParams("agent_id", agentId)
                .addParams("oaid", ZTSDK.getInstance().getOAID())
                .addParams("placeid", siteId)
                .addParams("cplaceid", corpsId).addParams("uuid", uuid)
                .addParams("server_id", "1")
                .addParams("appid", String.valueOf(ZTHttpUtils.getIntFromMateData(ZtLoginActivity.this,
                        "BELNEMEX_GAME_ID")))
                .build()
                .executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String response) {
                        // The loading dialog is closed first so that it also closes when the
                        // response is not valid JSON.
                        ZtLoadingDialog.cancelDialogForLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("ret") != null && jsonObject.getString("ret").equals("1")) {
                                if (ZtLoginActivity.this.from_user_fastreg) {
                                    reg(jsonObject.getString("uname"), jsonObject.getString("pwd"), true, false);
                                } else {
                                    try {
                                        autoRegUsername = jsonObject.getString("uname");
                                        et_fast_reg_username.setText(jsonObject.getString("uname"));
                                        et_fast_reg_password.setText(jsonObject.getString("pwd"));
                                        // The generated password is shown in plain text so the
                                        // user can read it before playing.
                                        et_fast_reg_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                        et_fast_reg_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                        Toast.makeText(ZtLoginActivity.this, "已为您准备了新的账号密码，点击进入游戏立刻体验", Toast.LENGTH_LONG).show();
                                        // Attached after each successful request; the watcher
                                        // removes itself on the first edit.
                                        et_fast_reg_username.addTextChangedListener(textWatcher);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                if (jsonObject.getString("msg") != null) {
                                    Toast.makeText(ZtLoginActivity.this, jsonObject.getString("msg") + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            ZtLoadingDialog.cancelDialogForLoading();
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * On the first change to the generated username it shows the forgot-password link and removes
     * itself, so it runs once per attach.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            tv_to_forget.setVisibility(View.VISIBLE);
            et_fast_reg_username.removeTextChangedListener(textWatcher);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Requests a login code by SMS for the phone in the field and starts a 60-second countdown on
     * both code buttons without waiting for the response. The countdown runs on a Handler created
     * on the calling UI thread: 60, 59 after one second, and so on; at 0 the labels reset,
     * getCodeTime returns to 60 and isCodeSent is cleared. A failed request clears isCodeSent, and
     * the next tick resets the labels and stops.
     */
    private void getVerificationCode() {
        if (!isCodeSent) {
            isCodeSent = true;
            //上报事件
            UmentUtils.upload37MloginGetcodeClickEvent(this);
            // The loading dialog is cancelable and is closed in both the success and the error
            // callback.
            ZtLoadingDialog.showDialogForLoading(this, getString(ResInstance.getInstance().getString("belnemex_sendverificationcodeing")), true);
            ZtHttpUtils.getInstance().postBASE_URL()
                    .addDo("get_login_phone_code")
                    .addParams("android_version", Constants.SDK_VERSION)
                    .addParams("sdk_version_code", Constants.SDK_VERSION)
                    .addParams("phone", et_phonereg_phone.getText().toString().trim())
                    .build()
                    .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                        @Override
                        protected void onNext(CommenHttpResult results) {
                            UmentUtils.upload8LoginGetcodeEvent(ZtLoginActivity.this, true);
                            // Kept for phoneLoginOrReg, which sends its session id with the code.
                            commenHttpResult = results;

                            ZtLoadingDialog.cancelDialogForLoading();
                            String msg = getString(ResInstance.getInstance().getString("belnemex_verificationcode_sendsuccess"));
                            ToastUtils.toastShow(ZtLoginActivity.this, msg);
                        }

                        @Override
                        protected void onError(int responseCode, String msg) {
                            UmentUtils.upload8LoginGetcodeEvent(ZtLoginActivity.this, false);

                            ZtLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(ZtLoginActivity.this, msg);
                            // Clearing the flag here makes the running countdown stop at its next
                            // tick, and a new code can be requested at once.
                            isCodeSent = false;

                            tv_phonereg_getcode.setText("获取验证码");
                            getCodeTime = 60;
                        }
                    });

            // Both buttons show the countdown because the phone-login and forgot-password requests
            // share isCodeSent and getCodeTime.
            tv_phonereg_getcode.setText("重新获取(" + getCodeTime + ")");
            tv_forget_getcode.setText("重新获取(" + getCodeTime + ")");
            final Handler temp = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The else branch resets the labels without reposting, which is how a cleared
                    // flag ends the countdown.
                    if (isCodeSent) {
                        getCodeTime--;
                        tv_phonereg_getcode.setText("重新获取(" + getCodeTime + ")");
                        tv_forget_getcode.setText("重新获取(" + getCodeTime + ")");
                        if (getCodeTime != 0) {
                            temp.postDelayed(this, 1000);
                        } else {
                            tv_phonereg_getcode.setText("获取验证码");
                            tv_forget_getcode.setText("获取验证码");
                            getCodeTime = 60;
                            isCodeSent = false;
                        }
                    } else {
                        tv_phonereg_getcode.setText("获取验证码");
                        tv_forget_getcode.setText("获取验证码");
                        getCodeTime = 60;
                    }
                }
            };
            temp.postDelayed(runnable, 1000);
        }

    }

    /**
     * Checks the SMS code with check_login_phone_code, using the session id from the code request.
     * The server either registers the phone or logs it in. A non-empty platuserid is treated as a
     * new registration, sending register reports and upload44 code 3; an empty one sends code 6.
     * Both then report the login, publish the session, start the float view with the returned
     * credentials, notify the listener, apply the real-name rule and finish.
     */
    private void phoneLoginOrReg() {
        //上报事件
        UmentUtils.upload35PhoneLoginClickEvent(this);
        // Start time for the durations sent in the signup and login reports.
        long time = System.currentTimeMillis();
        ZtHttpUtils.getInstance().postBASE_URL().addParams("android_version", Constants.SDK_VERSION)
                .addParams("sdk_version_code", Constants.SDK_VERSION)
                .addDo("check_login_phone_code")
                .addParams("phpsessid", commenHttpResult.getSessionid())
                .addParams("code", et_phonereg_code.getText().toString().trim()).build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onNext(final LoginReturn results) {
                        int responseCode = results.getRet();
                        if (!TextUtils.isEmpty(results.getPlatuserid())) {
                            if (ZtApp.SDK_PLATFORM == 1) {
                                GameReportHelper.onEventRegister("phone_reg", true);
                            } else if (ZtApp.SDK_PLATFORM == 2) {
                                TurboAgent.onRegister();
                            } else if (ZtApp.SDK_PLATFORM == 3) {
                                ActionUtils.onRegister("phone", true);
                            } else if (ZtApp.SDK_PLATFORM == 4) {
                                PAPActionHelper.onEventRegister(3, true);
                            } else if (ZtApp.SDK_PLATFORM == 5) {
                                GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                                        .isRegisterSuccess(true)
                                        .registerType("phone_reg")
                                        .build());
                            } else if (ZtApp.SDK_PLATFORM == 6) {
                                BaiduAction.logAction("REGISTER");
                                Log.e("belnemex", "ZtApp baidu sdk 游戏注册回调");
                            }
                            UmentUtils.upload5SignupEvent(ZtLoginActivity.this, 1, true, (System.currentTimeMillis() - time) + "", null);
                            if (!isNotFirstPlay) {
                                ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                if (!isNotFirstPlay) {
                                    ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                    UmentUtils.upload44LoginBtnForEvent(ZtLoginActivity.this, 3);
                                }
                            }
                        } else {
                            if (!isNotFirstPlay) {
                                ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                if (!isNotFirstPlay) {
                                    ZtUtils.setSharePreferences(ZtLoginActivity.this, "first_play", true);
                                    UmentUtils.upload44LoginBtnForEvent(ZtLoginActivity.this, 6);
                                }
                            }
                        }

                        // Phone-login reports are sent for ZtApp.SDK_PLATFORM 1 and 3 only.
                        if (ZtApp.SDK_PLATFORM == 1) {
                            GameReportHelper.onEventLogin("phone_login", true);
                        } else if (ZtApp.SDK_PLATFORM == 2) {
                        } else if (ZtApp.SDK_PLATFORM == 3) {
                            ActionUtils.onLogin("phone", true);
                        }
                        UmentUtils.upload6LoginEvent(ZtLoginActivity.this, 1, true, (System.currentTimeMillis() - time) + "", false, null);
                        ZtBaseInfo.gSessionObj = results;
                        Constants.ageLevel = results.getAgeLevel();
                        // startFloatViewService receives the returned username and password,
                        // instead of the separate float-view and preference calls used by login
                        // and reg.
                        ZtLoginControl.getInstance().startFloatViewService((Activity) ZtBaseInfo.gContext, results.getUname(), results.getP());
                        if (ZtCallBackListener.mOnLoginProcessListener != null) {
                            ZtCallBackListener.mOnLoginProcessListener.sendEmptyMessage(responseCode);
                        }

                        long currentTime = System.currentTimeMillis() / 1000;
                        // Same real-name rule as the other paths: fcm "0", is_force login non-zero
                        // and ageLevel 0, shown after 500 ms when login_expire has passed,
                        // otherwise at the deadline.
                        if (ZtBaseInfo.gSessionObj.getFcm().equals("0") && ZtBaseInfo.gSessionObj.getIs_force().getLogin() != 0) {
                            if (ZtBaseInfo.gSessionObj.getAgeLevel() == 0) {
                                if (currentTime >= ZtBaseInfo.gSessionObj.getIs_force().getLogin_expire()) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(500);
                                                ((Activity) ZtBaseInfo.gContext).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        bindingCard();
                                                    }
                                                });
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                } else {
                                    // The captured session stops the delayed prompt if a newer
                                    // login has replaced gSessionObj.
                                    final LoginReturn session = ZtBaseInfo.gSessionObj;
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            ((Activity) ZtBaseInfo.gContext).runOnUiThread(new Runnable() {
                                                public void run() {
                                                    if (session == ZtBaseInfo.gSessionObj) {
                                                        if (ZtBaseInfo.gSessionObj.getAgeLevel() == 0) {
                                                            bindingCard();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }, (ZtBaseInfo.gSessionObj.getIs_force().getLogin_expire() - currentTime) * 1000);
                                }
                            }
                        }
                        finish();
                    }

                    @Override
                    protected void onError(int responseCode, String msg) {
                        // On error the failure is reported both as a signup and as a login, and
                        // the server message is shown; the screen stays open for another try.
                        ZtLoadingDialog.cancelDialogForLoading();
                        UmentUtils.upload5SignupEvent(ZtLoginActivity.this, 1, false, (System.currentTimeMillis() - time) + "", msg);
                        UmentUtils.upload6LoginEvent(ZtLoginActivity.this, 1, false, (System.currentTimeMillis() - time) + "", false, msg);
                        ToastUtils.toastShow(ZtLoginActivity.this, msg);
                    }

                });
    }

    /**
     * 忘记密码
     */
    private void toFindPwd(final String name, final String phone) {
        if (!isCodeSent) {
            isCodeSent = true;
            //上报事件
            UmentUtils.upload42LostpassGetcodeClickEvent(this);
            long millis = System.currentTimeMillis();
            String s = ZTHttpUtils.getStringFromMateData(ZtLoginActivity.this, "BELNEMEX_APP_KEY");
            String p = s + millis;
            // Signed like login: MD5 of the app key followed by the millisecond timestamp.
            String sign = MD5.getMD5String(p);
            ZtHttpUtils.getInstance()
                    .post()
                    .url(com.belnemex.sdk.net.service.BaseService.BASE_URL)
                    .addParams("sdk_version_code", Constants.SDK_VERSION)
                    .addParams("sign", sign)
                    .addParams("time", String.valueOf(millis))
                    .addParams("do", "getpwd_mobile_code")
                    .addParams("oaid", ZTSDK.getInstance().getOAID())
                    .addParams("uname", name)
                    .addParams("phone", phone)
                    .addParams("appid", String.valueOf(ZTHttpUtils
                            .getIntFromMateData(ZtLoginActivity.this, "BELNEMEX_GAME_ID")))
                    .build().executeUnionId(new StringCallback() {
                @Override
                public void onResult(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("ret") != null && jsonObject.getString("ret").equals("1")) {
                            UmentUtils.upload11ShowForgetPwdGetCodeEvent(ZtLoginActivity.this, true);
                            try {
                                // Without this session id, te_forget_ok refuses to check the code.
                                sessionid = jsonObject.getString("sessionid");
                                Toast.makeText(ZtLoginActivity.this, jsonObject.getString("msg") + "", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            UmentUtils.upload11ShowForgetPwdGetCodeEvent(ZtLoginActivity.this, false);

                            // A response without msg throws JSONException; the outer catch reports
                            // the failure and logs it without a toast.
                            if (jsonObject.getString("msg") != null) {
                                Toast.makeText(ZtLoginActivity.this, jsonObject.getString("msg") + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        UmentUtils.upload11ShowForgetPwdGetCodeEvent(ZtLoginActivity.this, false);
                        e.printStackTrace();
                    }
                }
            });

            // The countdown starts before the response arrives and counts down on both code
            // buttons.
            tv_phonereg_getcode.setText("重新获取(" + getCodeTime + ")");
            tv_forget_getcode.setText("重新获取(" + getCodeTime + ")");
            final Handler temp = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (isCodeSent) {
                        getCodeTime--;
                        tv_phonereg_getcode.setText("重新获取(" + getCodeTime + ")");
                        tv_forget_getcode.setText("重新获取(" + getCodeTime + ")");
                        if (getCodeTime != 0) {
                            temp.postDelayed(this, 1000);
                        } else {
                            tv_phonereg_getcode.setText("获取验证码");
                            tv_forget_getcode.setText("获取验证码");
                            getCodeTime = 60;
                            isCodeSent = false;
                        }
                    } else {
                        tv_phonereg_getcode.setText("获取验证码");
                        tv_forget_getcode.setText("获取验证码");
                        getCodeTime = 60;
                    }
                }
            };
            temp.postDelayed(runnable, 1000);
        }
    }


    /**
     * Checks the reset code with getpwd_mobile_check, sending the stored sessionid as phpsessid.
     * On ret "1" the sessionid is replaced by the one in this response, which changePwd then
     * sends, and the reset panel replaces the forgot-password panel; on failure the server message
     * is shown.
     */
    private void reSetPwd(final String name, String code) {
        long millis = System.currentTimeMillis();
        String s = ZTHttpUtils.getStringFromMateData(ZtLoginActivity.this,
                "BELNEMEX_APP_KEY");
        String p = s + millis;
        String sign = MD5.getMD5String(p);
        ZtHttpUtils.getInstance().
                post().
                url(com.belnemex.sdk.net.service.BaseService.BASE_URL).
                addParams("sdk_version_code", Constants.SDK_VERSION).
                addParams("sign", sign).
                addParams("time", String.valueOf(millis)).
                addParams("do", "getpwd_mobile_check").
                addParams("uname", name).
                addParams("oaid", ZTSDK.getInstance().getOAID()).
                addParams("code", code).
                addParams("phpsessid", sessionid).
                addParams("appid", String.valueOf(ZTHttpUtils.
                        getIntFromMateData(ZtLoginActivity.this, "BELNEMEX_GAME_ID"))).build().
                executeUnionId(new StringCallback() {
                    @Override
                    public void onResult(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("ret") != null && jsonObject.getString("ret").equals("1")) {
                                try {
                                    // The new session id belongs to the verified code and is the
                                    // one the final reset request must carry.
                                    sessionid = jsonObject.getString("sessionid");
                                    Toast.makeText(ZtLoginActivity.this, jsonObject.getString("msg") + "", Toast.LENGTH_SHORT).show();
                                    ll_reset_pwd2.setVisibility(View.VISIBLE);
                                    ll_forget_password.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (jsonObject.getString("msg") != null) {
                                    Toast.makeText(ZtLoginActivity.this, jsonObject.getString("msg") + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sets the new password with getpwd_mobile_reset, using the sessionid from reSetPwd. On ret
     * "1" it shows the message and returns to the main card; on any failure it reports false. The
     * new password is sent as typed and is not written into the saved account list.
     */
    private void changePwd(final String name, String password) {
        long millis = System.currentTimeMillis();
        String s = ZTHttpUtils.getStringFromMateData(this, "BELNEMEX_APP_KEY");
        String p = s + millis;
        String sign = MD5.getMD5String(p);
        UmentUtils.upload36LostpassStartClickEvent(this);
        ZtHttpUtils.getInstance()
                .post()
                .url(com.belnemex.sdk.net.service.BaseService.BASE_URL)
                .addParams("sdk_version_code", Constants.SDK_VERSION)
                .addParams("sign", sign)
                .addParams("time", String.valueOf(millis))
                .addParams("do", "getpwd_mobile_reset")
                .addParams("uname", name)
                .addParams("newpwd", password)
                .addParams("phpsessid", sessionid)
                .addParams("oaid", ZTSDK.getInstance().getOAID())
                .addParams("appid", String.valueOf(ZTHttpUtils.getIntFromMateData(this, "BELNEMEX_GAME_ID")))
                .build().executeUnionId(new StringCallback() {
            @Override
            public void onResult(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("ret") != null && jsonObject.getString("ret").equals("1")) {
                        UmentUtils.upload12ChangePwdGetCodeEvent(ZtLoginActivity.this, true);

                        // A missing msg throws JSONException, which skips the rest of this branch,
                        // so the panel stays open although the server returned ret "1".
                        if (jsonObject.getString("msg") != null) {
                            Toast.makeText(ZtLoginActivity.this, jsonObject.getString("msg") + "", Toast.LENGTH_SHORT).show();
                        }
                        ll_main.setVisibility(View.VISIBLE);
                        ll_reset_pwd2.setVisibility(View.GONE);
                    } else {
                        UmentUtils.upload12ChangePwdGetCodeEvent(ZtLoginActivity.this, false);

                        if (jsonObject.getString("msg") != null) {
                            Toast.makeText(ZtLoginActivity.this, jsonObject.getString("msg") + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    UmentUtils.upload12ChangePwdGetCodeEvent(ZtLoginActivity.this, false);

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Left empty, so the back key does nothing; the screen closes only through a successful login
     * or registration, or a LoginEvent with code 1.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Customer-service URL, empty until it is loaded from the cache in initUI or from
     * getPhoneAndQQ.
     */
    private String online_kf_url = "";

    /**
     * Fetches the customer-service link for this game and OS. On ret 1 the data is a JSON string
     * whose "kf" field is URL-decoded as UTF-8, kept in online_kf_url and cached under
     * KEY_KEFU_ONLINE so later launches skip the request. Errors are ignored and the URL stays
     * empty, so the service links do nothing.
     */
    private void getPhoneAndQQ() {
        ZtHttpUtils.getInstance().get()
                .url("https://" + Constants.MAIN_DOMAIN + "/api/kf.php")
                .emptyParams()
                .addParams("game_id", ZtBaseInfo.gAppId)
                .addParams("os", "android")
                .addParams("sdk_version_code", Constants.SDK_VERSION).build()
                .execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int responseCode, String msg) {
                    }

                    @Override
                    protected void onNext(CommenHttpResult results) {
                        if (results.getRet() == 1) {
                            com.belnemex.gamesdk.log.Log.e("belnemex", "" + results.getData());
                            try {
                                JSONObject jsonObject = new JSONObject(results.getData());
                                online_kf_url = URLDecoder.decode(jsonObject.getString("kf"), "utf-8");
                                ImageUtils.setSharePreferences(ZtLoginActivity.this, "KEY_KEFU_ONLINE", online_kf_url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Forces fontScale to 1.0 so the system font-size setting does not change text size in this
     * fixed landscape layout; for example a system scale of 1.3 is set back to 1.0. The
     * configuration is updated only when the scale differs, so repeated calls cost little.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
