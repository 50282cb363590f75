package com.belnemex.gamesdk.log;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class ZtUploadLog {
	private static final String TAG = ZtUploadLog.class.getSimpleName();

	// ftp服务器地址 (a setting: the host app may point it at its own server)
	public static String SERVER_URL = "203.0.113.10";
	// ftp服务器连接端口
	public static String DEFAULT_PORT = "21";
	// ftp服务器登录用户名
	private static final String LOGIN_NAME = "FTP_USER_PLACEHOLDER";
	// ftp服务器登录密码
	private static final String LOGIN_PASSWORD = "FTP_PASSWORD_PLACEHOLDER";
	// 文件路径
	private static final String PATH = "/var/www/html/falut/html/faultlog";

	/**
	 * Serialises uploads across threads. A second caller waits until the first upload finishes.
	 */
	private static Object lock = new Object();

	/**
	 * 上传日志文件: the log file Log writes after setDebugMode (external storage's
	 * "com.belnemex.mobile" folder) goes to the FTP server's PATH. One upload at a time; nothing
	 * is sent while there is no log. Blocks on the network, so call it off the main thread; a
	 * failed connection throws ftpUpload's RuntimeException.
	 */
	public static void uploadLogFile() {
		synchronized (lock) {
			File root = getExternalRoot();
			// getExternalRoot() returns null when the folder is absent, so together these checks
			// cover any missing log.
			if (root == null || !new File(root, Log.FILE_NAME).exists()) {
				Log.i(TAG, "no log file to upload");
				return;
			}
			boolean uploaded = ftpUpload(SERVER_URL, DEFAULT_PORT, LOGIN_NAME, LOGIN_PASSWORD, PATH,
					root.getPath() + File.separator, Log.FILE_NAME);
			Log.i(TAG, "log uploaded: " + uploaded);
		}
	}

	/**
	 * 上传ftp文件到linux服务器中
	 */
	private static boolean ftpUpload(String url, String port,
			String ftpUserName, String ftpPassword, String FtpRScFolderPath,
			String fileNamePath, String fileName) {
		boolean resultBoolean = false;
		FTPClient ftpClient = new FTPClient();
		try {
			ftpClient.connect(url, Integer.parseInt(port));
			boolean loginResult = ftpClient.login(ftpUserName, ftpPassword);
			int reply = ftpClient.getReplyCode();

			// The file is sent only when login succeeded and the last reply is a positive
			// completion. Otherwise false is returned and nothing is sent.
			if (loginResult && FTPReply.isPositiveCompletion(reply)) {
				// 创建目录
				ftpClient.makeDirectory(FtpRScFolderPath);
				// 切换目录
				ftpClient.changeWorkingDirectory(FtpRScFolderPath);

				// 设置传输数据时用到的缓冲区的大小
				ftpClient.setBufferSize(1024);

				ftpClient.setControlEncoding("UTF-8");
				FileInputStream fileInputStream = null;

				// In passive mode the client opens the data connection itself, which is what works
				// behind NAT and firewalls.
				ftpClient.enterLocalPassiveMode();
				fileInputStream = new FileInputStream(fileNamePath
						+ fileName);

				ftpClient.storeFile(fileName, fileInputStream);
				resultBoolean = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// I/O failures become an unchecked RuntimeException, so callers see an exception
			// rather than false.
			throw new RuntimeException("FTP客户端出错！", e);
		} finally {
			try {
				// disconnect runs on every path, including after a failed connect. If it throws,
				// its RuntimeException replaces any exception raised earlier in the try block.
				ftpClient.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException("关闭FTP连接发生异常！", e);
			}
		}
		return resultBoolean;
	}

	/**
	 * Gets the path for the external storage (typically an SD card)
	 * application's data.
	 * 
	 * @return the path for the external storage application's data
	 */
	private static File getExternalRoot() {
		File retVal = Environment.getExternalStorageDirectory();
		if (retVal != null) {
			// The log folder is not created here, so a missing folder means null and no upload.
			retVal = new File(retVal, "com.belnemex.mobile");
			if (!retVal.exists()) {
				retVal = null;
			}
		}
		return retVal;
	}
}
