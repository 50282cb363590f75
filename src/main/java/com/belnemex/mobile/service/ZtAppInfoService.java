package com.belnemex.mobile.service;

import android.content.Context;

import com.belnemex.gamesdk.ZtControlCenter;

/**
 * The game's online parameters (coin name and exchange rate, the server's "gameInfo"), fetched
 * once the game info is set and cached in preferences, where the pay path reads them.
 */
public class ZtAppInfoService {
    private final Context mContext;

    public ZtAppInfoService(Context context) {
        mContext = context;
    }

    /**
     * Fetches in the background; needs ZtBaseInfo.gAppId to be set already.
     */
    public void getAppInfoThread() {
        // Returns at once, and the values reach preferences later. A pay started before then reads
        // null coin info.
        ZtControlCenter.getInstance().getCoinRate(mContext);
    }
}
