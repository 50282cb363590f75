package com.belnemex.gamesdk.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.belnemex.gamesdk.ZtControlCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ZtUploadLogTest {
    /**
     * The folder the upload creates under the one startFtp makes.
     */
    private static final String PATH = "/var/www/html/falut/html/faultlog";
    /**
     * A new FTP server per test, stopped after each.
     */
    private final FakeFtpServer ftp = new FakeFtpServer();

    @After
    public void stop() {
        ftp.stop();
    }

    /** The FTP server on this machine, with the folder above the log's, that ZtUploadLog is pointed at. */
    private UnixFakeFileSystem startFtp() {
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        // Only the parent exists, so PATH existing shows an upload happened.
        files.add(new DirectoryEntry("/var/www/html/falut/html"));
        ftp.setFileSystem(files);
        ftp.addUserAccount(new UserAccount("FTP_USER_PLACEHOLDER", "FTP_PASSWORD_PLACEHOLDER", "/"));
        // Port 0 lets the server pick a free port, read back once it has started.
        ftp.setServerControlPort(0);
        ftp.start();
        // Static fields, left pointing at this server after the test.
        ZtUploadLog.SERVER_URL = "127.0.0.1";
        ZtUploadLog.DEFAULT_PORT = String.valueOf(ftp.getServerControlPort());
        return files;
    }

    @Test
    public void theDebugLogReachesTheFtpServer() throws Exception {
        UnixFakeFileSystem files = startFtp();
        // Debug mode makes Log write to the log file that gets uploaded.
        ZtControlCenter.getInstance().setDebugMode(RuntimeEnvironment.getApplication());
        Log.i("belnemex", "a line for the fault log");
        // The upload is synchronous: the file is checked straight after.
        ZtUploadLog.uploadLogFile();

        FileEntry uploaded = (FileEntry) files.getEntry(PATH + "/log.txt");
        try (InputStream in = uploaded.createInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("I/belnemex a line for the fault log"));
        }
    }

    @Test
    public void noLogSendsNothingAndAnUnreachableServerThrows() throws Exception {
        UnixFakeFileSystem files = startFtp();
        File log = new File(Environment.getExternalStorageDirectory(), "com.belnemex.mobile/log.txt");
        // With no log file nothing is sent, so the folder is never made.
        log.delete();
        ZtUploadLog.uploadLogFile();
        assertFalse(files.exists(PATH));

        // The server is down and the log now exists, so the upload tries and fails with a
        // RuntimeException.
        ftp.stop();
        log.getParentFile().mkdirs();
        log.createNewFile();
        assertThrows(RuntimeException.class, ZtUploadLog::uploadLogFile);
    }
}
