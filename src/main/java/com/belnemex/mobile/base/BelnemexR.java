package com.belnemex.mobile.base;

import android.content.Context;

import com.belnemex.game.sdk.ZTSDK;

/**
 * Resource ids of the SDK, looked up by name in the host app's package the first time a group is
 * read (the SDK's context must be set by then).
 */
public class BelnemexR {

    public static final class string {
        /**
         * This initialiser runs on the first access to BelnemexR.string. A null SDK context throws
         * here, and the class then fails to load. A missing name gives 0.
         */
        public static int zt_network_error = id("zt_network_error", "string");
    }

    private static int id(String name, String type) {
        Context context = ZTSDK.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
