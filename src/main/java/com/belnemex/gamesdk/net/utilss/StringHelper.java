package com.belnemex.gamesdk.net.utilss;

public class StringHelper {

    public static boolean isBlank(String s) {
        // Whitespace only counts as blank, e.g. "  ".
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
