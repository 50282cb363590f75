package com.belnemex.gamesdk.base;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The phone's base info that ZtLoginControl uploads. */
public class PhoneBaseInfoHelper {

    /** The IMEI, "" when the app may not read it. */
    public static String getIMEI(Context context) {
        try {
            // getDeviceId throws SecurityException when the app lacks phone-state permission; it
            // is caught and "" is returned.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** "WIFI", "MOBILE" ... ; "" without a network. */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // getTypeName gives names like "WIFI" or "MOBILE".
        return info == null ? "" : info.getTypeName();
    }

    /** The CPU's highest frequency in kHz, "" when it can't be read. */
    public static String getMaxCpuFreq() {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            // The file holds one number in kHz, e.g. "2016000" for 2.016 GHz.
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    public static int getNumCores() {
        // Counts the processors currently available to the VM, which may be fewer than the cores
        // present.
        return Runtime.getRuntime().availableProcessors();
    }

    /** Total memory in bytes. */
    public static String getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is available from API 16 on.
        return String.valueOf(info.totalMem);
    }

    /** {model, Android version}. */
    public static String[] getSysVersion(Context context) {
        return new String[]{Build.MODEL, Build.VERSION.RELEASE};
    }
}
