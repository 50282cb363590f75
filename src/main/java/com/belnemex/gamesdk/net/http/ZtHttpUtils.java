package com.belnemex.gamesdk.net.http;

import com.belnemex.gamesdk.net.net.HttpUtility;
import com.belnemex.sdk.net.service.BaseService;

/**
 * Starts a request: ZtHttpUtils.getInstance().post().url(u).addParams(k, v)...build().execute(cb).
 */
public class ZtHttpUtils {
    /**
     * Holds no state; each get() or post() returns a new request, so builders are never shared.
     */
    private static final ZtHttpUtils instance = new ZtHttpUtils();

    public static ZtHttpUtils getInstance() {
        return instance;
    }

    public ZtHttpRequest get() {
        return new ZtHttpRequest(HttpUtility.HttpMethod.GET);
    }

    public ZtHttpRequest post() {
        return new ZtHttpRequest(HttpUtility.HttpMethod.POST);
    }

    /** A POST to the passport URL (BaseService.BASE_URL). */
    public ZtHttpRequest postBASE_URL() {
        // Further url() calls on the result replace this address.
        return post().url(BaseService.BASE_URL);
    }
}
