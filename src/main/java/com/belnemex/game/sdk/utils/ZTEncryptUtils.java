package com.belnemex.game.sdk.utils;

import com.belnemex.gamesdk.net.utilss.MD5;

/**
 * Holds no state; every method is static.
 */
public class ZTEncryptUtils {
    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        return MD5.getMD5String(text);
    }
}
