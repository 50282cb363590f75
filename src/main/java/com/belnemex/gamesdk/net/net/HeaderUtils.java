package com.belnemex.gamesdk.net.net;

import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Iterator;

/**
 * Provides some utility methods to manage http headers.
 */
public final class HeaderUtils {

	/**
	 * Private default constructor, this class is not instantiable.
	 */
	private HeaderUtils() {
		// Nothing to do
	}

	/**
	 * Extract the exchanged HTTP headers as an {@link Header} object.<br>
	 * The response status line is assigned as top line. This method
	 * should be called after {@link HttpURLConnection#getResponseCode()} or
	 * after {@link HttpURLConnection#getResponseMessage}.
	 * 
	 * @param uc
	 *            URLConnection to extract headers.
	 * @return A valid {@link Header} object corresponding to the exchanged
	 *         headers.
	 * @throws IllegalArgumentException
	 *             if null passed as URLConnection.
	 */
	public static Header extractHeaders(URLConnection uc) {
		if (uc == null) {
			throw new IllegalArgumentException("Null URLConnection");
		} else {
			Header h = new Header();
			// add top line as response status line
			h.setTopLine(uc.getHeaderField(0));

			// add all headers from defined URL connection
			// NOTE: URLConnection.getHeaderFieldKey returns null
			// at the first index (headerField[0] is topLine), so
			// cycle starting from 1
			for (int i = 1; uc.getHeaderFieldKey(i) != null; i++) {
				// Keys are read until the first null key, so a connection with no headers yields
				// only the status line.
				h.add(uc.getHeaderFieldKey(i), uc.getHeaderField(i));
			}
			return h;
		}
	}

	/**
	 * Add the headers passed as value to the defined URLConnection. Note that
	 * the top line will be ignored.
	 * 
	 * @param uc
	 *            URLConnection to store header.
	 * @param h
	 *            Headers to add to URL connection.
	 * @throws IllegalArgumentException
	 *             If null URLConnection is passed.
	 */
	public static void setHeaders(URLConnection uc, Header h) {
		if (uc == null) {
			throw new IllegalArgumentException("Null URLConnection");
		} else {
			if (h == null || h.isEmpty()) {
				return;
			} else {
				// Each entry goes through setRequestProperty, so a repeated key keeps only its
				// last value.
				Iterator iter = h.iterator();
				HeaderEntry he = null;
				while (iter.hasNext()) {
					he = (HeaderEntry) iter.next();
					uc.setRequestProperty(he.getKey(), he.getValue());
				}
				return;
			}
		}
	}

	/**
	 * This overload has the same body as the URLConnection version. It is chosen for
	 * HttpURLConnection arguments at compile time.
	 */
	public static void setHeaders(HttpURLConnection uc, Header h) {
		if (uc == null) {
			throw new IllegalArgumentException("Null URLConnection");
		} else {
			if (h == null || h.isEmpty()) {
				return;
			} else {
				Iterator iter = h.iterator();
				HeaderEntry he = null;
				while (iter.hasNext()) {
					he = (HeaderEntry) iter.next();
					uc.setRequestProperty(he.getKey(), he.getValue());
				}
				return;
			}
		}
	}

}
