package com.belnemex.mobile.update;

import android.os.Environment;

import com.belnemex.gamesdk.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (the new game package) into a folder of external storage on a background
 * thread, reporting progress; the listener is called on that thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;

    public interface OnDownloadListener {
        void onDownloadSuccess(String filePath);

        /**
         * @param progress percent done, 0..100
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * The file name is the url's last path segment.
     */
    public String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Saves url to external storage/saveDir/name from getNameFromUrl.
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
                File file = new File(dir, getNameFromUrl(url));
                try {
                    // If the folder can't be made, FileOutputStream throws and the failure path
                    // runs.
                    dir.mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // This is -1 when the server sends no length, or more than int range; progress
                    // then stays at 0 until success.
                    long total = conn.getContentLength();
                    long sum = 0;
                    int last = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int len; (len = in.read(buf)) != -1; ) {
                            out.write(buf, 0, len);
                            sum += len;
                            // The long arithmetic keeps large files from overflowing, for example
                            // 5,000,000 of 20,000,000 bytes gives 25.
                            int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            // Reported only when the percent changes, so at most 101 calls instead
                            // of one per 8 KB buffer.
                            if (progress != last) {
                                last = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    } finally {
                        // The try-with-resources streams are closed before this finally runs.
                        conn.disconnect();
                    }
                    // Reached only after the file stream is closed, so the file is complete.
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    Log.i("belnemex", "download fail : " + url + " " + e);
                    // A partial file is removed before failure is reported.
                    file.delete();
                    listener.onDownloadFailed();
                }
            }
        }).start();
    }
}
