/*
 * Runs a JSON or bitmap fetch on a shared pool of ten threads, then posts the result, along with
 * ZtHttpUtil.mTotalLength, to the caller's callback through a class-wide Handler.
 */
package com.belnemex.gamesdk.netControl;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZtDownUtil {
	public  static final  int TYPE_JSON=0x00;
	public  static final  int TYPE_IMAGE=0x01;
	private static ExecutorService es = Executors.newFixedThreadPool(10);

	/**
	 * Created with no Looper argument, so it posts to the looper of the thread that first
	 * initializes this class.
	 */
	private static Handler handler = new Handler();
	public static void down(final Context context, final Handler hanlder,
			final int type, final String url, final OnDownComplete onDownComplete) {
		es.execute(new Runnable() {
			@Override
			public void run() {
				Object result=null;
				switch (type) {
				case TYPE_JSON:
					result=ZtHttpUtil.getJSON(url, hanlder, context);
					break;
				case TYPE_IMAGE:
					result=ZtHttpUtil.getBitmap(url, hanlder, context);
					break;
				// An unknown type fetches nothing, but the callback still runs with a null result.
				default:
					break;
				}
				final Object finalResult=result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onDownComplete.downComplete(url, finalResult, ZtHttpUtil.mTotalLength, context);
					}
				});
			}
		});
	}

	public interface OnDownComplete {
		public void downComplete(String name, Object data, int totalLength,
				Context context);
	}
}
