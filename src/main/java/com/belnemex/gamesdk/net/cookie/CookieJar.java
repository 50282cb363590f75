package com.belnemex.gamesdk.net.cookie;

import java.util.LinkedHashMap;

/**
 * The cookies of a session, by name.
 */
public class CookieJar extends LinkedHashMap<String, String> {
}
