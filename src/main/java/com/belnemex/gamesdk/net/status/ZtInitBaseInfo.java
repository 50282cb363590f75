package com.belnemex.gamesdk.net.status;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device facts read at start-up.
 */
public class ZtInitBaseInfo {

    /** The SIM's IMSI, or null when there is none or it may not be read. */
    public static String initIMSI(Context context) {
        try {
            // Without phone-state permission getSubscriberId throws SecurityException, caught
            // below as null.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
