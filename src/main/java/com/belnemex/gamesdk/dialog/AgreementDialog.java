/*
 * A non-cancellable dialog that shows, in a WebView, an agreement page from a URL passed in its
 * arguments, with a close icon. onCreateView strips the title and background and reads the URL.
 * onActivityCreated wires the views and loads the page, and onStart sizes the window from the
 * display's shorter side.
 */
package com.belnemex.gamesdk.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnemex.gamesdk.utils.ResInstance;

public class AgreementDialog extends DialogFragment{

    public static final String AGREEMENT_URL = "agreement_url";
    private TextView title_name;
    private ImageView close;
    private WebView webView;
    private String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window!=null){
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back nor an outside tap closes the dialog; the close icon dismisses it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Callers must set arguments holding AGREEMENT_URL before showing the dialog.
        url = getArguments().getString(AGREEMENT_URL);
        Log.d("belnemex","url: "+url);
        return inflater.inflate(ResInstance.getInstance().getLayout("belnemex_fragment_agreement"),container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    private void initView(View view) {
        title_name = (TextView) view.findViewById(ResInstance.getInstance().getId("belnemex_tv_agreement"));
        // A URL containing xy4 retitles the dialog as the privacy agreement; otherwise the
        // layout's title stays.
        if (url.contains("xy4")) {
            title_name.setText("隐私协议");
        }
        close = (ImageView) view.findViewById(ResInstance.getInstance().getId("belnemex_iv_agreement_close"));
        webView = (WebView) view.findViewById(ResInstance.getInstance().getId("belnemex_wb_agreement"));
        WebSettings webSettings = webView.getSettings();
        // Text zoom 90 renders page text at 90% of its normal size.
        webSettings.setTextZoom(90);
        webSettings.setLoadWithOverviewMode(true);   //适应屏幕
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);   // 使用默认缓存策略
        // An empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if(getDialog() != null && getDialog().getWindow() != null) {
            // Sizes from the shorter side. Landscape 1920x1080 gives 756x864 (0.7 and 0.8 of the
            // height), and portrait 1080x1920 gives 864x756 (0.8 and 0.7 of the width).
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels){
                getDialog().getWindow().setLayout((int)(dmDisplayMetrics.heightPixels * 0.7), (int)(dmDisplayMetrics.heightPixels * 0.8));
            }else {
                getDialog().getWindow().setLayout((int)(dmDisplayMetrics.widthPixels * 0.8), (int)(dmDisplayMetrics.widthPixels * 0.7));
            }
        }
    }
}
