/*
 * A non-cancellable dialog that builds its own layout in code: a WebView that loads the URL passed
 * in its arguments, with JavaScript and DOM storage on, and a close icon below it. onCreateView
 * makes the window fullscreen, untitled and transparent and starts the load. onStart sizes the
 * window to a fraction of the screen depending on orientation.
 */
package com.belnemex.gamesdk.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnemex.gamesdk.utils.Constants;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.gamesdk.utils.ZtUtils;

public class ZTHalfSizeWebDialog extends DialogFragment{
    private WebView webView;
    public static final String URL = "url";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window flags and features are set here, before the returned view becomes the content.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window!=null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        LinearLayout rootLayout = new LinearLayout(getActivity());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String urlLink = getArguments().getString(URL);
        // An empty URL is only logged; loadUrl below still runs with it.
        if (TextUtils.isEmpty(urlLink)){
            Log.i("belnemex","pay url is null!");
        }
        Log.e("belnemex","urlLink: "+urlLink);
        webView = new WebView(getActivity());
        rootLayout.addView(webView);

        // Height 0 with weight 1 lets the WebView take all the height left after the close icon.
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new SampleWebViewClient());
        webView.setVerticalScrollBarEnabled(false); // 隐藏滚动条
        webView.setWebChromeClient(new SampleWebChromeClient());

        webView.loadUrl(urlLink);
        // Clears the shared NEWS_CONTENT value each time the dialog builds its view.
        com.belnemex.gamesdk.utils.Constants.NEWS_CONTENT = "";
        ImageView imgClose = new ImageView(getActivity());
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10 dp top margin, converted to pixels, separates the icon from the page.
        imgLayoutParams.setMargins(0, ZtUtils.dip2px(getActivity(),10.0F),0,0);
        imgClose.setLayoutParams(imgLayoutParams);
        imgClose.setImageResource(ResInstance.getInstance().getDrawable("belnemex_big_close"));
        rootLayout.addView(imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is the only way out, since cancel and outside-touch are disabled.
                dismiss();
            }
        });
        return rootLayout;
    }

    @Override
    public void onStart() {
        // Sizing runs after super.onStart, once the dialog window exists.
        super.onStart();

        //设置窗口大小

        if (ImageUtils.getScreenWidth(getActivity()) > ImageUtils.getScreenHeight(getActivity())){
            Log.i("belnemex","横屏!");
            // Landscape uses half the screen width and 25/29 of its height; a 1920x1080 screen
            // gives 960x931.
            WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = (int) (ImageUtils.getScreenWidth(getActivity())*0.5);
        attributes.height =  (int) (ImageUtils.getScreenHeight(getActivity())*25f/29f);
        getDialog().getWindow().setAttributes(attributes);
        } else {
            Log.i("belnemex","竖屏");
            // Portrait uses 8/9 of the width and 25/29 of the height; a 1080x1920 screen gives
            // 960x1655.
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.height = (int)(ImageUtils.getScreenHeight(getActivity())*25f/29f);
            lp.width = (int) (ImageUtils.getScreenWidth(getActivity())*8f/9f);
            getDialog().getWindow().setAttributes(lp);
        }

    }


}
