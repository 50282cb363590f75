package com.belnemex.gamesdk.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.gamesdk.ZtPlatform;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZtVersionUpdateServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The game's init asks the server for an update; the service it starts downloads it and opens the installer. */
    private Intent initFindsUpdate(GameServer server, String version) {
        server.latestVersion = version;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ZtPlatform.getInstance().ztInitSDK(game);
        final Intent[] service = new Intent[1];
        MainLoop.until(() -> (service[0] = shadowOf(app).getNextStartedService()) != null, 3000);
        return service[0];
    }

    private Intent runService(Intent service) {
        Robolectric.buildService(ZtVersionUpdateService.class, service).create().startCommand(0, 1);
        // the download's messages are posted 10 ms ahead: the main looper's clock moves on with real time
        MainLoop.until(() -> clockMoves() || shadowOf(app).peekNextStartedActivity() != null
                || ShadowLog.getLogsForTag("WdVersionUpdateAct").stream().anyMatch(l -> l.msg.equals("stop service")), 10000);
        return shadowOf(app).getNextStartedActivity();
    }

    @After
    public void serverAsBefore() {
        GameServer server = LocalServer.start();
        server.latestVersion = null;
        server.updatePackage = "update package".getBytes();
    }

    private static boolean clockMoves() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return false;
    }

    @Test
    public void updateDownloadsFromTheServerWithProgressAndOpensTheInstaller() throws Exception {
        GameServer server = LocalServer.start();
        server.updatePackage = new byte[200_000];
        Arrays.fill(server.updatePackage, (byte) 7);
        Intent service = initFindsUpdate(server, "9.9");
        assertTrue(service.getStringExtra("url").endsWith("/download/game-9.9.apk"));

        Intent install = runService(service);
        File apk = new File(Environment.getExternalStorageDirectory(), "download/game-9.9.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertArrayEquals(server.updatePackage, Files.readAllBytes(apk.toPath()));
        assertTrue(ShadowLog.getLogsForTag("ZtVersionUpdateAct").stream().anyMatch(l -> l.msg.equals("OnlyPercentCallback: 100")));

        // A tap on the finished notification installs the package again.
        Notification done = shadowOf(notifications).getNotification(1);
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        new ZtVersionUpdateNotify().onReceive(app, tap);
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void aBrokenDownloadResumesFromTheBytesOnDisk() throws Exception {
        GameServer server = LocalServer.start();
        server.updatePackage = new byte[50_000];
        for (int i = 0; i < server.updatePackage.length; i++) server.updatePackage[i] = (byte) i;
        File apk = new File(Environment.getExternalStorageDirectory(), "download/game-9.8.apk");
        apk.getParentFile().mkdirs();
        // the first part, with a wrong last byte that the resume fetches again
        byte[] part = Arrays.copyOf(server.updatePackage, 20_000);
        part[part.length - 1] = 0;
        Files.write(apk.toPath(), part);

        assertTrue(runService(initFindsUpdate(server, "9.8")) != null);
        assertArrayEquals(server.updatePackage, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void noUpdateWhenTheServerNamesTheInstalledVersionAndAFailedDownloadInstallsNothing() {
        GameServer server = LocalServer.start();
        server.latestVersion = null;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ZtPlatform.getInstance().ztInitSDK(game);
        MainLoop.until(() -> ShadowLog.getLogsForTag("ZtControlCenter").stream().anyMatch(l -> l.msg.startsWith("update version:")), 5000);
        assertNull(shadowOf(app).getNextStartedService());

        Intent service = new Intent(app, ZtVersionUpdateService.class)
                .putExtra("url", "https://" + server.authority() + "/nothing.apk")
                .putExtra("sdCardPath", new File(Environment.getExternalStorageDirectory(), "download").getPath())
                .putExtra("notifyId", 1);
        assertNull(runService(service));
        assertNull(shadowOf(notifications).getNotification(1));
    }
}
