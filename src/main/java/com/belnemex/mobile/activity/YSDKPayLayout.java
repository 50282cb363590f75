package com.belnemex.mobile.activity;

import android.content.Context;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.mobile.utils.Constants;
import com.belnemex.mobile.widget.ZtTransferInfo;

/**
 * The pay view for the coin charge path: it rebuilds the pay params from the transfer info
 * (productCount in cents, payDescription = order id, payServerId, KEY_PRICE_NUM = coins) and hands
 * them on like PayLayout.
 */
public class YSDKPayLayout extends PayLayout {

    public YSDKPayLayout(Context context) {
        super(context);
    }

    public void setZtTransferInfo(ZtTransferInfo info) {
        ZTPayParams params = new ZTPayParams();
        params.setPrice((Integer) info.getElement("productCount") / 100);
        params.setOrderID((String) info.getElement("payDescription"));
        params.setServerId((String) info.getElement("payServerId"));
        params.setCoinNum((Integer) info.getElement("KEY_PRICE_NUM"));
        // ZtAPI.ztPay saves the role name of the last order under this key.
        params.setRoleName(ImageUtils.getStringKeyForValue(getContext(), Constants.BELNEMEX_ROLENAME));
        setParams(params);
    }
}
