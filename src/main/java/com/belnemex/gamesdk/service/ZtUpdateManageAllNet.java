/*
 * Downloads a URL to a local file on a background thread, resuming from the bytes already on disk,
 * and reports each stage as messages to a ZtUpdateHandler. startDownload picks a task key,
 * registers the thread and runs download. download builds the connection with merged headers,
 * picks the file path, sets a Range for resume, follows one 301/302 at most, and hands the final
 * connection to writeDownLoadFile for the copy loop and progress. All state lives in static
 * synchronized maps keyed by the task key and shared by every instance, so stopURLConnection and
 * the getters can reach a running task from another thread. Messages carry the task key in arg1
 * and a status or error code in arg2: -1 network, URL or HTTP failure, -2 protocol, -4 file, -5 no
 * connection, -7 disk space, -100 anything else.
 */
package com.belnemex.gamesdk.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

@SuppressLint("UseSparseArrays")
public class ZtUpdateManageAllNet {// 处理网络传输
	private static final String TAG = "ZtUpdateManageAllNet";
	
	private static final int TIME_OUT = 30 * 1000;
	
	/**
	 * Current connection per task key. Once a redirect is made it holds the redirected connection;
	 * stopURLConnection and getConnection read it.
	 */
	private static Map<Integer, HttpURLConnection> mConnectionMap = Collections.synchronizedMap(new HashMap<Integer, HttpURLConnection>());
	/**
	 * Final local path per task key. It is stored only after the read loop ends, so getFilePath
	 * returns null while a download runs or when it failed before writing.
	 */
	private static Map<Integer, String> mFilePath = Collections.synchronizedMap(new HashMap<Integer, String>());
	/**
	 * Expected full file size per task key, which is the bytes kept plus this response's length.
	 * It is set only when that total is at least one.
	 */
	private static Map<Integer, Long> mDownloadFilesSizeMap = Collections.synchronizedMap(new HashMap<Integer, Long>());
	/**
	 * Download thread per task key. handlerException reports only while the key is here, so once
	 * clearDownload has removed a stopped task, the interrupted read sends no further error.
	 */
	private static Map<Integer, Thread> mThreadMap = Collections.synchronizedMap(new HashMap<Integer, Thread>());
	/**
	 * Encoded request headers of the last connection built for a task. A redirect reads them back
	 * to build a fresh connection, and they are dropped once writing starts.
	 */
	private static Map<Integer, HashMap<String, Object>> mHttpHeaderMap = Collections.synchronizedMap(new HashMap<Integer, HashMap<String, Object>>());
	private static Map<Integer, Map<String, List<String>>> mHeaderFieldsMap = Collections.synchronizedMap(new HashMap<Integer, Map<String, List<String>>>());
	/**
	 * Pause in milliseconds before each progress report; zero or less reports without a pause. It
	 * is static, so it applies to every running task.
	 */
	private static long mIntervalTime = 0;
	private static boolean isAddHeadFieldsMap = false;
	/**
	 * Scale of the progress value: with 100 it is a percent, and with 1000 it counts tenths of a
	 * percent.
	 */
	private static int PERCENT = 100; 
	protected void setIntervalTime(long intervalTime) {
		mIntervalTime = intervalTime;
	}
	public void setPercent(int percent) {
		PERCENT = percent;
	}
	
	public HttpURLConnection getConnection(int sessionId) {//返回连接
		return mConnectionMap.get(sessionId);
	}
	
	public Map<String, List<String>> getHeaderFieldsMap(int taskKey) {//http响应头
		return mHeaderFieldsMap.get(taskKey);
	}
	public void setAddHeadFieldsMap(boolean addHeadFieldsMap) {
		isAddHeadFieldsMap = addHeadFieldsMap;
	}
	
	public String getFilePath(int keyValue) {
		return mFilePath.get(keyValue);
	}
	
