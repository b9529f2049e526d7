package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.App;
import com.brareno.dingsail.dialog.UpdateIndicator;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, run from the manifest's launcher against the backend replacement: the version check,
 * then permissions, then the token check, ending on login, on the home screen of the user's role,
 * or on the update dialog (UpdateTest follows its download and a forced update). The update test
 * publishes a newer version, so it runs last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LauncherStartTest extends ServerTest {

    @Before
    public void returningAndLoggedOut() {
        App.shared().showSplash();
        UserManager.getInstance().logout();
    }

    @Test
    public void expiredTokenOpensLoginWithMessage() throws Exception {
        User user = new Gson().fromJson(sServer.sessionUser(sServer.openSession("13800000001", 0)), User.class);
        UserManager.getInstance().login("no-such-session", user);
        Device device = new Device();
        device.launch();
        boolean reached = device.waitFor(LoginActivity.class, 5000);
        assertTrue(device.screen(), reached);
        assertTrue(device.screen(), device.screen().contains("登录已过期"));
    }

    @Test
    public void knownTokenOpensHomeOfTheParent() throws Exception {
        Device.storeSession(sServer, "13900000001", 1);
        Device device = new Device();
        device.launch();
        boolean reached = device.waitFor(PatriarchActivity.class, 6000);
        assertTrue(device.screen(), reached);
    }

    @Test
    public void knownTokenOpensHomeOfTheStudent() throws Exception {
        Device.storeSession(sServer, "13800000001", 0);
        Device device = new Device();
        device.launch();
        // A student's home opens with the question search on top of it.
        boolean reached = device.waitFor(SearchQuestionActivity.class, 6000);
        assertTrue(device.screen(), reached);
        device.leaveQuestionSearch();
        assertEquals(device.screen(), HomeActivity.class, device.activity().getClass());
    }

    @Test
    public void noUserOpensLogin() throws Exception {
        Device device = new Device();
        device.launch();
        boolean reached = device.waitFor(LoginActivity.class, 5000);
        assertTrue(device.screen(), reached);
    }

    @Test
    public void updateOfferedOpensUpdateDialogThatMayBeSkipped() throws Exception {
        sServer.publishVersion("9.9.9", "5", false);
        Device device = new Device();
        device.launch();
        device.waitMs(1000);
        assertEquals(LauncherActivity.class, device.activity().getClass());
        assertTrue(device.dialogs().toString(), device.dialogs().get(0).startsWith(UpdateIndicator.class.getName()));
        // Skipping the update goes on to the permissions and, with no user, to login.
        device.click("cancel");
        boolean reached = device.waitFor(LoginActivity.class, 5000);
        assertTrue(device.screen(), reached);
    }
}
