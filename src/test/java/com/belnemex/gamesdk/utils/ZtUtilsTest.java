package com.belnemex.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.belnemex.gamesdk.ZtLoginControl;
import com.belnemex.gamesdk.net.model.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZtUtilsTest {

    @Test
    public void savedAccountsKeepOneEntryPerAccountNewestLast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZtLoginControl.addInfoToSharePreferences(app, "alice", "p1");
        ZtLoginControl.addInfoToSharePreferences(app, "bob", "p2");
        // Saving alice again replaces her entry and moves it last, giving two entries: bob, then
        // alice with p3. belnemex_account holds the last account saved.
        ZtLoginControl.addInfoToSharePreferences(app, "alice", "p3");

        // read back as ZtLoginActivity.getHistoryAccount does without the storage permission
        List<LoginInfo> saved = ZtUtils.getLoginInfo(ZtUtils.getStringKeyForValue(app, "belnemex_login"));
        assertEquals(2, saved.size());
        assertEquals("bob", saved.get(0).getU());
        assertEquals("alice", saved.get(1).getU());
        assertEquals("p3", saved.get(1).getP());
        assertEquals("alice", ZtUtils.getStringKeyForValue(app, "belnemex_account"));
    }

    @Test
    public void withTheStoragePermissionTheListGoesToTheAppsOwnFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZtLoginControl.addInfoToSharePreferences(app, "carol", "p4");

        assertFalse(new File(Environment.getExternalStorageDirectory(), "belnemex").exists());
        File file = new File(app.getFilesDir(), "belnemex");
        List<LoginInfo> saved = ZtUtils.getLoginInfo(new String(Files.readAllBytes(file.toPath())));
        assertEquals(1, saved.size());
        assertEquals("carol", saved.get(0).getU());
        assertEquals("", ZtUtils.getStringKeyForValue(app, "belnemex_login"));
    }
}
