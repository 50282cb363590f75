/*
 * Static helpers that read typed values from a JSONObject with fallbacks, parse integers with a
 * default, and turn the current time, cent amounts and status codes into text. They also test
 * whether a string is exactly sixteen digits. Each JSON reader returns its fallback both when the
 * key is absent and when the lookup throws, including for a null object, so callers get no
 * exception from them.
 */
package com.pribetra.plugin.json;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONObject;

public class CommonUtils {
	
	public static boolean getBooleanOrTrue(final JSONObject object, final String name) {
		boolean rst = true;
		try {
			// A present key whose value cannot be read as a boolean throws inside getBoolean, and
			// the catch turns that into true as well, so only a readable false yields false.
			rst = object.has(name) ? object.getBoolean(name) : true;
		} catch (Exception e) {
			rst = true;
		}
		return rst;
	}
	
	public static String getStringOrNull(final JSONObject object, final String name) {
		String rst = null;
		try {
			rst = object.has(name) ? object.getString(name) : null;
		} catch (Exception e) {
			rst = null;
		}
		return rst;
	}
	
	public static int getIntOr(final JSONObject object, final String name, final int def) {
		int rst = def;
		try {
			// A missing key, a non-numeric value or a null object all give def.
			rst = object.has(name) ? object.getInt(name) : def;
		} catch (Exception e) {
			rst = def;
		}
		return rst;
	}
	
	public static int parseIntOr(String valStr,final int defValue) {
		try {
			// Null, empty or out-of-range text such as "2147483648" throws NumberFormatException
			// and returns defValue.
			return Integer.parseInt(valStr);
		} catch (Exception e) {
			return defValue;
		}
	}
	
	public static int parseIntOrZero(String valStr) {
		return CommonUtils.parseIntOr(valStr, 0);
	}
	
	public static long getLongOr(final JSONObject object, final String name, final long def) {
		long rst = def;
		try {
			rst = object.has(name) ? object.getLong(name) : def;
		} catch (Exception e) {
			rst = def;
		}
		return rst;
	}
	
	public static String nowText() {
		Date date = new Date();
	    // DateFormat.getInstance uses the default locale's short date and time style, so the text
	    // depends on the device's locale and time zone.
	    DateFormat custom = DateFormat.getInstance();
	    return custom.format(date);
	}
	
	public static String formatAmount(int amount) {
		DecimalFormat df = new DecimalFormat("##0.00");
		// amount is in hundredths: 12345 formats as "123.45", while 500 formats as "5.00" and then
		// loses ".00" to give "5".
		String amountText = df.format(amount / 100.0f);
		amountText = amountText.replace(".00", "");
		return amountText;
	}
	
	public static boolean isSixteenDigits(String text) {
		if (null != text) {
			// Length is checked first, so any text other than exactly 16 characters fails before
			// the digit scan.
			if (text.length() != 16) return false;
			for (int i = 0; i < text.length(); i++) {
				if (!Character.isDigit(text.charAt(i))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public static boolean isValidSixteenDigits(String text) { return isSixteenDigits(text); }

	public static String statusText(int code) {
		String text = "";
		// Codes 1, 0 and -1 get their own labels, and any other code falls to the default label.
		switch(code) {
			case 1:
				text = "成功";
				break;
			case 0:
				text = "处理中";
				break;
			case -1:
				text = "失败";
				break;
			default:
				text = "未知";
		}
		return text;
	}
}
