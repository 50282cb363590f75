/*
 * Builds a support panel shown inside a HomeContentLayout, with the user's account, server and
 * role, the SDK version and contact entries for phone, qq, wc and an online page.
 * onActivityCreated first restores phone, qq and kf_url from preferences, and initView then binds
 * the views and starts getPhoneAndQQ. Its reply overwrites those fields, fills the texts, decides
 * which entries are visible and saves values back to preferences. The click handlers read the same
 * fields, so what each entry does depends on whether the cache or the reply has supplied its
 * value. Six quick taps on the title open a dialog with build details and a history-delete action.
 */
package com.belnemex.gamesdk.activity.userhome.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.ZtApp;
import com.belnemex.gamesdk.activity.HomeContentLayout;
import com.belnemex.gamesdk.activity.ZtWebViewActivity;
import com.belnemex.gamesdk.dialog.ZtCommonDialog;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.CommenHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.statistics.entity.Constants;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KefuFragment extends Fragment {

    /**
     * Set by newInstance through setLayout, not through the arguments bundle; the close button
     * calls closeLayout on it, so it must be set before that button is tapped.
     */
    private HomeContentLayout layout;
    private TextView tvUserName;
    private String phone;
    /**
     * Starts as an empty string, so copyQQ returns early until a value is restored or received.
     */
    private String qq = "";
    private String wc;
    private String kf_url;
    /**
     * Set only from the network reply; until then it is null, and the link step in copyQQ ends in
     * its catch.
     */
    private String qq_link;
    private TextView belnemex_tv_sdk_version;
    private TextView tvKefuPhone;
    private TextView tvKefuQQ;
    private TextView tvOnline;
    private TextView tvWechat;
    private TextView belnemex_tv_account;
    private TextView belnemex_tv_service_name;
    private TextView belnemex_tv_role_name;
    /**
     * Together with DURATION: COUNTS taps must fall within DURATION milliseconds for showGameInfo
     * to open.
     */
    static final int COUNTS = 6;//连续6次
    static final long DURATION = 1000;//规定有效时间
    /**
     * Tap times from SystemClock.uptimeMillis, oldest at index 0; zero entries are slots not yet
     * filled.
     */
    long[] mHits = new long[COUNTS];

    public void setLayout(HomeContentLayout layout) {
        this.layout = layout;
    }

    /**
     * The arguments bundle stays empty; layout reaches the fragment only through the field set
     * here.
     */
    public final static KefuFragment newInstance(HomeContentLayout layout) {
        KefuFragment f = new KefuFragment();
        Bundle bdl = new Bundle();
        f.setArguments(bdl);
        f.setLayout(layout);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        return inflater.inflate(ResInstance.getInstance().getLayout("belnemex_fragment_service"), null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These are the values cached by the last successful kf.php reply (here or at login), so
        // the contacts and the online page work before the network reply arrives. wc is not
        // restored here, so WeChat copy depends on the fresh response.
        phone = ImageUtils.getStringKeyForValue(getActivity(), "KEY_KEFU_PHONE");
        qq = ImageUtils.getStringKeyForValue(getActivity(), "KEY_KEFU_QQ");
        kf_url = ImageUtils.getStringKeyForValue(getActivity(), "KEY_KEFU_ONLINE");
        // getView() returns the view built in onCreateView, so initView can look up its children
        // here.
        initView(getView());
    }

    private void initView(View view) {
        view.findViewById(ResInstance.getInstance().getId("ivClose")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.closeLayout();
            }
        });
        tvUserName = view.findViewById(ResInstance.getInstance().getId("tvUserName"));
        tvUserName.setText("客服");

        belnemex_tv_account = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_tv_user_account"));
        // Without a session the account line keeps the text from the layout.
        if (ZtBaseInfo.gSessionObj != null) {
            belnemex_tv_account.setText("账号 : " + ZtBaseInfo.gSessionObj.getUname());
        }
        belnemex_tv_service_name = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_tv_service_name"));
        belnemex_tv_role_name = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_tv_role_name"));
        ZTUserExtraData extraData = ZtConnectSDK.getInstance().getRoleData();
        // Server and role lines are filled only when role data exists and the value is non-empty;
        // otherwise the layout text stays.
        if (extraData != null) {
            if (!TextUtils.isEmpty(extraData.getServerName())) {
                belnemex_tv_service_name.setText("区服 : " + extraData.getServerName());
            }
            if (!TextUtils.isEmpty(extraData.getRoleName())) {
                belnemex_tv_role_name.setText("角色名 : " + extraData.getRoleName());
            }
        }
        belnemex_tv_sdk_version = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_tv_sdk_version"));
        tvKefuPhone = view.findViewById(ResInstance.getInstance().getId("belnemex_tv_service_hotline"));
        tvKefuQQ = view.findViewById(ResInstance.getInstance().getId("tvKefuQQ"));
        tvOnline = view.findViewById(ResInstance.getInstance().getId("belnemex_tv_Online"));
        // The wc entry is the view with id textView; the reply replaces its text with the wc
        // value.
        tvWechat = view.findViewById(ResInstance.getInstance().getId("textView"));
        belnemex_tv_sdk_version.setText("Version：" + Constants.SDK_VERSION);
        // Shows the cached qq before the reply arrives; the reply rewrites this text.
        if (qq != null) {
            tvKefuQQ.setText("  QQ ：" + qq);
        }

        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap feeds continuousClick, but only a burst of COUNTS taps within DURATION
                // shows the dialog.
                continuousClick(COUNTS, DURATION);
            }
        });
        tvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event codes sent to upload29ServiceClickEvent: 1 for qq, 2 for phone (sent only
                // after the dialog is confirmed), 3 for wc and 4 for the online page.
                UmentUtils.upload29ServiceClickEvent(getActivity(), 3);
                copyWechat();
            }
        });
        tvKefuQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmentUtils.upload29ServiceClickEvent(getActivity(), 1);
                copyQQ();
            }
        });
        tvKefuPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // No dialog appears until phone holds a non-empty value from the cache or the
                // reply.
                if (TextUtils.isEmpty(phone))
                    return;
                ZtCommonDialog dialog = new ZtCommonDialog("访问客服电话","即将打开拨号器拨打客服电话", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // ACTION_DIAL only fills the dialer with the number, and the user
                            // still places the call. The event is sent before startActivity, so it
                            // is recorded even if starting the dialer throws.
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + phone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            UmentUtils.upload29ServiceClickEvent(getActivity(), 2);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show(getActivity().getFragmentManager(), "dialog");
            }
        });
        // Called before the online handler is set. The reply can arrive at any later time and
        // overwrite the fields the handlers read.
        getPhoneAndQQ();

        tvOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ZtWebViewActivity.class);
                // The URL is kf_url followed directly by the application name and the user name,
                // with no separators. Nothing opens until kf_url is known, from the cache or the
                // response; without a session the user name is left out.
                if (TextUtils.isEmpty(kf_url))
                    return;
                intent.putExtra("url", kf_url + ImageUtils.getApplicationName(getActivity()) + (ZtBaseInfo.gSessionObj == null ? "" : ZtBaseInfo.gSessionObj.getUname()));
                startActivity(intent);
                // Sent after startActivity, so a launch that throws sends no event.
                UmentUtils.upload29ServiceClickEvent(getActivity(), 4);
            }
        });
    }

    /**
     * 连续点击多少下
     *
     * @param count    多少下
     * @param duration 规定时间
     */
    private void continuousClick(int count, long duration) {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // mHits[0] now holds the time of the tap COUNTS-1 taps back, and the burst counts if it
        // lies within duration of now. Example: taps at 5000, 5150, 5300, 5450, 5600 and 5850 give
        // 5000 >= 5850-1000 = 4850, so the dialog opens; if the last tap came at 6100, 5000 >=
        // 5100 fails.
        if (mHits[0] >= (SystemClock.uptimeMillis() - duration)) {
            // Clearing the history makes the next burst need COUNTS fresh taps. Without it, a
            // seventh quick tap at 5900 would find 5150 >= 4900 and open a second dialog.
            mHits = new long[count];//重新初始化数组
            showGameInfo();
        }
    }

    private void showGameInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append("游戏ID：" + ZtBaseInfo.gAppId);
        sb.append("\n游戏平台：");
        // Codes 1 to 6 each have their own label; any other value, 0 included, gets the last
        // label.
        if(ZtApp.SDK_PLATFORM ==1){
            sb.append("今日头条包");
        }else if(ZtApp.SDK_PLATFORM ==2){
            sb.append("快手包");
        }else if(ZtApp.SDK_PLATFORM ==3){
            sb.append("广点通包");
        }else if(ZtApp.SDK_PLATFORM ==4){
            sb.append("拼多多");
        }else if(ZtApp.SDK_PLATFORM ==5){
            sb.append("UC汇川");
        }else if(ZtApp.SDK_PLATFORM ==6){
            sb.append("百度");
        }else {
            sb.append("官网包");
        }
        // The third-party id is tried for any non-zero code, including codes without a label of
        // their own. A missing metaData bundle or meta-data entry throws inside the try, and the
        // line is then left out; every ".string" in the value is removed.
        if(ZtApp.SDK_PLATFORM !=0){
            try{
                ApplicationInfo appinfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                String appid = appinfo.metaData.getString("TOUTIAO_APPID").replace(".string","");
                sb.append("\n第三方appid: "+ appid);
            }catch (Exception e){

            }
        }
        sb.append("\n应用标识：" + getActivity().getPackageName());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setIcon(android.R.mipmap.sym_def_app_icon)
                .setTitle("游戏信息")
                .setMessage(sb.toString())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // An empty handler, so this button only dismisses the dialog.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                     }
                })
                .setNegativeButton("删除历史记录（非测试人员勿操作）", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This deletes the saved accounts file in the app's private folder.
                        // File.delete() removes only a file or an empty directory, and it reports
                        // failure through its return value, which is ignored here.
                        String filesPath = getActivity().getFilesDir().getPath();
                        File file = new File(filesPath, "belnemex");
                        if(file.exists()) file.delete();
                    }
                });
        builder.create().show();
    }

    /**
     * Requests the contact settings for ZtBaseInfo.gAppId and applies them to the fields and
     * views. onError shows msg as a toast, while a reply whose ret is not 1 is dropped without any
     * message.
     */
    private void getPhoneAndQQ() {
        // The reply may come after the screen is closed, when getActivity() is null.
        final Context context = getActivity().getApplicationContext();
        ZtHttpUtils
                .getInstance()
                .get()
                .url("https://" + Constants.MAIN_DOMAIN + "/api/kf.php")
                .emptyParams()
                .addParams("game_id", ZtBaseInfo.gAppId)
                .addParams("os", "android")
                .addParams("sdk_version_code", Constants.SDK_VERSION)
                .build()
                .execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                        Log.e("belnemex1", "" + msg);
                    }

                    @Override
                    protected void onNext(CommenHttpResult baseData) {
                        if (baseData.getRet() == 1) {
                            Log.e("belnemex", "" + baseData.getData());
                            try {
                                // Each getString throws JSONException when its key is missing, and
                                // the catch below then skips every step after it. The order
                                // matters: tel, qq, wc, kf and qq_link are all read before
                                // anything is cached or shown. If qq_link is absent, for example,
                                // phone, qq, wc and kf_url have already changed in memory, but
                                // nothing is saved or displayed and no visibility changes.
                                JSONObject json = new JSONObject(baseData.getData());
                                phone = json.getString("tel");
                                qq = json.getString("qq");
                                wc = json.getString("wc");
                                try {
                                    // kf and qq_link arrive URL-encoded and are decoded as UTF-8;
                                    // kf_url is saved only after both have decoded.
                                    kf_url = URLDecoder.decode(json.getString("kf"), "utf-8");
                                    qq_link = URLDecoder.decode(json.getString("qq_link"), "utf-8");
                                    ImageUtils.setSharePreferences(context, "KEY_KEFU_ONLINE", kf_url);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                if(phone!= null)
                                    ImageUtils.setSharePreferences(context,"KEY_KEFU_PHONE",phone);
                                if(qq!= null){
                                    tvKefuQQ.setText("  QQ ：" + qq);
                                    ImageUtils.setSharePreferences(context,"KEY_KEFU_QQ",qq);
                                }
                                if(wc!= null)
                                    tvWechat.setText("打开微信，搜索：" + wc + "，关注微信公众号，尊享贵族礼遇！");

                                // Each show_ flag must be the string "1" for its entry to show;
                                // any other value hides the entry.
                                if (json.getString("show_tel").equals("1")) {
                                    tvKefuPhone.setVisibility(View.VISIBLE);
                                } else {
                                    tvKefuPhone.setVisibility(View.GONE);
                                }
                                if (json.getString("show_qq").equals("1")) {
                                    tvKefuQQ.setVisibility(View.VISIBLE);
                                } else {
                                    tvKefuQQ.setVisibility(View.GONE);
                                }
                                if (json.getString("show_wc").equals("1")) {
                                    tvWechat.setVisibility(View.VISIBLE);
                                } else {
                                    tvWechat.setVisibility(View.GONE);
                                }
                                if (json.getString("show_kf").equals("1")) {
                                    tvOnline.setVisibility(View.VISIBLE);
                                } else {
                                    tvOnline.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Copies qq to the clipboard, and the dialog's confirm then opens qq_link. Any failure while
     * parsing or starting that link is caught and shown as the install toast.
     */
    private void copyQQ() {
        if (TextUtils.isEmpty(qq))
            return;
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(qq);
        ZtCommonDialog dialog = new ZtCommonDialog("复制QQ号","复制QQ号成功", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(qq_link);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "请检查是否安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show(getActivity().getFragmentManager(), "dialog");
    }

    private void copyWechat() {
        if (TextUtils.isEmpty(wc))
            return;
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(wc);
        ZtCommonDialog dialog = new ZtCommonDialog("复制微信公众号","复制微信公众号成功,是否打开微信", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the installed packages before launching, so a missing app produces a
                // toast rather than an ActivityNotFoundException from startActivity.
                if (isWeixinAvailable(getActivity())) {
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请检查是否安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show(getActivity().getFragmentManager(), "dialog");
    }

    /**
     * Scans getInstalledPackages(0) for an exact match on the package that copyWechat launches. It
     * returns false when the list is null or has no match.
     */
    public boolean isWeixinAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
