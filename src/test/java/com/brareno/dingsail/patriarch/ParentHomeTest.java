/*
 * Logs a parent in through the login screen and checks that the four home tabs each show their own
 * page. The chosen tab must survive a recreation. The static parentHome login is also used by
 * another test class.
 */
package com.brareno.dingsail.patriarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.App;
import com.brareno.dingsail.activity.LoginActivity;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parent's home from the login screen: each of the four tabs shows its own page, and the
 * chosen tab comes back when the activity is recreated.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeTest extends ServerTest {

    @Before
    public void returningAndLoggedOut() {
        // Runs before every test together with the two lines below, so the launch starts without a
        // session and reaches the login screen.
        App.shared().showSplash();
        LikeManager.getInstance().setFirst(false);
        UserManager.getInstance().logout();
    }

    /**
     * Starts the app with no session, logs the parent in through the login screen with the
     * password and waits for the parent's home.
     */
    public static Device parentHome(String password) throws Exception {
        Device device = new Device();
        device.launch();
        // The app may pass through earlier screens first, so the wait allows up to 5000 ms.
        assertTrue(device.screen(), device.waitFor(LoginActivity.class, 5000));
        device.waitMs(300);
        // The privacy box is ticked before the credentials, and login is the last tap.
        device.click("privacy_checkbox");
        device.type("phone_number", "13900000001");
        device.type("password", password);
        device.type("verify_code", "1234");
        device.click("login");
        // Login goes through the stub server; the home screen gets up to 6000 ms to appear.
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 6000));
        device.waitMs(500);
        return device;
    }

    @Test
    public void eachTabShowsItsOwnPageAndTheChosenTabComesBackOnRecreation() throws Exception {
        Device device = parentHome("jz123456");
        assertNotNull(device.screen(), device.find("study_recycler_course"));
        // Each tab switch checks two things: the new page's view is found, and the previous tab's
        // view is gone.
        device.click("资讯");
        assertNotNull(device.screen(), device.find("家庭作业"));
        assertNull(device.screen(), device.find("study_recycler_course"));
        device.click("消息");
        assertNotNull(device.screen(), device.find("chat_list"));
        assertNull(device.screen(), device.find("编辑"));
        device.click("我的");
        assertEquals(device.screen(), "李建国", device.text("mime_name"));
        assertNull(device.screen(), device.find("chat_list"));

        // After recreation, the mine tab must be selected and the course list must stay absent.
        device.recreate();
        assertEquals(device.screen(), "李建国", device.text("mime_name"));
        assertNull(device.screen(), device.find("study_recycler_course"));
        assertTrue(device.screen(), device.find("我的").isSelected());
    }
}
