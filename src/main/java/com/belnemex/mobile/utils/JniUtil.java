/*
 * Passes signing requests to native code: getSign and getVerifySign forward their arguments
 * unchanged to the matching native methods.
 */
package com.belnemex.mobile.utils;

/**
 * Thin wrappers over native signing functions in the "belnemex-lib" library.
 */
public class JniUtil {
	static {
		// Runs once, when the class loads; if the library cannot be found, UnsatisfiedLinkError
		// makes JniUtil unusable.
		System.loadLibrary("belnemex-lib");
	}

	public static String getSign(String appId, String key) {
		return JniUtil.getAppKey(appId, key);
	}

	public static String getVerifySign(String appId, String key, String isMd5, String token) {
		return JniUtil.getVerify(appId, key, isMd5, token);
	}

	public static native String getAppKey(String appId, String key);

	public static native String getVerify(String appId, String key, String isMd5, String token);
}
