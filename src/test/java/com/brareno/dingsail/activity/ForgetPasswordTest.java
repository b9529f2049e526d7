/*
 * Resets passwords through the forgotten-password screens, reusing LoginTest's openLogin,
 * passwordLogin and assertStudentHome. Two local helpers handle the reset: askCode requests the
 * code and newPassword completes the form. Codes are read back with sServer.smsCode, so the tests
 * type the code the server issued. Each test ends on the home activity of the role and checks
 * UserManager's user type, which is 1 on PatriarchActivity and 0 on the student home.
 */
package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.App;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The forgotten password from the login screen, against the backend replacement (its own, as the
 * test changes a password): a phone with both roles chooses one, the SMS code is checked, the new
 * password logs in and the old one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends ServerTest {

    @Before
    public void returningAndLoggedOut() {
        // Gives the same start as LoginTest's before-step: not a first run and no user.
        App.shared().showSplash();
        LikeManager.getInstance().setFirst(false);
        UserManager.getInstance().logout();
    }

    /**
     * Opens the forgotten password from the login screen and asks for a code for the phone.
     */
    private static Device askCode(String phone) throws Exception {
        Device device = LoginTest.openLogin(null);
        device.click("忘记密码");
        device.type("phone_number", phone);
        device.click("send_verify_code");
        // The 1500 ms wait gives the code request time to complete, before callers read smsCode or
        // look at the role screen.
        device.waitMs(1500);
        return device;
    }

    /**
     * Enters the code, waits a second for the new-password step, types the password twice and
     * confirms; callers then wait for the activity reached.
     */
    private static void newPassword(Device device, String code, String password) {
        device.type("verify_code", code);
        device.click("next_step");
        device.waitMs(1000);
        device.type("new_password", password);
        device.type("new_password_again", password);
        device.click("confirm");
    }

    @Test
    public void newPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        Device device = askCode("13900000001");
        // A wrong code is tried first on the same screen, and the real one is typed over it
        // afterwards.
        device.type("verify_code", "000000");
        device.click("next_step");
        device.waitMs(500);
        assertEquals("验证码错误", String.valueOf(ShadowToast.getTextOfLatestToast()));
        newPassword(device, sServer.smsCode("13900000001"), "qw135790");
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 5000));

        // Logs out and logs in again with both passwords; the 1200 ms pause between attempts
        // matches the one LoginTest uses after a failed login.
        UserManager.getInstance().logout();
        device = LoginTest.openLogin(device);
        LoginTest.passwordLogin(device, "13900000001", "jz123456", "1234");
        assertEquals("手机号或密码错误", device.text("message"));
        device.waitMs(1200);
        LoginTest.passwordLogin(device, "13900000001", "qw135790", "1234");
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 5000));
    }

    @Test
    public void aPhoneWithBothRolesResetsTheRoleChosen() throws Exception {
        // This phone has both roles, so a role screen comes up before the code step.
        Device device = askCode("13700000001");
        StudentHomeTest.assertWhole(device, "role_confirm");
        device.click("parent_role");
        device.click("role_confirm");
        device.waitMs(1500);
        newPassword(device, sServer.smsCode("13700000001"), "qw246802");
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 5000));
        assertEquals(1, UserManager.getInstance().getUser().getType());
    }

    /**
     * The student chosen stays the role reset when the choice is confirmed seconds later.
     */
    @Test
    public void aStudentChosenAWhileBeforeConfirmingIsTheRoleReset() throws Exception {
        Device device = askCode("13700000001");
        device.click("student_role");
        // The 2500 ms gap between choosing and confirming is the case under test: the student
        // choice must still hold when confirmed.
        device.waitMs(2500);
        device.click("role_confirm");
        device.waitMs(1500);
        newPassword(device, sServer.smsCode("13700000001"), "xs975310");
        // Waits only until the reset screen is gone, because assertStudentHome then waits for the
        // student home itself.
        device.waitUntil(() -> !(device.activity() instanceof FrogetActivity), 5000);
        assertEquals(0, UserManager.getInstance().getUser().getType());
        LoginTest.assertStudentHome(device);

        UserManager.getInstance().logout();
        // A normal password login with the new password must also reach the student home as type
        // 0.
        LoginTest.openLogin(device);
        LoginTest.passwordLogin(device, "13700000001", "xs975310", "1234");
        LoginTest.assertStudentHome(device);
        assertEquals(0, UserManager.getInstance().getUser().getType());
    }
}
