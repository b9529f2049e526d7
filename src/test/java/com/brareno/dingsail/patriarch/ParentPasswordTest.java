/*
 * Walks one parent through their settings against a stub server of the test's own, so the
 * passwords it changes are discarded when it stops. The password is changed in the alter screen,
 * then reset through the forgotten-password screen with the SMS code the stub server holds for the
 * phone. Finally the parent logs out and logs in with the last password. Setup and teardown match
 * the news test: splash shown, like flag cleared, user logged out, server stopped.
 */
package com.brareno.dingsail.patriarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.App;
import com.brareno.dingsail.activity.LoginActivity;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.ui.activity.mime.SettingActivity;
import com.brareno.dingsail.patriarch.ui.activity.mime.pwd.PasswordAlterActivity;
import com.brareno.dingsail.patriarch.ui.activity.mime.pwd.PasswordResetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The parent's passwords from the settings: a change (the new one must differ from the old),
 * then a reset by phone and SMS code; the last one set logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentPasswordTest {

    /**
     * The per-test server; smsCode on it reads the code it issued to a phone.
     */
    private StubServer mServer;

    /**
     * A server of its own: the passwords it changes are gone with it.
     */
    @Before
    public void loggedOut() throws Exception {
        mServer = Device.startServer();
        App.shared().showSplash();
        LikeManager.getInstance().setFirst(false);
        UserManager.getInstance().logout();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void changeThenResetByPhoneAndTheNewPasswordLogsIn() throws Exception {
        Device device = ParentHomeTest.parentHome("jz123456");
        device.click("我的");
        device.click("mine_setting");
        device.click("alter_password");
        assertTrue(device.screen(), device.waitFor(PasswordAlterActivity.class, 2000));
        device.waitMs(300);
        device.type("ori_password", "jz123456");
        device.type("new_password", "jz123456");
        device.type("new_password_again", "jz123456");
        // A new password equal to the old one is refused with a toast and the form stays open.
        // Only the two new fields are retyped below.
        device.click("confirm");
        assertEquals("新密码不能和原密码相同", String.valueOf(ShadowToast.getTextOfLatestToast()));
        device.type("new_password", "jz654321");
        device.type("new_password_again", "jz654321");
        device.click("confirm");
        device.waitMs(300);
        // Success is shown in a dialog's message, and the screen then returns to the settings.
        assertEquals(device.screen(), "修改成功", device.text("message"));
        assertTrue(device.screen(), device.waitFor(SettingActivity.class, 3000));

        device.click("alter_password");
        device.waitMs(300);
        device.click("忘记密码");
        assertTrue(device.screen(), device.waitFor(PasswordResetActivity.class, 2000));
        device.waitMs(300);
        device.type("phone_number", "13900000001");
        device.click("send_verify_code");
        // Waits for the code request to reach the server before its code is read and typed.
        device.waitMs(500);
        device.type("verify_code", mServer.smsCode("13900000001"));
        device.type("new_password", "jz777777");
        device.type("new_password_again", "jz777777");
        device.click("confirm");
        device.waitMs(300);
        assertEquals(device.screen(), "修改成功", device.text("message"));
        assertTrue(device.screen(), device.waitFor(SettingActivity.class, 3000));

        device.click("logout");
        // Logging out asks for confirmation and then lands on the login screen.
        device.click("confirm");
        assertTrue(device.screen(), device.waitFor(LoginActivity.class, 3000));
        // Also clears the user manager, so parentHome starts logged out. A successful login there
        // with the reset password is the final check.
        UserManager.getInstance().logout();
        ParentHomeTest.parentHome("jz777777");
    }
}
