package com.belnemex.gamesdk.net.http;

import android.app.Activity;

import com.belnemex.gamesdk.net.net.HttpUtility;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.net.utilss.MD5;
import com.belnemex.sdk.net.service.BaseService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects one request's URL and form fields; build() hands it to a RequestCall. GET fields go in
 * the query string, POST fields in the body.
 */
public class ZtHttpRequest {
    private final HttpUtility.HttpMethod method;
    /**
     * Insertion order is kept, so fields go out in the order added; a repeated key keeps its first
     * place and takes the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    String url;
    String mParameters;
    ParamsBean paramsBean;

    ZtHttpRequest(HttpUtility.HttpMethod method) {
        this.method = method;
    }

    public ZtHttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public ZtHttpRequest addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * The passport action "do", with the fields every action carries: appid, time and the
     * signature md5(BaseService.KEY with the app id + time).
     */
    public ZtHttpRequest addDo(String action) {
        // The same time goes into "time" and into the signature, so the server can recompute the
        // sign from the fields sent.
        long time = System.currentTimeMillis();
        params.put("do", action);
        params.put("appid", ZtBaseInfo.gAppId);
        params.put("time", String.valueOf(time));
        // BaseService.KEY is a format string taking the app id; the millisecond time is appended
        // as text before hashing.
        params.put("sign", MD5.getMD5String(String.format(BaseService.KEY, ZtBaseInfo.gAppId) + time));
        return this;
    }

    /**
     * Also drops what addDo added, so call it before addDo, not after.
     */
    public ZtHttpRequest emptyParams() {
        params.clear();
        return this;
    }

    public RequestCall build() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Only values are URL-encoded, keys go as they are; a null value is sent as the
                // text "null".
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not reached.
            throw new IllegalStateException(e);
        }
        if (method == HttpUtility.HttpMethod.GET) {
            if (sb.length() > 0) {
                // Uses '&' when the URL already has a query; url itself is rewritten.
                url = url + (url.contains("?") ? "&" : "?") + sb;
            }
            mParameters = null;
        } else {
            // For POST the encoded form is kept in mParameters for RequestCall to send as the
            // body.
            mParameters = sb.toString();
        }
        return new RequestCall(this, method);
    }

    /** Whether to show a loading dialog over the activity while the request runs. */
    public static class ParamsBean {
        private final Activity mActivity;
        private final boolean showprogressDia;

        public ParamsBean(Activity mActivity, boolean showprogressDia) {
            this.mActivity = mActivity;
            this.showprogressDia = showprogressDia;
        }

        public Activity getmActivity() {
            return mActivity;
        }

        public boolean isShowprogressDia() {
            return showprogressDia;
        }
    }
}
