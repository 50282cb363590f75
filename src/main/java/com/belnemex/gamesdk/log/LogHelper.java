/*
 * Writes timestamped log lines tagged with the thread name to a given PrintStream, with an
 * optional stack trace.
 */
package com.belnemex.gamesdk.log;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogHelper {
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"MM-dd kk:mm:ss.SSS");

	private void log() {
	}

	/**
	 * The static synchronized lock also guards the shared SimpleDateFormat, which is not
	 * thread-safe. A null stream drops the message.
	 */
	public static synchronized void log(PrintStream ps, String level, String tag,
			String msg, Throwable e) {
		if (ps != null) {
			ps.println("[" + sdf.format(new Date()) + "] "
					+ String.format("%-10s ", Thread.currentThread().getName())
					+ level + "/" + tag + " " + msg);
			if (e != null)
				e.printStackTrace(ps);
			ps.flush();
		}
	}
}
