package com.valdanor.pap.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.belnemex.game.sdk.MiitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaweiOaidProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> ids = new ArrayList<>();

    @Test
    public void theOaidFromHuaweisServiceReachesTheUpdater() {
        // Action and package must be the ones the provider binds with, or this binder is not
        // handed to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "OpenIdsService"),
                new OpenIdsService.Stub() {
                    @Override
                    public String getOaid() {
                        return "oaid-1234";
                    }
                });
        // Each OAID the helper obtains is passed to ids::add.
        new MiitHelper(ids::add).getDeviceIds(app);
        // The OAID arrives through the main looper, so it is run before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // The id is passed through unchanged, exactly once.
        assertEquals(List.of("oaid-1234"), ids);
    }

    @Test
    public void withoutHuaweisServiceNoIdComes() {
        // With no binding registered, the bind finds no service and the updater is never called,
        // even after the looper runs.
        new MiitHelper(ids::add).getDeviceIds(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ids.isEmpty());
    }
}
