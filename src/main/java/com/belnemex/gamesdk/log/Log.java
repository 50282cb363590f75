package com.belnemex.gamesdk.log;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The SDK's log: every line goes to android.util.Log; after setDebugMode() it is also written,
 * through LogHelper, to a log file under external storage's "com.belnemex.mobile" folder (the
 * folder ZtUploadLog uploads from).
 */
public class Log {
    /** The log file's name in that folder. */
    static final String FILE_NAME = "log.txt";
    /**
     * Null until setDebugMode() opens the file; LogHelper gets it as it is, so before that lines
     * go only to android.util.Log.
     */
    private static PrintStream file;

    public static void setDebugMode() {
        File dir = new File(Environment.getExternalStorageDirectory(), "com.belnemex.mobile");
        // The result is not checked; if the folder is missing the open below throws and only the
        // error is logged.
        dir.mkdirs();
        try {
            // Opened for appending with auto-flush, so lines from earlier runs stay.
            file = new PrintStream(new FileOutputStream(new File(dir, FILE_NAME), true), true, "UTF-8");
        } catch (IOException e) {
            android.util.Log.e("belnemex", "log file not opened", e);
        }
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
        LogHelper.log(file, "I", tag, msg, null);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
        LogHelper.log(file, "D", tag, msg, null);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
        LogHelper.log(file, "E", tag, msg, null);
    }
}
