package com.belnemex.gamesdk.utils;

import android.content.Context;

import com.belnemex.gamesdk.net.status.ZtBaseInfo;

/**
 * Looks the SDK's resources up by name in the host app's package. Until init is called it uses
 * the context the platform was started with (ZtBaseInfo.gContext).
 */
public class ResInstance {
    private static ResInstance instance;
    private Context context;

    /**
     * Synchronized so two threads asking first still share one instance.
     */
    public static synchronized ResInstance getInstance() {
        if (instance == null) {
            instance = new ResInstance();
        }
        return instance;
    }

    public static void init(Context context) {
        // Replaces the context for every later lookup; passing null returns to
        // ZtBaseInfo.gContext.
        getInstance().context = context;
    }

    private int get(String name, String type) {
        Context ctx = context != null ? context : ZtBaseInfo.gContext;
        // getIdentifier gives 0, not an exception, when no resource of that name and type exists.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public int getId(String name) {
        return get(name, "id");
    }

    public int getLayout(String name) {
        return get(name, "layout");
    }

    public int getDrawable(String name) {
        return get(name, "drawable");
    }

    public int getString(String name) {
        return get(name, "string");
    }

    public int getStyle(String name) {
        return get(name, "style");
    }
}
