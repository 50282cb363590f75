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
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.gamesdk.ZtPlatform;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZtVersionUpdateServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The service as an Intent starts it, with the extras its onStart reads. */
    private static Intent updateIntent(String url, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), ZtVersionUpdateService.class)
                .putExtra("url", url)
                .putExtra("sdCardPath", new File(Environment.getExternalStorageDirectory(), "download").getPath())
                .putExtra("name", name)
                .putExtra("notifyId", 1);
    }

    /** The game has started the SDK; then the service runs from its Intent. */
    private Intent runService(Intent service) {
        ZtPlatform.getInstance().ztInitSDK(Robolectric.buildActivity(Activity.class).setup().get());
        Robolectric.buildService(ZtVersionUpdateService.class, service).create().startCommand(0, 1);
        // the download's messages are posted 10 ms ahead: the main looper's clock moves on with real time
        MainLoop.until(() -> clockMoves() || shadowOf(app).peekNextStartedActivity() != null
                || ShadowLog.getLogsForTag("WdVersionUpdateAct").stream().anyMatch(l -> l.msg.equals("stop service")), 10000);
        // getNextStartedActivity also takes the intent off the queue. A null return means the
        // service started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @After
    public void serverAsBefore() {
        GameServer server = LocalServer.start();
        server.updatePackage = "update package".getBytes();
    }

    /**
     * This always returns false. It only moves the main looper 20 ms ahead on each poll of the
     * wait, so the delayed download messages run.
     */
    private static boolean clockMoves() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return false;
    }

    @Test
    public void updateDownloadsFromTheServerWithProgressAndOpensTheInstaller() throws Exception {
        GameServer server = LocalServer.start();
        server.updatePackage = new byte[200_000];
        Arrays.fill(server.updatePackage, (byte) 7);
        Intent install = runService(updateIntent("https://" + server.authority() + "/download/game-9.9.apk", "9.9"));
        File apk = new File(Environment.getExternalStorageDirectory(), "download/game-9.9.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The file is named after the URL's last segment, not the name extra, and must match the
        // served bytes one for one.
        assertArrayEquals(server.updatePackage, Files.readAllBytes(apk.toPath()));
        assertTrue(ShadowLog.getLogsForTag("ZtVersionUpdateAct").stream().anyMatch(l -> l.msg.equals("OnlyPercentCallback: 100")));

        // A tap on the finished notification installs the package again.
        Notification done = shadowOf(notifications).getNotification(1);
        // The notification's content intent is handed to the receiver directly, which must open
        // the same package again.
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        new ZtVersionUpdateNotify().onReceive(app, tap);
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void aBrokenDownloadResumesFromTheBytesOnDisk() throws Exception {
        GameServer server = LocalServer.start();
        server.updatePackage = new byte[50_000];
        // The bytes repeat 0..255, so a byte at the wrong offset shows in the comparison.
        for (int i = 0; i < server.updatePackage.length; i++) server.updatePackage[i] = (byte) i;
        File apk = new File(Environment.getExternalStorageDirectory(), "download/game-9.8.apk");
        apk.getParentFile().mkdirs();
        // the first part, with a wrong last byte that the resume fetches again
        byte[] part = Arrays.copyOf(server.updatePackage, 20_000);
        // (byte) 19 999 is 31. The 0 written here comes out right only if the resume starts at
        // byte 19 999, not 20 000.
        part[part.length - 1] = 0;
        Files.write(apk.toPath(), part);

        assertTrue(runService(updateIntent("https://" + server.authority() + "/download/game-9.8.apk", "9.8")) != null);
        assertArrayEquals(server.updatePackage, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aResumeThatTheServerAnswersWholeRewritesTheFile() throws Exception {
        byte[] apkBytes = new byte[30_000];
        for (int i = 0; i < apkBytes.length; i++) apkBytes[i] = (byte) i;
        // a server that ignores Range and answers 200 with the whole file
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, apkBytes.length);
            exchange.getResponseBody().write(apkBytes);
            exchange.close();
        });
        server.start();
        try {
            // The local game server still runs, for the SDK that runService initialises.
            LocalServer.start();
            File apk = new File(Environment.getExternalStorageDirectory(), "download/game-9.7.apk");
            apk.getParentFile().mkdirs();
            // The 10 000 bytes on disk make the service ask for a resume. The full 200 answer must
            // replace them, not be appended to give 40 000.
            Files.write(apk.toPath(), Arrays.copyOf(apkBytes, 10_000));
            assertTrue(runService(updateIntent("http://localhost:" + server.getAddress().getPort() + "/game-9.7.apk", "9.7")) != null);
            assertArrayEquals(apkBytes, Files.readAllBytes(apk.toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aDeviceWithoutWifiDownloadsOverMobileData() {
        GameServer server = LocalServer.start();
        // With no Wi-Fi info the download must still run to the installer rather than stop.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertTrue(runService(updateIntent("https://" + server.authority() + "/download/game-9.6.apk", "9.6")) != null);
    }

    @Test
    public void aFailedDownloadInstallsNothing() {
        GameServer server = LocalServer.start();
        // The server has no file at this address. Nothing starts, and notification 1 is never
        // posted.
        assertNull(runService(updateIntent("https://" + server.authority() + "/nothing.apk", null)));
        assertNull(shadowOf(notifications).getNotification(1));
    }
}
