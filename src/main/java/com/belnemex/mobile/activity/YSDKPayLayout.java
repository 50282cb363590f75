package com.belnemex.mobile.activity;

import android.content.Context;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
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
        // Integer division drops the cents, so 1999 gives a price of 19. A missing key throws on
        // unboxing.
        params.setPrice((Integer) info.getElement("productCount") / 100);
        params.setOrderID((String) info.getElement("payDescription"));
        params.setServerId((String) info.getElement("payServerId"));
        // Like productCount, this must be an Integer; a missing key throws NullPointerException.
        params.setCoinNum((Integer) info.getElement("KEY_PRICE_NUM"));
        // the server and role the game is playing, as it gave them in submitExtendData
        ZTUserExtraData role = ZtConnectSDK.getInstance().getRoleData();
        // This is null until the game has submitted its role, and then the server name and role
        // name stay unset.
        if (role != null) {
            params.setServerName(role.getServerName());
            params.setRoleName(role.getRoleName());
        }
        setParams(params);
    }
}
