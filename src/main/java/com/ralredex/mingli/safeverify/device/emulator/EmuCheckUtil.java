package com.ralredex.mingli.safeverify.device.emulator;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.ralredex.mingli.safeverify.device.BatteryChangeReceiver;

import java.io.File;

public class EmuCheckUtil {

    /**
     * All lower case, and matched as substrings of the joined Build fields, so any field that
     * contains one, for example a model with "nox" in it, counts.
     */
    private static final String[] BUILD_SIGNS = {"generic", "emulator", "google_sdk", "sdk_gphone",
            "sdk built for", "genymotion", "goldfish", "ranchu", "vbox86", "nox", "ttvm"};

    private static final String[] QEMU_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/dev/goldfish_pipe",
            "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};

    /**
     * 可能运行在模拟器中: 构建信息或 qemu 文件带模拟器特征, 或既没有光线传感器, 电池又是模拟器那样一直充电停在 50%/100%
     */
    public static boolean mayOnEmulator(Context context) {
        String build = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.MANUFACTURER + " "
                + Build.BRAND + " " + Build.HARDWARE + " " + Build.PRODUCT).toLowerCase();
        for (String sign : BUILD_SIGNS) {
            if (build.contains(sign)) {
                return true;
            }
        }
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // A light sensor is taken as a sign of a real device; the battery test is reached only
        // without one.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
            return false;
        }
        // The battery state is read from the sticky broadcast, without keeping a receiver registered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        BatteryChangeReceiver receiver = new BatteryChangeReceiver();
        receiver.onReceive(context, battery);
        // Only exact levels count: charging at 49 or 99 is not an emulator sign.
        return receiver.isCharging() && (receiver.getCurrentLevel() == 50 || receiver.getCurrentLevel() == 100);
    }
}
