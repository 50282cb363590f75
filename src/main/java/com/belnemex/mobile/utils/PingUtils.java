package com.belnemex.mobile.utils;

import java.io.IOException;

public class PingUtils {

    /**
     * The host pinged to tell whether the network is up; a setting, so a run can point it at
     * this machine.
     */
    public static String HOST = "www.baidu.com";

    /**
     * Blocks until the ping process exits, so it must not run on the UI thread.
     */
    private void ping(PingResult pingResult) {

        StringBuilder s = new StringBuilder()
                .append("ping -c 3 -w 100")
                .append(" ")
                .append(HOST);
        Process mProcess = null;
        try {

            mProcess = Runtime.getRuntime().exec(s.toString());
            if (mProcess.waitFor() == 0) {
                pingResult.success();
            } else {
                pingResult.failed();
            }
        } catch (IOException | InterruptedException e) {
            pingResult.failed();
        } finally {
            // destroy also closes the process's streams
            if (mProcess != null) {
                mProcess.destroy();
            }
        }

    }

    /**
     * Runs the check on a new thread. The callbacks are invoked on that background thread, not the
     * caller's.
     */
    public void pingNet(final PingResult pingResult) {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ping(pingResult);
            }
        });
        mThread.start();

    }


    public interface PingResult {
        void success();

        void failed();
    }


}
