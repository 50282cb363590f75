/*
 * Dispatches download-state messages to listener callbacks on the handler's looper thread. Senders
 * set msg.what to one of the state constants, arg1 to the component and arg2 to an ID or percent,
 * and put any extra data in obj. handleMessage routes each code to the one matching listener
 * registered through the overloaded setCallBackListener methods. A message whose listener is
 * unset, or whose code is unknown, is dropped without notice.
 */
package com.belnemex.gamesdk.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ZtUpdateHandler extends Handler {
	/** 获取http连接的各种状态的常量 */
	protected final static int HTTP_CREATE_CONNECTION = 0;
	/**
	 * Negative codes mark clearing and failure; the values only need to match what senders put in
	 * msg.what.
	 */
	protected final static int CLEAR_CONNECT = -2;
	protected final static int EXCEPTION = -1;

	protected final static int HTTP_RESPONSE_CODE = 1;

	/** 这个状态只发送百分比 */
	protected final static int ONLY_PERCENT = 2;
	protected final static int SUCCESS = 3;
	protected final static int DOWNLOAD_PERCENT = 4;
	protected final static int HTTP_REDIRECT = 5;

	/** 创建连接的回调 */
	private HttpCreateConnectionCallback httpCreateConnectionCallback;
	private ResponseCodeCallback responseCodeCallback;
	/**
	 * Each listener slot holds one callback, and setting another of the same kind replaces the
	 * previous one.
	 */
	public OnlyPercentCallback onlyPercentCallback;
	public DetailPercentCallback detailPercentCallback;
	private SuccessCallback successCallback;
	private ExceptionCallback exceptionCallback;
	private ClearDownloadCallback clearDownloadCallback;
	public HttpRedirectCallback httpRedirectCallback;

	/**
	 * Binds to the calling thread's Looper, so the callbacks run on that thread.
	 */
	public ZtUpdateHandler() {
		super();
	}

	public ZtUpdateHandler(Looper looper) {
		super(looper);
	}

	public ZtUpdateHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HTTP_CREATE_CONNECTION:
			if (null != httpCreateConnectionCallback)
				httpCreateConnectionCallback.callback(msg.arg1, msg.arg2);
			break;
		case HTTP_RESPONSE_CODE:
			if (null != responseCodeCallback)
				responseCodeCallback.callback(msg.arg1, msg.arg2);
			break;
		case ONLY_PERCENT:
			// Percent updates are delivered only while ZtCheckEnvironment returns a non-null
			// connection for the component in arg1; otherwise the update is dropped.
			if (null != onlyPercentCallback && null != ZtCheckEnvironment.getInstance().getURLConnection(msg.arg1))
				onlyPercentCallback.callback(msg.arg1, msg.arg2);
			break;
		case SUCCESS:
			if (null != successCallback)
				successCallback.callback(msg.arg1, msg.arg2);
			break;
		case EXCEPTION:
			// msg.obj must hold the Exception, or the cast throws ClassCastException on the looper
			// thread.
			if (null != exceptionCallback)
				exceptionCallback.callback(msg.arg1, msg.arg2, (Exception) msg.obj);
			break;
		case DOWNLOAD_PERCENT:
			// msg.obj must be a Long[] holding the current amount at index 0 and the total at
			// index 1; the same connection check as for ONLY_PERCENT applies.
			if (null != detailPercentCallback && null != ZtCheckEnvironment.getInstance().getURLConnection(msg.arg1))
				detailPercentCallback.callback(msg.arg1, ((Long[]) msg.obj)[0], ((Long[]) msg.obj)[1]);
			break;
		case CLEAR_CONNECT:
			if (null != clearDownloadCallback
					){
				clearDownloadCallback.callback(msg.arg1);
			}
			break;
		case HTTP_REDIRECT:
			if (null != httpRedirectCallback){
				// msg.obj carries the redirect target as a String.
				httpRedirectCallback.callback(msg.arg1, (String) msg.obj);
			}
			break;
		default:
			break;
		}
	}

	/** 获取http连接的实现方法 */
	public interface HttpCreateConnectionCallback {
		public void callback(int component, int ID);
	}

	public interface ResponseCodeCallback {
		public void callback(int component, int ID);
	}

	public interface HttpRedirectCallback {
		public void callback(int component, String url);
	}

	public interface OnlyPercentCallback {
		public void callback(int component, int percent);
	}

	public interface SuccessCallback {
		public void callback(int component, int apkID);
	}
	/** 停止下载器销毁当前下载组件的当前所有任务 */
	public interface ClearDownloadCallback {
		public void callback(int component);
	}

	public interface ExceptionCallback {
		public void callback(int component, int apkID, Exception e);
	}

	public interface DetailPercentCallback {
		public void callback(int component, long current, long total);
	}

	/** 设置http连接的回调方法的实现 */
	public void setCallBackListener(HttpCreateConnectionCallback callback) {
		httpCreateConnectionCallback = callback;
	}

	public void setCallBackListener(ResponseCodeCallback callback) {
		responseCodeCallback = callback;
	}

	public void setCallBackListener(OnlyPercentCallback callback) {
		onlyPercentCallback = callback;
	}

	public void setCallBackListener(SuccessCallback callback) {
		successCallback = callback;
	}

	public void setCallBackListener(ExceptionCallback callback) {
		exceptionCallback = callback;
	}

	public void setCallBackListener(ClearDownloadCallback callback) {
		clearDownloadCallback = callback;
	}

	public void setCallBackListener(DetailPercentCallback callback) {
		detailPercentCallback = callback;
	}

	public void setCallBackListener(HttpRedirectCallback callback) {
		httpRedirectCallback = callback;
	}
}
