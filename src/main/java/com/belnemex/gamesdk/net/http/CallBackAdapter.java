package com.belnemex.gamesdk.net.http;

/**
 * A Callback whose methods do nothing unless overridden.
 */
public class CallBackAdapter<T> extends Callback<T> {

    public CallBackAdapter(Class<T> type) {
        super(type);
    }

    /**
     * Subclasses override only the outcome they need; the other is dropped.
     */
    @Override
    protected void onNext(T result) {
    }

    @Override
    protected void onError(int ret, String msg) {
    }
}
