package com.belnemex.gamesdk.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.belnemex.gamesdk.statistics.util.Util;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.statistics.entity.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Properties;

/**
 * Device and package helpers. The channel ids (agent u_id, site s_id, corps c_id) come from the
 * channel file the host app ships, assets/config.ini ("key=value" lines); "0" where it names none.
 */
public class CommonFunctionUtils {

    private static String readConfig(Context context, String key) {
        Properties config = new Properties();
        // The file is opened and parsed on every call; try-with-resources closes the asset stream.
        try (InputStream in = context.getAssets().open("config.ini")) {
            config.load(in);
        } catch (IOException e) {
            // no channel file: the package is not a channel package
        }
        // A missing file or key gives "0". trim drops spaces around the value, so "123 " gives
        // "123".
        return config.getProperty(key, "0").trim();
    }

    /** The agent (channel) id from config.ini. */
    public static String getConfigIni(Context context) {
        return readConfig(context, Constants.U_ID);
    }

    /**
     * Returns the same value as getConfigIni.
     */
    public static String getAgentId(Context context) {
        return getConfigIni(context);
    }

    public static String getSiteId(Context context) {
        return readConfig(context, Constants.S_ID);
    }

    public static String getCorpsId(Context context) {
        return readConfig(context, Constants.C_ID);
    }

    public static void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** True on the known emulator builds (generic/goldfish/ranchu/SDK images). */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.startsWith("sdk");
    }

    /** Opens the system installer for the APK (a FileProvider uri from Android 7 on). */
    public static void install(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed when context is not an activity. The read grant lets the installer
        // open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, Util.getApkPkg(context) + ".belnemex.fileProvider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String getAppName(Context context) {
        return ImageUtils.getApplicationName(context);
    }

    /** The device's first non-loopback IPv4 address, null when it has none. */
    public static String getStringIPAdress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped; interface order decides which
                    // address is returned.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** "a.b.c.d" as one number (a is the high byte); 0 for null. */
    public static long ip2int(String ip) {
        long value = 0;
        if (ip != null) {
            for (String part : ip.split("\\.")) {
                value = (value << 8) | Integer.parseInt(part);
            }
        }
        return value;
    }
}
