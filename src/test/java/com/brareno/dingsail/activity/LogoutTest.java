package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.App;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;
import com.lanlavo.sdk.bluetooth.BluetoothManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Log out from a stored session: the student from the my page, the parent from the settings of
 * the mine tab; each ends on the login screen with the token gone from the app and
 * from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends ServerTest {

    @Before
    public void returningAndLoggedOut() throws Exception {
        // The printer's Bluetooth manager outlives a test: a receiver an earlier test registered
        // on its own application is forgotten, so the student home's end unregisters its own.
        Field receiver = BluetoothManager2.class.getDeclaredField("mReceiverContext");
        receiver.setAccessible(true);
        receiver.set(BluetoothManager2.getInstance(), null);
        App.shared().showSplash();
        LikeManager.getInstance().setFirst(false);
        UserManager.getInstance().logout();
    }

    private static void confirmLogout(Device device, String token) {
        device.click("logout");
        device.click("confirm");
        device.waitMs(500);
        assertEquals(device.screen(), LoginActivity.class, device.activity().getClass());
        assertNull(UserManager.getInstance().getToken());
        assertNull(sServer.sessionUser(token));
    }

    @Test
    public void parentLogsOutFromSettings() throws Exception {
        String token = Device.storeSession(sServer, "13900000001", 1);
        Device device = new Device();
        device.launch();
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 6000));
        device.click("我的");
        device.click("mine_setting");
        confirmLogout(device, token);
    }

    @Test
    public void studentLogsOutFromMyPage() throws Exception {
        String token = Device.storeSession(sServer, "13800000001", 0);
        assertNotNull(sServer.sessionUser(token));
        Device device = new Device();
        device.launch();
        LoginTest.assertStudentHome(device);
        device.click("我的");
        device.waitMs(500);
        // The my page's first-time guide comes first.
        device.click("关闭");
        confirmLogout(device, token);
    }
}
