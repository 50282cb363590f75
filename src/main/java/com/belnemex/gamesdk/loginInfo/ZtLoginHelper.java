/*
 * Builds a ZtLoginConfig for the login screen from the saved JSON settings. It returns null when
 * the saved SIM number does not match the current IMSI.
 */
package com.belnemex.gamesdk.loginInfo;

import android.content.Context;
import android.text.TextUtils;

import com.belnemex.gamesdk.net.status.ZtInitBaseInfo;

public class ZtLoginHelper {
	public ZtLoginConfig getLoginConfigFromFile(Context context) {
		String imsi = ZtInitBaseInfo.initIMSI(context);

		ZtLoginConfig config = new ZtLoginConfig();
		ZtManagerLoginConfig configManager = new ZtManagerLoginConfig(null);
		if (configManager.initConfig()) {
			String username = configManager.getmUserName();
			boolean isAutoLogin = configManager.isAutoLogin();
			String simNum = configManager.getmSimNum();

			// A file without "simNum" yields "", which differs from any non-null IMSI and so also
			// returns null.
			if (null != imsi && null != simNum && !imsi.equals(simNum)) {
				return null;
			}
			if (null == username) {
				return null;
			}

			if (configManager.getmUserName().length() > 0) {
				config.setmUserName(configManager.getmUserName());
				boolean isSavePw = configManager.isSavePassword();
				// With neither flag set, only the user name is filled in.
				if (!isAutoLogin && !isSavePw)
					return config;
				String autologinsign = configManager.getmAutoLoginSign();
				if (autologinsign != null && !autologinsign.equals("")) {
					// Puts a fixed mask in place of the real password, shown only when an
					// auto-login sign exists.
					config.setmPassword("********");
				}
				config.setmAutoLogin(!TextUtils.isEmpty(autologinsign));
				config.setmSavePassword(isSavePw);
			}
		}
		// When the file is absent or unreadable, an empty default config is returned rather than
		// null.
		return config;
	}
}
