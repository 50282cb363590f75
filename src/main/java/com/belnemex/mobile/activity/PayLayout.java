package com.belnemex.mobile.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.gamesdk.ZtControlCenter;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.mobile.utils.Constants;

/**
 * The pay view laid over the game: it hands the params on to the SDK's pay screen
 * (ZtSDKUIActivity page 9, PayFragment) and takes itself off the game's view once attached.
 */
public class PayLayout extends FrameLayout {

    public PayLayout(Context context) {
        super(context);
    }

    /**
     * PayFragment reads the params from ZtPlatform, as on the platform's own pay path. A discount
     * below 10 (优惠充值) that ZtConnectSDK fetched for this order makes its paid amount the one
     * shown and charged; it serves this order only.
     */
    public void setParams(ZTPayParams params) {
        // ZHEKOU is put back to 10 after one use, so the discounted amount never carries over to
        // the next order.
        if (Constants.ZHEKOU < 10) {
            params.setPayMoney(String.valueOf(Constants.YSDKPRICE));
            Constants.ZHEKOU = 10;
        }
        // This is set before pay(), because the pay screen reads the params from ZtPlatform when
        // it opens.
        ZtPlatform.getInstance().mPayParams = params;
        ZtControlCenter.getInstance().pay(getContext(), null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the removal runs after the attach pass has finished, not while the parent is
        // still attaching its children.
        post(new Runnable() {
            @Override
            public void run() {
                // The view may already have been detached by the time this runs.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(PayLayout.this);
                }
            }
        });
    }
}
