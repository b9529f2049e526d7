package com.brareno.dingsail.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ProgressBar;

import com.brareno.dingsail.App;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * The update offer at the start, against a server whose seed publishes its next version (1.5.0):
 * 确定 downloads the version's file through the phone's download manager and hands it to the
 * installer; a download that fails says so; a version that forces the update cannot be put off.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private StubServer mServer;

    @Before
    public void returningAndLoggedOut() {
        App.shared().showSplash();
        UserManager.getInstance().logout();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Starts the server as -Dstubserver.update=update does: on the seed that publishes its next
     * version, as an offer or as forcing the update.
     */
    private void startServer(String update) throws Exception {
        System.setProperty("stubserver.update", update);
        try {
            mServer = Device.startServer();
        } finally {
            System.clearProperty("stubserver.update");
        }
    }

    /**
     * Starts the app until the update dialog shows.
     */
    private static Device launch() throws Exception {
        Device device = new Device();
        device.launch();
        assertTrue(device.screen(), device.waitUntil(() -> device.find("confirm") != null, 3000));
        return device;
    }

    @Test
    public void confirmDownloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        startServer("offer");
        Device device = launch();
        assertEquals("1.5.0", device.text("version"));
        assertEquals("作业拍照批改，课程视频倍速播放", device.text("description"));
        device.click("confirm");
        assertTrue(device.screen(), device.waitUntil(() -> !device.systemStarts().isEmpty(), 5000));
        ProgressBar progress = (ProgressBar) device.find("download_progress");
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/app-1.5.0.apk"));
        assertTrue(device.waitUntil(() -> progress.getProgress() == served.length, 2000));
        assertEquals(served.length, progress.getMax());

        Intent install = device.systemStarts().get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer reads the downloaded file through the app's file provider.
        try (InputStream in = device.app().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(served, in.readAllBytes());
        }
        assertEquals(LauncherActivity.class, device.activity().getClass());
    }

    @Test
    public void aDownloadThatFailsSaysSoAndTheLauncherStays() throws Exception {
        startServer("offer");
        // A newer version whose file the server does not have.
        mServer.publishVersion("1.6.0", "5", false);
        Device device = launch();
        device.click("confirm");
        assertTrue(device.screen(), device.waitUntil(() -> "更新失败".equals(device.text("result_message")), 3000));
        assertTrue(device.screen(), device.waitUntil(() -> device.dialogs().isEmpty(), 2000));
        assertEquals(LauncherActivity.class, device.activity().getClass());
        assertTrue(device.systemStarts().isEmpty());
    }

    @Test
    public void aForcedUpdateCannotBePutOff() throws Exception {
        startServer("force");
        Device device = launch();
        assertEquals("1.5.0", device.text("version"));
        assertNull("a forced update cannot be skipped", device.find("cancel"));
        device.back();
        // Put off, the start would go on to login within 3 s.
        device.waitMs(3500);
        assertEquals(LauncherActivity.class, device.activity().getClass());
        assertEquals(device.screen(), "1.5.0", device.text("version"));
    }
}
