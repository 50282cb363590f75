package com.belnemex.gamesdk.net.utilss;

import android.util.Log;

public class RuntimeContext {

    /**
     * Goes only to android.util.Log, never to the SDK's log file.
     */
    public static void writeDebugMsg(String tag, String msg) {
        Log.d(tag, msg);
    }
}
