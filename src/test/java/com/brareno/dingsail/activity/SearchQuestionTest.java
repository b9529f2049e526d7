package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.host.DeviceCamera;
import com.brareno.dingsail.host.DeviceSurface;
import com.brareno.dingsail.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Search by photo, from the app's start as the student: the camera's picture of a stored question
 * opens its result page; a picture from the image store that shows no question ends in the miss
 * state, where asking the teacher is recorded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = {DeviceCamera.class, DeviceSurface.class})
public class SearchQuestionTest extends ServerTest {

    @Before
    public void loggedOut() {
        UserManager.getInstance().logout();
    }

    /**
     * Starts the app and logs in as the seeded student through the login screen, which ends on
     * the question search.
     */
    static Device loginAsStudent() throws Exception {
        UserManager.getInstance().logout();
        Device.framesAsTimePasses();
        Device device = new Device();
        device.launch();
        device.waitMs(1500);
        device.back();
        device.type("phone_number", "13800000001");
        device.type("password", "xs123456");
        device.type("verify_code", "1234");
        device.click("privacy_checkbox");
        device.click("login");
        device.waitFor(SearchQuestionActivity.class, 3000);
        return device;
    }

    @Test
    public void photoOfStoredQuestionOpensItsAnswer() throws Exception {
        Device device = loginAsStudent();
        device.click("take_picture");
        device.click("数学");
        device.click("拍照");
        device.waitMs(500);
        device.click("confirm");
        device.waitFor(OpenCvActivity.class, 2000);
        device.click("cv_select");
        device.click("cv_confirm");
        device.waitMs(1000);
        device.click("计算错误");
        device.click("confirm");
        assertTrue(device.screen(), device.waitFor(SearchQuestionResultActivity.class, 3000));
        assertTrue(device.screen(), device.screen().contains("| 答案：3x = 20 - 5 = 15，所以 x = 5"));
        // The loaded page has put the loading indicator away.
        assertNull(device.screen(), device.find("indicator"));
    }

    @Test
    public void pictureWithoutQuestionMissesAndAsksTeacher() throws Exception {
        Device device = loginAsStudent();
        device.click("take_picture");
        device.click("数学");
        device.click("相册");
        device.waitMs(500);
        device.click("image");
        device.waitMs(500);
        device.click("confirm");
        device.waitFor(OpenCvActivity.class, 2000);
        device.click("cv_confirm");
        device.waitMs(1000);
        device.click("审题不清");
        device.click("confirm");
        device.waitMs(2000);
        assertTrue(device.screen(), device.activity() instanceof SearchQuestionLoadingActivity);
        assertEquals("没有找到这道题", device.text("error_label"));

        device.click("result_need");
        device.waitMs(300);
        assertTrue(device.screen(), device.screen().contains("已通知老师"));
    }
}
