package com.belnemex.gamesdk.net.cookie;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Reads the Set-Cookie headers of a response and sends a jar's cookies with a request.
 */
public class CookieClient {

    public CookieJar getCookies(HttpURLConnection conn) {
        CookieJar jar = new CookieJar();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            // Header names are matched ignoring case; the status line's null key is skipped.
            if (e.getKey() == null || !e.getKey().equalsIgnoreCase("Set-Cookie")) {
                continue;
            }
            for (String cookie : e.getValue()) {
                // Only the name=value part before the first ';' is kept, so attributes like Path
                // or Expires are dropped.
                String pair = cookie.split(";", 2)[0];
                int eq = pair.indexOf('=');
                // A pair with no name (no '=' or '=' first) is ignored.
                if (eq > 0) {
                    jar.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return jar;
    }

    public void setCookies(HttpURLConnection conn, CookieJar jar) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : jar.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // An empty jar still sets an empty Cookie header.
        conn.setRequestProperty("Cookie", sb.toString());
    }
}
