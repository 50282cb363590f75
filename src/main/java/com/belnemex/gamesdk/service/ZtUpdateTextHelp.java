package com.belnemex.gamesdk.service;

import java.util.Locale;

public class ZtUpdateTextHelp {

	/**
	 * A byte count as the update notification shows it, in megabytes, e.g. 1.50M.
	 */
	public static String getDownloadSize(long length) {
		// Locale.US keeps the dot as separator, e.g. 1572864 bytes gives "1.50M".
		return String.format(Locale.US, "%.2fM", length / (1024f * 1024f));
	}
}
