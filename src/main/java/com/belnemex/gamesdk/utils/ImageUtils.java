package com.belnemex.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnemex.gamesdk.net.model.CoinInfo;

/**
 * The SDK's stored settings (one SharedPreferences file, Constants.FILE_NAME), the screen size and
 * the app's name.
 */
public class ImageUtils {

    /**
     * Every getter and setter goes through this one file, so ZtUtils, which extends this class,
     * reads and writes the same keys.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constants.FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after this already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** The stored text, "" when none. */
    public static String getStringKeyForValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        // A key that was never stored reads as false.
        return prefs(context).getBoolean(key, false);
    }

    public static int getIntKeyForValue(Context context, String key) {
        // A key that was never stored reads as 0, the same as a stored 0.
        return prefs(context).getInt(key, 0);
    }

    public static void setCoinInfoToSharePreferences(Context context, CoinInfo coinInfo) {
        // Both values go in one edit, so they are committed together.
        prefs(context).edit().putString(Constants.GAME_COIN_NAME, coinInfo.getCoin_name())
                .putString(Constants.GAME_COIN_EXCHANGE_RATE, coinInfo.getExchange_rate()).apply();
    }

    /** The stored coin info; its name and exchange rate are null until one was stored. */
    public static CoinInfo getCoinInfoFromSharePreferences(Context context) {
        CoinInfo coinInfo = new CoinInfo();
        // These reads default to null, unlike the "" of getStringKeyForValue.
        coinInfo.setCoin_name(prefs(context).getString(Constants.GAME_COIN_NAME, null));
        coinInfo.setExchange_rate(prefs(context).getString(Constants.GAME_COIN_EXCHANGE_RATE, null));
        return coinInfo;
    }

    public static int getScreenWidth(Context context) {
        // Pixels of the current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
