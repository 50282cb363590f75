package com.ralredex.mingli.safeverify.device.jni;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.internal.telephony.IEmulatorCheck;
import com.ralredex.mingli.safeverify.device.ShellAdbUtils;
import com.ralredex.mingli.safeverify.device.emulator.EmuCheckUtil;

/**
 * Answers SafeManager's bound IEmulatorCheck. The native check its package name points to has no
 * library here, so it checks in Java: the emulator signs, and whether the processor under an ARM
 * ABI is in fact an x86 one (a translating emulator), which is why SafeManager then sets cpu "x86".
 */
public class CheckService extends Service {

    /**
     * isEmulator runs on one of this service's binder threads and starts a shell process on every
     * call.
     */
    private final IEmulatorCheck.Stub binder = new IEmulatorCheck.Stub() {
        @Override
        public boolean isEmulator() {
            // execCommand gives "" on failure, so an unreadable cpuinfo reads as not x86 instead
            // of throwing.
            String cpuInfo = ShellAdbUtils.execCommand("cat /proc/cpuinfo", false).successMsg.toLowerCase();
            return EmuCheckUtil.mayOnEmulator(CheckService.this)
                    || cpuInfo.contains("genuineintel") || cpuInfo.contains("authenticamd");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
