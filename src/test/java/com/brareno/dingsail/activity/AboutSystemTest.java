package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.App;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The student's "about" page from the my page: the version, and the update check before and after
 * the school publishes a newer version (with a server of its own, as the publication stays).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutSystemTest extends ServerTest {

    @Test
    public void aboutShowsTheVersionAndOffersANewerOne() throws Exception {
        App.shared().showSplash();
        LikeManager.getInstance().setFirst(false);
        UserManager.getInstance().logout();
        Device.storeSession(sServer, "13800000001", 0);
        Device device = new Device();
        device.launch();
        LoginTest.assertStudentHome(device);
        device.click("我的");
        device.waitMs(800);
        device.click("关闭");
        device.click("about_system");
        device.waitMs(300);
        assertEquals("版本 1.4.3", device.text("app_version"));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast().toString());
        assertTrue(device.dialogs().toString(), device.dialogs().isEmpty());
        sServer.publishVersion("1.5.0", "5", false);
        device.click("check_update");
        device.waitMs(300);
        assertTrue(device.dialogs().toString(), device.dialogs().toString().contains("UpdateIndicator"));
        assertTrue(device.screen(), device.screen().contains("1.5.0"));

        // Turned while it shows: the dialog comes back with the same version.
        device.recreate();
        assertTrue(device.dialogs().toString(), device.dialogs().toString().contains("UpdateIndicator"));
        assertTrue(device.screen(), device.screen().contains("1.5.0"));
    }
}
