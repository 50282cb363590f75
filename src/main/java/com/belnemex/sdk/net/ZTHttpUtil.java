package com.belnemex.sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests: on a new thread with a listener, or on the caller's thread.
 */
public class ZTHttpUtil {

    /**
     * Both callbacks run on the request's own thread, not the caller's, and exactly one of them is
     * called per request.
     */
    public interface HttpCallbackListener {
        void onFinish(byte[] response);

        void onError(Exception e);
    }

    public static void sendGetRequest(final String url, final HttpCallbackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] response;
                try {
                    response = get(url);
                } catch (Exception e) {
                    listener.onError(e);
                    return;
                }
                // onFinish is outside the try, so an exception thrown by the listener is not
                // passed back to onError.
                listener.onFinish(response);
            }
        }).start();
    }

    public static String sendGetRequestSync(String url) throws Exception {
        // The body is decoded as UTF-8 whatever charset the response declares.
        return new String(get(url), "UTF-8");
    }

    /**
     * The body of a GET that answers 200, read on the caller's thread.
     */
    public static byte[] get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        // 10 seconds to connect and 10 for each read, with no limit on the total time.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Any status but 200, other 2xx codes included, is an error and the body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
