package com.ralredex.mingli.safeverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SafeManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<JSONObject> reports = new ArrayList<>();

    private JSONObject envWith(IBinder checkService) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CheckService.class),
                new ComponentName(app, CheckService.class), checkService);
        SafeManager.env(app, reports::add);
        MainLoop.until(() -> !reports.isEmpty(), 5000);
        return reports.get(0);
    }

    @Test
    public void envReportsTheChecksOnRobolectricsDevice() throws Exception {
        // SafeManager loads the "native-lib" stand-in as it starts; the bound CheckService answers the emulator check
        JSONObject env = envWith(Robolectric.buildService(CheckService.class).create().get().onBind(null));

        assertEquals("armeabi-v7a", Build.CPU_ABI);
        // on an x86 host the service sees an Intel/AMD processor under the ARM ABI: an emulator, cpu "x86"
        assertTrue(env.getInt("virtual") == 1 && env.getString("cpu").equals("armeabi-v7a")
                || env.getInt("virtual") == 0 && env.getString("cpu").equals("x86"));
        assertTrue(env.get("root") instanceof Boolean);
        assertEquals("0", env.getString("imei"));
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
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        try {
            reports.clear();
            shadowOf(app).clearStartedServices();
            SafeManager.env(app, reports::add);
            assertEquals(1, reports.size());
            assertEquals(1, reports.get(0).getInt("virtual"));
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
    }
}
