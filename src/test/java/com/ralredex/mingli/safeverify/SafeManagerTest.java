package com.ralredex.mingli.safeverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.internal.telephony.IEmulatorCheck;

import com.belnemex.example.MainLoop;
import com.ralredex.mingli.safeverify.device.jni.CheckService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SafeManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<JSONObject> reports = new ArrayList<>();

    private JSONObject envWith(IBinder checkService) {
        // Robolectric hands this binder to any bindService for the CheckService intent, so env
        // reads the given answer.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CheckService.class),
                new ComponentName(app, CheckService.class), checkService);
        SafeManager.env(app, reports::add);
        // The report may come after env returns, so this waits until one arrives, with 5000 as the
        // limit.
        MainLoop.until(() -> !reports.isEmpty(), 5000);
        // Only the first report is read, which is why callers clear reports between calls.
        return reports.get(0);
    }

    /** The emulator-check service's binder, answering as given. */
    private static IBinder check(final boolean emulator) {
        // A local binder: the stub's asInterface returns this object itself, so isEmulator runs
        // in-process.
        return new IEmulatorCheck.Stub() {
            @Override
            public boolean isEmulator() {
                return emulator;
            }
        };
    }

    /**
     * Mapping checked here and below: service says not emulator gives virtual 1, says emulator
     * gives 0, throws RemoteException gives 2.
     */
    @Test
    public void envTakesTheServicesAnswerAnEmulatorAsVirtual0OnX86() throws Exception {
        JSONObject device = envWith(check(false));
        assertEquals(1, device.getInt("virtual"));
        assertEquals(Build.CPU_ABI, device.getString("cpu"));
        // Under Robolectric the report carries imei "0".
        assertEquals("0", device.getString("imei"));

        reports.clear();
        JSONObject emulator = envWith(check(true));
        assertEquals(0, emulator.getInt("virtual"));
        // With an emulator the cpu is reported as "x86" whatever Build.CPU_ABI holds.
        assertEquals("x86", emulator.getString("cpu"));
    }

    @Test
    public void aFailedRemoteCheckIsVirtual2AndAnX86CpuSkipsTheService() throws Exception {
        JSONObject failed = envWith(new IEmulatorCheck.Stub() {
            @Override
            public boolean isEmulator() throws RemoteException {
                throw new RemoteException("check failed");
            }
        });
        assertEquals(2, failed.getInt("virtual"));

        String abi = Build.CPU_ABI;
        // CPU_ABI is a static final field, so it is replaced by reflection. The finally block
        // restores it so later tests see the real value.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        try {
            reports.clear();
            // Forgets earlier service starts, so the null check below sees only this env call.
            shadowOf(app).clearStartedServices();
            SafeManager.env(app, reports::add);
            // On an x86 ABI the single report is already there when env returns, with virtual 1,
            // and no service is started.
            assertEquals(1, reports.size());
            assertEquals(1, reports.get(0).getInt("virtual"));
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
    }

    @Test
    public void theFileScanFindsMatchesInSubdirectoriesToo() throws Exception {
        File root = Files.createTempDirectory("scan").toFile();
        File below = new File(root, "local/bin");
        below.mkdirs();
        new File(root, "su").createNewFile();
        new File(below, "su").createNewFile();
        // Each match is an object whose "path" is absolute, and the scan goes into subdirectories.
        // Comparing as sets ignores their order.
        JSONArray found = SafeManager.getAllFiles(root.getPath(), "su");
        Set<String> paths = new HashSet<>();
        for (int i = 0; i < found.length(); i++) {
            paths.add(found.getJSONObject(i).getString("path"));
        }
        assertEquals(Set.of(new File(root, "su").getAbsolutePath(), new File(below, "su").getAbsolutePath()), paths);
    }
}
