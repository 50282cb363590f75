/*
 * Shows a gift code in a popup and lets the user copy it to the clipboard. The constructor takes
 * the gift data and an optional code string. initView falls back to the data's own code when that
 * string is null and displays it. It also wires the copy button to put the code on the clipboard,
 * log a copy event, toast and dismiss. getGiftData can fetch a code from the server by the gift's
 * hd value. On a non-null code it hides the loading section and shows the title and code sections.
 */
package com.belnemex.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.GiftCodeJBean;
import com.belnemex.gamesdk.net.model.GiftHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.statistics.util.Util;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

/**
 * Lint's ValidFragment check is suppressed because the dialog gets its data through a constructor
 * with parameters rather than through arguments.
 */
@SuppressLint("ValidFragment")
public class ZtGetGiftCodeDialog extends BaseDialogFragment {

    private RelativeLayout mRelat_GettingCode;
    private RelativeLayout mRelat_GiftCode;
    private RelativeLayout mRelat_GiftTitle;
    private TextView mGiftCode;
    private Button mBtnCopy;
    /**
     * Gives the fallback code in initView and the hd parameter in getGiftData, so it must be
     * non-null when the code string is null or a fetch runs.
     */
    private GiftHttpResult.DataBean dataBean;
    /**
     * The code that is shown and copied; initView's fallback or a server response may replace it.
     */
    private String mGiftCodeStr;

    public ZtGetGiftCodeDialog(GiftHttpResult.DataBean data, String giftcode) {

        dataBean = data;
        mGiftCodeStr = giftcode;
    }

    @Override
    public int getLayoutId() {

        return ResInstance.getInstance().getLayout("belnemex_getgiftcode_pop");
    }

    @Override
    public void initView(View view) {

        mRelat_GettingCode = (RelativeLayout) view.findViewById(ResInstance.getInstance().getId("belnemex_relat_getgift_getting"));
        mRelat_GiftCode = (RelativeLayout) view.findViewById(ResInstance.getInstance().getId("belnemex_relat_giftcode"));
        mRelat_GiftTitle = (RelativeLayout) view.findViewById(ResInstance.getInstance().getId("belnemex_relat_gifttitle"));

        // Only null triggers the fallback; an empty string from the caller is shown and copied as
        // given.
        if (mGiftCodeStr == null) {

            mGiftCodeStr = dataBean.getCode();
        }

        mGiftCode = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_tv_giftcode"));
        mGiftCode.setText(mGiftCodeStr);
        mBtnCopy = (Button) view.findViewById(ResInstance.getInstance().getId("belnemex_getgiftcode_copy"));

        mBtnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                // Copies the field's value at click time, which can differ from the label if
                // getGiftData changed the field without updating the label.
                ClipData textCd = ClipData.newPlainText("kkk", mGiftCodeStr);
                clipboard.setPrimaryClip(textCd);
                UmentUtils.upload28GiftCopyEvent(getActivity(), true);
                Toast.makeText(getActivity(), "复制成功！", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

    }

    @Override
    public void onStart() {

        super.onStart();

        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
    }

    // 获取礼包码
    private void getGiftData() {

        // Sends a GET with do set to get_gamecode to NEW_DATAS_URL, naming the gift by dataBean's
        // hd and the user by session id, username and uid.
        ZtHttpUtils.getInstance().get().url(BaseService.NEW_DATAS_URL).addDo("get_gamecode")
                .addParams("from", "u8").addParams("android_version", Constants.SDK_VERSION)
                .addParams("device_id", Util.getDeviceParams(getActivity()))
                .addParams("hd", dataBean.getHd())
                .addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid())
                .addParams("username", ZTSDK.getInstance().getUToken().getUsername())
                .addParams("userid", ZtPlatform.getInstance().ztGetUid())
                .build()
                .execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {

                        Log.e("test", "" + msg);
                        UmentUtils.upload27GiftGetEvent(getActivity(), false);
                        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();

                        // Restore full window opacity before closing
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        // This changes the activity's window alpha, not this dialog's window.
                        lp.alpha = 1.0f;
                        getActivity().getWindow().setAttributes(lp);

                        dismiss();
                    }

                    @Override
                    protected void onNext(GiftCodeJBean baseData) {

                        // The field is overwritten before the null check, so a response with no
                        // code also clears the code held before.
                        mGiftCodeStr = baseData.getCode();
                        if (mGiftCodeStr != null) {

                            mRelat_GettingCode.setVisibility(View.GONE);
                            mRelat_GiftTitle.setVisibility(View.VISIBLE);
                            mRelat_GiftCode.setVisibility(View.VISIBLE);

                            // The sections switch for any non-null code, but the label changes
                            // only when ret is 1. With another ret the label keeps initView's
                            // text, while copy already uses the new field value.
                            if (baseData.getRet() == 1) {
                                mGiftCode.setText(baseData.getCode());
                            }
                            // The success event depends only on a non-null code, not on ret.
                            UmentUtils.upload27GiftGetEvent(getActivity(), true);
                        } else {

                            UmentUtils.upload27GiftGetEvent(getActivity(), false);
                        }
                    }
                });
    }
}
