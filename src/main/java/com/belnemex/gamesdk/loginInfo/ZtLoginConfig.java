package com.belnemex.gamesdk.loginInfo;

/**
 * The saved login read back from the config file by ZtLoginHelper: account, masked password and
 * the auto-login / save-password choices.
 */
public class ZtLoginConfig {

	/**
	 * Only setters are shown; ZtLoginHelper fills these from the config file.
	 */
	private String mUserName;
	private String mPassword;
	private boolean mAutoLogin;
	private boolean mSavePassword;

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public void setmPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	public void setmAutoLogin(boolean mAutoLogin) {
		this.mAutoLogin = mAutoLogin;
	}

	public void setmSavePassword(boolean mSavePassword) {
		this.mSavePassword = mSavePassword;
	}
}
