/*
 * Loads saved login settings from a JSON file on external storage into fields. The constructor
 * sets the defaults used when the file or a key is missing. Call initConfig before the getters: it
 * returns false and keeps the defaults when the file is absent, external storage is missing, or
 * reading or parsing fails. The file path is getDefaultFilePath plus ".json", and building it
 * creates the directory.
 */
package com.belnemex.gamesdk.loginInfo;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.belnemex.gamesdk.base.CommonFunctionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置信息文件管理器
 * 
 */

public class ZtManagerLoginConfig {
	public String getmFileName() {
		return mFileName;
	}

	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmAutoLoginSign() {
		return mAutoLoginSign;
	}

	public void setmAutoLoginSign(String mAutoLoginSign) {
		this.mAutoLoginSign = mAutoLoginSign;
	}

	public boolean isAutoLogin() {
		return isAutoLogin;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	public boolean isSavePassword() {
		return isSavePassword;
	}

	public void setSavePassword(boolean isSavePassword) {
		this.isSavePassword = isSavePassword;
	}

	public String getmSimNum() {
		return mSimNum;
	}

	public void setmSimNum(String mSimNum) {
		this.mSimNum = mSimNum;
	}

	public long getmMarkTime() {
		return mMarkTime;
	}

	public void setmMarkTime(long mMarkTime) {
		this.mMarkTime = mMarkTime;
	}

	// /////////////////////////////////////////////////////////////////////////

	protected String mFileName;

	protected String mUserName;
	protected String mAutoLoginSign;
	protected boolean isAutoLogin;
	protected boolean isSavePassword;
	protected String mSimNum;
	protected long mMarkTime;

	// /////////////////////////////////////////////////////////////////////////
	private static final String CONFIG_PATH = "wdcommplatform/preference";
	/**
	 * With a null file name the file actually read is config.xml.json.
	 */
	private static final String CONFIG_FILE_NAME = "config.xml";

	// /////////////////////////////////////////////////////////////////////////
	public ZtManagerLoginConfig(String fileName) {
		// A null name selects CONFIG_FILE_NAME in getDefaultFilePath.
		mFileName = fileName;

		mUserName = "";
		mAutoLoginSign = "";
		isAutoLogin = false;
		isSavePassword = false;
		mSimNum = "";
		mMarkTime = 0;
	}

	public boolean initConfig() {
		String filePath = getFilePath();
		File file = new File(filePath);
		if (file.exists()) {
			// Existence and the SD card are checked again inside before the file is read.
			return initConfigExistFile();
		}
		return initConfigNotExistFile();
	}

	private boolean initConfigExistFile() {
		if (!CommonFunctionUtils.isSDCardExist()) {
			return false;
		}

		String filePath = getFilePath();
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		try {
			FileInputStream is = new FileInputStream(file);
			String str = inputStream2String(is);
			is.close();

			// Invalid JSON throws here before any field is assigned, so the earlier values stay.
			JSONObject obj = new JSONObject(str);
			// Each missing key falls back to the same default the constructor sets.
			mUserName = obj.optString("userName", "");
			mAutoLoginSign = obj.optString("autoLoginSign", "");
			isAutoLogin = obj.optBoolean("autoLogin", false);
			isSavePassword = obj.optBoolean("isSavePassword", false);
			mSimNum = obj.optString("simNum", "");
			mMarkTime = obj.optLong("markTime", 0);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	private static String inputStream2String(InputStream in) throws IOException {
		int total = 0;
		byte[] bytes = new byte[1024];
		while (true) {
			// Reads into the unused tail of the buffer, so each read appends to earlier ones.
			int count = in.read(bytes, total, bytes.length - total);
			// Decoding happens only once the whole file is read, so a UTF-8 character split across
			// two reads stays intact.
			if (count == -1) {
				// end of stream
				return new String(bytes, 0, total, "UTF-8");
			}
			total += count;
			// Grows by 1024 when full, e.g. a 1500-byte file fills 1024 bytes, grows to 2048, then
			// reads 476 more.
			if (bytes.length == total) {
				// expand the buffer.
				byte[] expBytes = new byte[bytes.length + 1024];
				System.arraycopy(bytes, 0, expBytes, 0, bytes.length);
				bytes = expBytes;
			}
		}
	}

	/**
	 * Always false, so a missing file reports failure with defaults kept.
	 */
	private boolean initConfigNotExistFile() {
		return false;
	}

	public String getFilePath() {
		return getDefaultFilePath() + ".json";
	}

	@SuppressLint("SdCardPath")
	public String getDefaultFilePath() {
		// An empty path falls back to "/sdcard".
		String sdcard = Environment.getExternalStorageDirectory().getPath();
		if (sdcard == null || sdcard.equals("")) {
			sdcard = "/sdcard";
		}
		File targetDir = new File(sdcard + File.separator + CONFIG_PATH);
		// The result is ignored; the directory may already exist, and every getFilePath call runs
		// this.
		targetDir.mkdirs();

		return targetDir.getPath()
				+ File.separator
				+ ((mFileName == null) ? CONFIG_FILE_NAME : mFileName);
	}
}
