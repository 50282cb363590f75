package com.belnemex.gamesdk.net.status;

import android.content.Context;

import com.belnemex.gamesdk.net.model.LoginReturn;

/**
 * The SDK's shared state: the game's context, app id/key and channel, the logged-in session and
 * platform flags.
 */
public class ZtBaseInfo {
    /**
     * Process-wide statics; they are null, false or 0 until set, and addDo reads gAppId for every
     * signed request.
     */
    public static Context gContext;
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    /** The session of the logged-in user, null when nobody is logged in. */
    public static LoginReturn gSessionObj;
    /**
     * Read by the caller on account switch; false unless set.
     */
    public static boolean gIsRestartWhenSwitchAccount;
    public static boolean isFirstInit;
    public static int isChange;
    public static int screenOrientation;
    public static int SDK_PLATFORM;
    public static String TT_CHANNEL;
}