	/**
	 * Does nothing until download has stored the connection, which happens just before the first
	 * request is sent; until then the thread keeps running.
	 */
	protected void stopURLConnection(int sessionId, ZtUpdateHandler handler) {//根据是否存在，关闭链接
		HttpURLConnection connection = mConnectionMap.get(sessionId);
		if (connection != null) {
			try {
				clearDownload(connection, sessionId, handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * exceptionTag goes into arg2 and the exception itself becomes the message object.
	 */
	private void handlerException(int threadKey, Exception exception,
			int exceptionTag, ZtUpdateHandler handler) {//报错
		if (mThreadMap.containsKey(Integer.valueOf(threadKey))) {
			exception.printStackTrace();
			sendMessage(ZtUpdateHandler.EXCEPTION, threadKey, exceptionTag, exception, 0,
					handler);
		}
	}
	
	/**
	 * Locks on the connection so two callers cannot tear down the same task at once. CLEAR_CONNECT
	 * goes out with a 50 ms delay, and only when a handler is passed, as on the stop path.
	 */
	private void clearDownload(HttpURLConnection connection,
			int taskKey, ZtUpdateHandler handler) {//下载停止
		if (connection == null) {
			return;
		}
		synchronized (connection) {
			try {
				Thread thread = mThreadMap.get(Integer.valueOf(taskKey));
				if (thread != null) {//存在下载线程
					thread.interrupt();
					mThreadMap.remove(Integer.valueOf(taskKey));
				}
				if (connection != null) {//断开连接
					connection.disconnect();
				}
				mConnectionMap.remove(Integer.valueOf(taskKey));//移除该connection
				if (handler != null) {
					sendMessage(ZtUpdateHandler.CLEAR_CONNECT, taskKey, 0, null, 50, handler);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the key at once, and results arrive later as handler messages tagged with it.
	 * isReload true discards any partial file; false resumes from it.
	 */
	protected int startDownload(final String url, final String path, final boolean isReload, 
			final HashMap<String, Object> httpHeadMaps, final ZtUpdateHandler handler,
			final Context context) {// 在线程中执行下载
		final int taskKey = getRandomNumber();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				RandomAccessFile randomAccessFile = null;
				HttpURLConnection connection = null;
				boolean isDownLoaded = false;
				try {
					// SocketTimeoutException is caught before its parent IOException, and both
					// report -1. Protocol errors report -2 and any other failure, including a
					// non-String header value, reports -100.
					download(url, path, isReload, httpHeadMaps, handler, context, taskKey, randomAccessFile, connection);
				} catch (ProtocolException e) {
					handlerException(taskKey, e, -2, handler);
				} catch (SocketTimeoutException e) {// 连接超时
					handlerException(taskKey, e, -1, handler);
				} catch (IOException e) {
					handlerException(taskKey, e, -1, handler);
				} catch (Exception e) {
					handlerException(taskKey, e, -100, handler);
				} finally {
					if (isDownLoaded) {
						try {
							randomAccessFile.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					Log.i("ZtUpdateManageAllNet","startDownload: clearDownload");
					clearDownload(connection, taskKey, null);
				}
			}
		});
		// The thread is registered before start, so stop and error reporting can look up its key
		// even when it fails at once.
		mThreadMap.put(Integer.valueOf(taskKey), thread);
		thread.start();
		return taskKey;
	}
	
	/**
	 * Each helper that returns an empty value here has sent its own error message first, so the
	 * early returns add no report of their own.
	 */
	private void download(String url, String path, boolean isReload,
			HashMap<String, Object> headMap, ZtUpdateHandler handler,
			Context context, int taskKey, RandomAccessFile randomAccessFile,
			HttpURLConnection connection) throws IOException {// 执行下载
		HttpURLConnection firstConnection = createHttpURLConnection(
				context, url, headMap, taskKey, handler);
		if (firstConnection == null) {
			Log.e("ZtUpdateManageAllNet","downlaod createHttpURLConnection fail");
			return;
		}
		firstConnection.setInstanceFollowRedirects(false);
		String filePath = handlerUrlAndPath(url, path);
		long fileLength = getCurrentFileLength(filePath, isReload, taskKey, handler);
		Log.i("ZtUpdateManageAllNet","downlaod getCurrentFileLength:" + fileLength);
		if (fileLength == -1L) {
			Log.e("ZtUpdateManageAllNet","downlaod create dowaload file fail");
			return;
		}
		RandomAccessFile file = createRandomAccessFile(filePath,
				taskKey, "CNetHttpTransfer.netGetFile", handler);// 创建随机访问文件
		if (file == null) {
			Log.e("ZtUpdateManageAllNet","downlaod createRandomAccessFile fail");
			return;
		}
		firstConnection.setRequestMethod("GET");
		// Example: with 1000 bytes on disk the request asks for bytes=999-. writeDownLoadFile then
		// truncates the file to 999 bytes and writes from there, so the last kept byte is fetched
		// again.
		if (fileLength > 0L) {
			fileLength -= 1;
			// 设置从哪拖动到哪里的范围
			firstConnection.setRequestProperty("RANGE", "bytes=" + fileLength
					+ "-");
		}
		// Stored before connecting, so stopURLConnection can disconnect a request that is still
		// waiting on the server.
		mConnectionMap.put(taskKey, firstConnection);// 一条连接
		// Request headers, Range included, are read before connect so they can be copied onto a
		// redirect connection.
		Map<String, List<String>> requestMap = firstConnection.getRequestProperties();// 请求头文件
		int responseCode = getResponseCode(taskKey, firstConnection,
				"CNetHttpTransfer.netGetFile", handler);
		HttpURLConnection redirectConnection = getRedirectConnection(
				context, url, firstConnection, responseCode,
				taskKey, handler, "GET", requestMap);
		// Response headers are kept for getHeaderFieldsMap only when setAddHeadFieldsMap(true) was called.
		addHeaderFields2Map(taskKey, redirectConnection.getHeaderFields());
		writeDownLoadFile(filePath, file, redirectConnection,
				fileLength, taskKey, handler);
	}
	
	private void writeDownLoadFile(String filePath,
			RandomAccessFile randomFile,
			HttpURLConnection connection, long oldLength,
			int taskKey, ZtUpdateHandler handler) throws IOException {
		// The stored headers are needed only to build a redirect connection, and that step is
		// already over by now.
		mHttpHeaderMap.remove(Integer.valueOf(taskKey));
		int responseCode = connection.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
			// A 200 answer ignored the Range and brings the whole file, so it is written from the start.
			if (responseCode == HttpURLConnection.HTTP_OK)
				oldLength = 0L;
			// Example: resuming at 999 bytes with a 206 body of 4001 bytes gives a totalLength of
			// 5000. If the server gives -1 and nothing is kept, the total is below one and
			// progress is turned off.
			long contentLength = connection.getContentLength();
			// When space is short, isMemoryEnough has already sent the -7 error.
			if (!isMemoryEnough(filePath, contentLength, handler, taskKey)) {
				Log.e("ZtUpdateManageAllNet",
						"writeDownLoadFile disk size is not enough.");
				return;
			}
			long totalLength = contentLength + oldLength;
			InputStream inputStream = connection.getInputStream();
			boolean isGzip = false;
			if (inputStream instanceof GZIPInputStream) {// 是否已是gzip流
				isGzip = true;
			}
			String contentEncoding = connection.getContentEncoding();
			boolean canCountPercent = true;
			// The stream is wrapped for gzip only when the server declares gzip and available()
			// reports bytes. Progress is then off, since the content length counts compressed
			// bytes.
			int size = inputStream.available();
			if ((contentEncoding != null) && (contentEncoding.toLowerCase().indexOf("gzip") != -1) && (size > 0)) {
				inputStream = new GZIPInputStream(inputStream);
				canCountPercent = false;
				isGzip = true;
			}
			if (totalLength < 1L)
				canCountPercent = false;
			else
				mDownloadFilesSizeMap.put(Integer.valueOf(taskKey), Long.valueOf(totalLength));
			// Drops any bytes past the resume point before writing, so a longer leftover file
			// keeps no stale tail. With a 200 answer the point is 0, which empties the file.
			if (oldLength >= 0L) {
				long fileLength = randomFile.length();
				if (fileLength > oldLength)
					randomFile.setLength(oldLength);
				randomFile.seek(oldLength);
			}
			byte[] buffer = new byte[8192];
			int readLength = 0;
			int currentPercent = 0;
			long receiveLength = oldLength;

			while ((readLength = inputStream.read(buffer)) > 0) {//'Read'从InputStream中读取一些byte，并且以一个整数形式返回读取的byte数，读取到缓冲
				randomFile.write(buffer, 0, readLength);
				receiveLength += readLength;
				if ((canCountPercent)
						&& ((handler.onlyPercentCallback != null) || (handler.detailPercentCallback != null))) {
					// Example: with PERCENT 100, a total of 5000 and 1250 bytes received, the
					// value is 25. A report is sent only when the value rises, so a read that
					// crosses several steps sends one report.
					int percent = (int) (PERCENT * receiveLength / totalLength);
					if (percent > currentPercent) {
						// The sleep runs on the download thread, so it also slows the reading
						// itself.
						if (mIntervalTime > 0L)
							SystemClock.sleep(mIntervalTime);
						currentPercent = percent;
						sendMessage(ZtUpdateHandler.ONLY_PERCENT, taskKey, currentPercent, null, 0L, handler);
						if (handler.detailPercentCallback != null)
							sendPercent(percent, totalLength, taskKey, handler);
					}
				}
			}
			// The path is stored before the size check below, so it is set even when that check
			// reports an error.
			mFilePath.put(Integer.valueOf(taskKey), filePath);
			randomFile.close();
			inputStream.close();
			// Sizes are compared only when the total is known and the body is not gzip. With gzip
			// the bytes written are decompressed and would not match the header length.
			if ((receiveLength != totalLength) && (totalLength > 0L) && (!isGzip)) {
				Log.w("writeFile", "file error!");
				sendMessage(ZtUpdateHandler.EXCEPTION, taskKey, -4, null, 0L, handler);
			} else {
				Log.d("writeFile", "success!");
				sendMessage(ZtUpdateHandler.SUCCESS, taskKey, 0, null, 0L, handler);
			}
		} else
			sendMessage(ZtUpdateHandler.EXCEPTION, taskKey, -1, null, 0L, handler);
	}
	
	/**
	 * The message object is a two-element Long array: the progress value and the expected total
	 * size.
	 */
	private void sendPercent(long percent, long allLength, int taskKey,
			ZtUpdateHandler handler) {
		sendMessage(ZtUpdateHandler.DOWNLOAD_PERCENT, taskKey, 0, new Long[] { Long.valueOf(percent),
				Long.valueOf(allLength) }, 0L, handler);
	}
	
	/**
	 * Free space is available blocks times block size. The check passes when the filesystem
	 * reports zero blocks.
	 */
	private boolean isMemoryEnough(String filePath, long length,
			ZtUpdateHandler handler, int taskKey) {
		StatFs statFs = new StatFs(filePath);
		if (statFs != null) {
			long blockSize = statFs.getBlockSize();
			long availableBlocks = statFs.getAvailableBlocks();
			long availableSize = availableBlocks * blockSize;
			Log.i("ZtUpdateManageAllNet","isMemoryEnough Memory Available: "
					+ availableSize + " = " + availableSize + "B");
			if ((statFs.getBlockCount() > 0) && (availableSize < length)) {
				sendMessage(ZtUpdateHandler.EXCEPTION, taskKey, -7, null, 0L, handler);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Receives the headers of the final response, after any redirect.
	 */
	private void addHeaderFields2Map(int taskKey,
			Map<String, List<String>> headerFields) {
		if (isAddHeadFieldsMap)
			mHeaderFieldsMap.put(Integer.valueOf(taskKey), headerFields);
		return;
	}
	
	private HttpURLConnection getRedirectConnection(Context context,
			String url, HttpURLConnection connection,
			int responseCode, int taskKey, ZtUpdateHandler handler,
			String method, Map<String, List<String>> headerMap) throws IOException {// 处理301/302重定向
		HttpURLConnection redirectConnection = connection;
		// Only 301 and 302 are followed, and only once. Automatic redirects are switched off in
		// download, so this is the only redirect step. The headers set on the first request,
		// including Range, are copied onto the new one.
		if ((responseCode == HttpURLConnection.HTTP_MOVED_PERM) || (responseCode == HttpURLConnection.HTTP_MOVED_TEMP)) {
			connection.disconnect();
			String location = connection.getHeaderField("location");
			// 设置重定向
			location = getRedirectUrl(location, url).replace(" ", "%20");
			// Reuses the headers encoded for the first connection, so caller headers also reach
			// the redirect target.
			HashMap<String, Object> httpHeaderMap = mHttpHeaderMap.get(Integer.valueOf(taskKey));
			redirectConnection = createHttpURLConnection(context, location, httpHeaderMap, taskKey, handler);
			Iterator<Entry<String, List<String>>> iterator = headerMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, List<String>> entry = iterator.next();
				String key = entry.getKey();
				List<String> values = entry.getValue();
				// Only the first value of each request header is copied.
				redirectConnection.setRequestProperty(key,
						values.get(0));
			}
			sendMessage(ZtUpdateHandler.HTTP_REDIRECT, taskKey, 0, redirectConnection.getURL()
					.toString(), 0L, handler);
			redirectConnection.setRequestMethod(method);
			redirectConnection.connect();
			int code = redirectConnection.getResponseCode();
			sendMessage(ZtUpdateHandler.HTTP_RESPONSE_CODE, taskKey, code, null, 0L, handler);
		}
		// Without a redirect, the first connection is stored again under the same key.
		mConnectionMap.put(Integer.valueOf(taskKey), redirectConnection);// 添加具体一条
		return redirectConnection;
	}
	
	private String getRedirectUrl(String locationUrl, String oldUrl) throws MalformedURLException {// 重定向的url
		if (locationUrl == null)
			return locationUrl;
		if ((locationUrl.startsWith("http://"))
				|| (locationUrl.startsWith("https://")))
			return locationUrl;
		if ((oldUrl.startsWith("http://"))
				|| (oldUrl.startsWith("https://"))) {
			return new URL(new URL(oldUrl), locationUrl).toString();
		}
		return locationUrl;
	}
	
	/**
	 * Connects here, so connect timeouts surface from this call as SocketTimeoutException. A code
	 * of -1 means the response was not valid HTTP, and it is not reported.
	 */
	private int getResponseCode(int taskKey, HttpURLConnection connection, 
			String tag, ZtUpdateHandler handler) throws IOException {// 相应码(连接到服务器)
		connection.connect();
		int code = connection.getResponseCode();
		if (code != -1)
			sendMessage(ZtUpdateHandler.HTTP_RESPONSE_CODE, taskKey, code, null, 0L, handler);
		return code;
	}
	
	/**
	 * Returns null when the connection cannot be created or the URL cannot be parsed, after
	 * sending a message for that case.
	 */
	private HttpURLConnection createHttpURLConnection(Context context,
			String url, HashMap<String, Object> headMap, 
			int taskKey, ZtUpdateHandler handler) {// 建立http(网络链接)
		String escapedUrl = url.replace(" ", "%20");
		String encodedUrl = handlerString(escapedUrl);
		HttpURLConnection connection = null;
		try {
			URL urlObject = new URL(encodedUrl);// 构造url
			String host = urlObject.getHost();// 获得主机名，端口号..
			// A host that still contains ":port" is split, and the URL is rebuilt with an explicit
			// port. A non-numeric port throws NumberFormatException, which goes to the handler as an
			// error, and the method then returns null.
			if ((host != null) && (host.indexOf(":") != -1)) {// 主机名中带有端口号
				String[] hostParts = host.split(":");
				urlObject = new URL(urlObject.getProtocol(), //协议
						hostParts[0], //主机名
						Integer.parseInt(hostParts[1]), //端口号
						urlObject.getFile()); 
			}
			connection = ZtBaseNet
					.createConnection(context, urlObject);
			if (connection == null) {
				sendMessage(ZtUpdateHandler.HTTP_CREATE_CONNECTION, taskKey, -5, null, 0L, handler);
				return null;
			} else {
				sendMessage(ZtUpdateHandler.HTTP_CREATE_CONNECTION, taskKey, 0, null, 0L, handler);
				connection.setConnectTimeout(TIME_OUT);
				connection.setReadTimeout(TIME_OUT);
				HashMap<String, Object> encodeHttpMap = getHttpHeadMap(headMap);
				Iterator<Entry<String, Object>> iterator = encodeHttpMap
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, Object> entry = iterator.next();
					Object value = entry.getValue();
					String key = entry.getKey().toUpperCase();// 大写
					// Boolean values under the four known keys set connection flags, and Boolean
					// values under other keys are ignored. Any non-Boolean value is cast to
					// String, so a value of another type throws and ends the task with -100.
					if ((value instanceof Boolean)) {
						if (key.equals("DOINPUT"))
							connection.setDoInput(Boolean.valueOf(
									value.toString()).booleanValue());
						else if (key.equals("DOOUTPUT"))
							connection.setDoOutput(Boolean.valueOf(
									value.toString()).booleanValue());
						else if (key.equals("USECACHES"))
							connection.setUseCaches(Boolean.valueOf(
									value.toString()).booleanValue());
						else if (key.equals("ALLOWUSERINTERACTION"))
							connection
									.setAllowUserInteraction(Boolean.valueOf(
											value.toString())
											.booleanValue());
					} else {
						connection.setRequestProperty(key, (String) value);
					}
				}
				mHttpHeaderMap.put(Integer.valueOf(taskKey), encodeHttpMap);
			}
		} catch (NumberFormatException e) {
			handlerException(taskKey, e, -100, handler);
		} catch (MalformedURLException e) {
			handlerException(taskKey, e, -1, handler);
		}
		return connection;
	}
	
	/**
	 * The defaults are put first and caller keys are uppercased into the same map, so a caller's
	 * "Accept" replaces the default ACCEPT value.
	 */
	private HashMap<String, Object> getHttpHeadMap(
			HashMap<String, Object> map) {
		HashMap<String, Object> headHashMap = new HashMap<String, Object>();
		headHashMap.put("ACCEPT", "*/*");//能够接受的返回格式
		headHashMap.put("CONNECTION", "Keep-Alive");//保持连接(长链接)
		headHashMap.put("CONTENT-TYPE", "application/x-www-form-urlencoded");
		headHashMap.put("ACCEPT-LANGUAGE", "zh-cn");
		headHashMap.put("ACCEPT-CHARSET", "UTF-8");
		if ((map != null) && (!map.isEmpty())) {
			Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, Object> entry = iterator.next();
				String key = entry.getKey();
				Object value = entry.getValue();
				headHashMap.put(key.toUpperCase(), value);
			}
		}
		return headHashMap;
	}
	
	private RandomAccessFile createRandomAccessFile(String filePath,
			int taskKey, String tag, ZtUpdateHandler handler) {
		try {
			// Mode rw creates the file when it does not yet exist.
			return new RandomAccessFile(filePath, "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			sendMessage(ZtUpdateHandler.EXCEPTION, taskKey, -4, e, 0L,
					handler);
		}
		return null;
	}
	
	private long getCurrentFileLength(String filePath, boolean isReload, 
			int taskKey, ZtUpdateHandler handler) {// 获取已下载的文件长度，失败返回-1
		long length = 0L;
		File file = new File(filePath);
		// With isReload the existing file is deleted and created again empty, so the returned
		// length stays 0 and the download starts from the beginning.
		if (file.exists()) {
			if (isReload) {
				file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					sendMessage(ZtUpdateHandler.EXCEPTION, taskKey, -4, e, 0L,
							handler);
					return -1L;
				}
			} else {
				length = file.length();
				Log.i("ZtUpdateManageAllNet", "getCurrentFileLength:" + length);
			}
		} else
			try {
				// When the parent directory already exists, nothing is created here;
				// createRandomAccessFile opens the file in rw mode later.
				File parentDir = new File(file.getParent());
				if (!parentDir.exists()) {
					parentDir.mkdirs();
					file.createNewFile();
				}
			} catch (IOException e) {
				sendMessage(ZtUpdateHandler.EXCEPTION, taskKey, -4, e, 0L,handler);
				return -1L;
			}
		return length;
	}
	
	private String handlerUrlAndPath(String url, String path) {
		int index = path.lastIndexOf("/");
		int queryIndex = url.lastIndexOf("?");
		if (index != -1) {
			String fileName = path.substring(index + 1);
			if (fileName.indexOf(".") != -1) {
				String dirPath = path.substring(0, index + 1);
				if ((dirPath != null) && (dirPath.length() > 0)) {
					File dir = new File(dirPath);
					if (!dir.exists())
						dir.mkdirs();
				}
				return path;
			}
		}
		if ((path != null) && (path.length() > 0)) {
			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
		}
		if (queryIndex != -1) {
			String query = url.substring(queryIndex + 1);
			if (query.indexOf(".") != -1)
				return path + "/" + query;
		} else {
			index = url.lastIndexOf("/");
			if (index != -1) {
				String urlFileName = url.substring(index + 1);
				return path + "/" + urlFileName;
			}
		}
		return path + "/untitle";
	}
	
	/**
	 * ASCII characters pass through unchanged. Each character above 0x7F is turned into its UTF-8
	 * bytes, rebuilt into a String and passed through URLEncoder.encode before it is appended.
	 */
	private String handlerString(String url) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if ((c >= 0) && (c <= '\u007f')) {
				stringBuffer.append(c);//添加字符到序列，以toString()返回
			} else {
				byte[] bytes = new byte[0];
				try {
					bytes = Character.toString(c).getBytes("UTF-8");//编码
				} catch (Exception e) {
				}
				for (int j = 0; j < bytes.length; j++) {
					int value = bytes[j];
					if (value < 0)
						value += 256;
					bytes[j] = (byte)value;
				}
				stringBuffer.append(URLEncoder.encode(new String(bytes)));
			}
		}
		return stringBuffer.toString();
	}
	
	/**
	 * Starts from a value in 0 to 999 and steps upward past 0 and past any key in use by a
	 * connection or thread, so with many tasks a key can go above 999.
	 */
	private int getRandomNumber() {//取得随机数
		int random = (int) (1000.0D * Math.random());
		while (mConnectionMap.containsKey(Integer.valueOf(random)) || mThreadMap.containsKey(Integer.valueOf(random)) || (random == 0))
			random++;
		return random;
	}
	
	/**
	 * A zero delay becomes 10 ms. A null handler drops the message without error.
	 */
	private void sendMessage(int what, int arg1, int arg2,
			Object obj, long delayTime, ZtUpdateHandler handler) {
		if (handler != null)
			handler.sendMessageDelayed(handler.obtainMessage(
					what, arg1, arg2, obj),
					delayTime == 0L ? 10L : delayTime);
	}
}
