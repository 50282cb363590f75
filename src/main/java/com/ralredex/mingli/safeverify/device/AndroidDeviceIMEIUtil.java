package com.ralredex.mingli.safeverify.device;

import android.os.Build;

/**
 * Only the CPU ABI is read here, from Build, with no permission needed.
 */
public class AndroidDeviceIMEIUtil {

    /**
     * 设备的主 CPU ABI, 如 "arm64-v8a" 或 "x86"
     */
    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }
}
