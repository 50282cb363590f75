package com.valdanor.pap.device.oaid;

import android.content.Context;

/**
 * A source of the device's OAID: requestOaid asks for it, and the answer comes back through the
 * callback and stays in oaid.
 */
public abstract class IdentifierProvider {

    /**
     * This is null until setContext is called.
     */
    protected Context context;
    /**
     * oaid and initialized are set only by subclasses.
     */
    protected String oaid;
    protected boolean initialized;

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract String getOaid();

    public abstract void requestOaid(IdCallback idCallback);
}
