/*
 * Contains the login tests and the helpers that the other activity tests call. openLogin reaches
 * the login screen with the privacy box ticked, passwordLogin fills and submits the form, and
 * assertStudentHome gets past the question search. The helpers are package-static so that
 * ForgetPasswordTest, AboutSystemTest and FirstStartTest can share them. The tests assert on the
 * message view, the activity reached and UserManager's user. Throughout, captcha 1234 passes and
 * 9999 is refused.
 */
package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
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
 * The login screen from the launcher, against the backend replacement: the password login with
 * its checks, a phone with both roles through the role screen, the login by SMS code and the
 * tourist login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    @Before
    public void returningAndLoggedOut() {
        // showSplash, the cleared first flag and logout give every test a launch that ends on
        // login with no user.
        App.shared().showSplash();
        LikeManager.getInstance().setFirst(false);
        UserManager.getInstance().logout();
    }

    /**
     * Starts the app with no session (again on the device, when one is given), waits for the
     * login screen and its captcha, ticks the privacy box.
     */
    static Device openLogin(Device device) throws Exception {
        // Passing a device relaunches on it, as the tests do after logging out mid-test; null
        // starts a new one.
        device = device == null ? new Device() : device;
        device.launch();
        assertTrue(device.screen(), device.waitFor(LoginActivity.class, 5000));
        // The 300 ms wait gives the captcha time to load before the box is ticked and the form is
        // filled.
        device.waitMs(300);
        device.click("privacy_checkbox");
        return device;
    }

    static void passwordLogin(Device device, String phone, String password, String captcha) {
        device.type("phone_number", phone);
        device.type("password", password);
        device.type("verify_code", captcha);
        device.click("login");
        // After submitting, waits 400 ms for a message to appear; callers that expect an activity
        // still call waitFor.
        device.waitMs(400);
    }

    /**
     * A student's home opens with the question search on top of it.
     */
    static void assertStudentHome(Device device) {
        // Waits for SearchQuestionActivity, which opens on top of a student's home, and leaves it
        // to reach HomeActivity.
        assertTrue(device.screen(), device.waitFor(SearchQuestionActivity.class, 5000));
        device.leaveQuestionSearch();
        assertEquals(device.screen(), HomeActivity.class, device.activity().getClass());
    }

    @Test
    public void passwordLoginChecksItsInputThenOpensTheHomeAndRemembersThePassword() throws Exception {
        Device device = openLogin(null);
        // Tries the form field by field: an empty password gives the resource message, a wrong
        // captcha gives 验证码错误, and a wrong password gives 手机号或密码错误.
        passwordLogin(device, "13800000001", "", "1234");
        assertEquals(device.app().getString(R.string.password_null), device.text("message"));
        // Pauses 1200 ms after each refusal before the next attempt.
        device.waitMs(1200);
        passwordLogin(device, "13800000001", "xs123456", "9999");
        assertEquals("验证码错误", device.text("message"));
        device.waitMs(1200);
        passwordLogin(device, "13800000001", "xs000000", "1234");
        assertEquals("手机号或密码错误", device.text("message"));
        device.waitMs(1200);

        // assertNotSame compares references, so the check passes only if 换一张 sets a new drawable.
        Object captcha = ((ImageView) device.find("verify_code_image")).getDrawable();
        device.click("换一张");
        device.waitMs(300);
        assertNotSame(captcha, ((ImageView) device.find("verify_code_image")).getDrawable());

        // Ticks remember_password before the successful login; after logout, a new Device's launch
        // must show the phone and password filled in.
        device.click("remember_password");
        passwordLogin(device, "13800000001", "xs123456", "1234");
        assertStudentHome(device);

        UserManager.getInstance().logout();
        device = new Device();
        device.launch();
        assertTrue(device.waitFor(LoginActivity.class, 5000));
        assertEquals("13800000001", device.text("phone_number"));
        assertEquals("xs123456", device.text("password"));
    }

    @Test
    public void aPhoneWithBothRolesChoosesOnTheRoleScreen() throws Exception {
        Device device = openLogin(null);
        passwordLogin(device, "13700000001", "abc12345", "1234");
        // A phone with both roles goes to LoginRoleActivity; the parent choice gives type 1 on
        // PatriarchActivity, and the second round's student choice gives type 0.
        assertTrue(device.screen(), device.waitFor(LoginRoleActivity.class, 3000));
        device.click("parent_role");
        device.click("role_confirm");
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 5000));
        assertEquals(1, UserManager.getInstance().getUser().getType());

        UserManager.getInstance().logout();
        device = openLogin(device);
        passwordLogin(device, "13700000001", "abc12345", "1234");
        assertTrue(device.screen(), device.waitFor(LoginRoleActivity.class, 3000));
        device.click("student_role");
        device.click("role_confirm");
        assertStudentHome(device);
        assertEquals(0, UserManager.getInstance().getUser().getType());
    }

    @Test
    public void smsCodeLoginRefusesAWrongCode() throws Exception {
        Device device = openLogin(null);
        // login_change switches to the SMS login and login_code_tips requests the code, which is
        // read from the server before a wrong one is tried.
        device.click("login_change");
        device.type("phone_number", "13800000001");
        device.click("login_code_tips");
        device.waitMs(500);
        String code = sServer.smsCode("13800000001");
        assertNotNull(code);

        device.type("verify_code", "000000");
        device.click("login");
        device.waitMs(500);
        assertEquals("验证码错误", device.text("message"));

        // Waits before retrying with the real code, as after the password refusals.
        device.waitMs(1500);
        device.type("verify_code", code);
        device.click("login");
        assertStudentHome(device);
    }

    @Test
    public void touristLoginOpensTheHomeOfTheChosenRole() throws Exception {
        Device device = openLogin(null);
        // login_other starts the tourist login; the user must be flagged as a tourist and its
        // token must resolve to a user on the server.
        device.click("login_other");
        device.click("student_role");
        device.click("role_confirm");
        assertStudentHome(device);
        assertTrue(UserManager.getInstance().getUser().isTourist());
        assertNotNull(sServer.sessionUser(UserManager.getInstance().getToken()));
    }
}
