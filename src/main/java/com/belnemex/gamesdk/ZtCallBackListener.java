package com.belnemex.gamesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The platform's listeners and the ones currently set. Login and pay results are sent as the
 * message's what (sendEmptyMessage(code)) from any thread and reach the listener on the main
 * thread.
 */
public class ZtCallBackListener {

    /**
     * These are static, so each kind holds one listener at a time and setting a new one replaces
     * the old.
     */
    public static OnLoginProcessListener mOnLoginProcessListener;
    public static OnPayProcessListener mOnPayProcessListener;
    public static OnCallbackListener mLogoutListener;
    public static OnCallbackListener mChangePasswordListener;
    public static OnCallbackListener mRegisterListener;
    public static OnExitPlatformListener mExitPlatformListener;

    public abstract static class OnLoginProcessListener extends Handler {
        public OnLoginProcessListener() {
            // Bound to the main looper, so a code sent from any thread is handled on the UI
            // thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The result code travels only as msg.what; obj and the arg fields are ignored.
            finishLoginProcess(msg.what);
        }

        public abstract void finishLoginProcess(int code);

        /**
         * handleMessage routes only to finishLoginProcess, so this method is reached by calling it
         * directly.
         */
        public abstract void finishLogoutProcess(int code);
    }

    public abstract static class OnPayProcessListener extends Handler {
        public OnPayProcessListener() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            finishPayProcess(msg.what);
        }

        public abstract void finishPayProcess(int code);
    }

    public interface OnCallbackListener {
        void callback(int code);
    }

    /** Set by ZtControlCenter.setOnExitPlatform; no caller invokes it yet. */
    public interface OnExitPlatformListener {
    }
}
