/*
 * Covers the parent's mine tab and the screens it opens, each test starting logged in on that tab.
 * Each test starts and stops its own stub server in @Before and @After, so profile, feedback and
 * version changes do not leak between tests. Assertions check the screen and also what the server
 * stored, read through user() and feedbacks(). The eye test uses answer(), which reads the
 * activity's private direction field before every tap to pick the right or a wrong arrow.
 */
package com.brareno.dingsail.patriarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.brareno.dingsail.App;
import com.brareno.dingsail.activity.ImageSelectorActivity;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;
import com.brareno.dingsail.patriarch.ui.activity.mime.EyeProtectActivity;
import com.brareno.dingsail.patriarch.ui.activity.mime.EyeResultActivity;
import com.brareno.dingsail.patriarch.ui.activity.mime.EyeShowActivity;
import com.brareno.dingsail.patriarch.ui.activity.mime.FeedbackActivity;
import com.brareno.dingsail.patriarch.ui.activity.mime.InstructionActivity;
import com.brareno.dingsail.patriarch.ui.activity.mime.SettingActivity;
import com.brareno.dingsail.patriarch.ui.activity.mime.SystemActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The parent's mine tab and the screens it opens, from the login screen: the profile settings
 * (the avatar picked from the image store and cropped) and the cache, the about screen, the feedback, the common problems and help, the manual and
 * the eye care.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ParentMineTest {

    private StubServer mServer;
    private Device mDevice;

    /**
     * A server of its own (the profile changes stay with it); the parent on the mine tab.
     */
    @Before
    public void parentOnMine() throws Exception {
        // The server starts before the login, so the session and the changes below belong to this
        // test's server.
        mServer = Device.startServer();
        App.shared().showSplash();
        LikeManager.getInstance().setFirst(false);
        UserManager.getInstance().logout();
        mDevice = ParentHomeTest.parentHome("jz123456");
        mDevice.click("我的");
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Looks the user up by the current session token, so these checks see what the server saved,
     * not only the screen.
     */
    private JsonObject user() {
        return JsonParser.parseString(mServer.sessionUser(UserManager.getInstance().getToken())).getAsJsonObject();
    }

    @Test
    public void profileIsEditedAndSavedAndTheCacheCleared() throws Exception {
        mDevice.click("mine_setting");
        assertTrue(mDevice.screen(), mDevice.waitFor(SettingActivity.class, 2000));
        // The ten characters of this nickname exceed the eight the toast names, so save is refused
        // and the screen stays open.
        mDevice.type("nickname", "李建国爸爸的名字太长");
        mDevice.click("save");
        assertEquals("昵称不能超过8个字", String.valueOf(ShadowToast.getTextOfLatestToast()));
        mDevice.type("nickname", "李爸爸");
        mDevice.type("sign", "天天向上");
        mDevice.click("女");
        // The image is stored before 修改 opens the picker, so the picker has it to offer; the waits
        // below let the picker and crop screens load.
        mDevice.storeImage("pa1", Color.MAGENTA);
        mDevice.click("修改");
        mDevice.waitMs(1500);
        mDevice.click("btnCheck");
        mDevice.click("picture_tv_ok");
        mDevice.waitMs(1500);
        mDevice.click("menu_crop");
        mDevice.waitMs(500);
        assertTrue(mDevice.screen(), mDevice.waitFor(SettingActivity.class, 2000));
        mDevice.click("save");
        assertTrue(mDevice.screen(), mDevice.waitFor(PatriarchActivity.class, 3000));
        assertEquals(mDevice.screen(), "李爸爸", mDevice.text("mime_name"));
        assertEquals(mDevice.screen(), "天天向上", mDevice.text("mime_sign"));
        JsonObject user = user();
        assertEquals("李爸爸", user.get("nickname").getAsString());
        assertEquals("女", user.get("sex").getAsString());
        // An avatar path under uploads shows that the cropped image was uploaded, not just shown.
        assertTrue(user.toString(), user.get("iconUrl").getAsString().contains("uploads/avatar-"));

        mDevice.click("mine_setting");
        mDevice.click("clear_cache");
        mDevice.click("confirm");
        assertEquals(mDevice.screen(), "清除成功", mDevice.text("message"));
    }

    @Test
    public void aboutChecksForAnUpdateAndTheManualOpens() throws Exception {
        mDevice.click("mine_setting");
        mDevice.click("about_system");
        assertTrue(mDevice.screen(), mDevice.waitFor(SystemActivity.class, 2000));
        mDevice.waitMs(500);
        // Opening the about screen already checks for an update: before any version is published,
        // the toast says it is up to date.
        assertEquals("已是最新版本", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // After a newer version is published, check_update must show the update dialog.
        mServer.publishVersion("1.5.0", "5", false);
        mDevice.click("check_update");
        mDevice.waitMs(500);
        assertTrue(mDevice.screen(), mDevice.dialogs().toString().contains("UpdateIndicator"));
        // The update dialog keeps the back key: it is put off with 取消.
        mDevice.click("cancel");
        // After the dialog is cancelled, two backs close the about and settings screens, leaving
        // the mine tab where mine_description is tapped.
        mDevice.back();
        mDevice.back();

        mDevice.click("mine_description");
        assertTrue(mDevice.screen(), mDevice.waitFor(InstructionActivity.class, 2000));
        mDevice.waitMs(500);
        assertEquals(mDevice.screen(), "家长端使用说明", mDevice.text("content"));
    }

    @Test
    public void feedbackGoesWithItsImagesAndTheParentsProblemsShow() throws Exception {
        mDevice.click("mine_setting");
        mDevice.click("feedback");
        assertTrue(mDevice.screen(), mDevice.waitFor(FeedbackActivity.class, 2000));
        // A short text is refused with a toast, and the screen stays open.
        mDevice.type("feedback_content", "太短了");
        mDevice.click("confirm");
        assertEquals("请填写反馈内容", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Each pass stores one image (red, then blue), opens the selector and picks it, so two
        // images are attached.
        for (String name : new String[]{"pf1", "pf2"}) {
            mDevice.storeImage(name, name.equals("pf1") ? Color.RED : Color.BLUE);
            mDevice.click("add");
            assertTrue(mDevice.screen(), mDevice.waitFor(ImageSelectorActivity.class, 1000));
            mDevice.click("image");
        }
        assertEquals("2/4", mDevice.text("image_count"));
        mDevice.type("feedback_content", "资讯希望能按孩子的年级推荐");
        mDevice.click("confirm");
        assertTrue(mDevice.screen(), mDevice.waitFor(SettingActivity.class, 3000));
        JsonArray feedbacks = JsonParser.parseString(mServer.feedbacks()).getAsJsonArray();
        // The server's last feedback is taken to be the one just sent.
        JsonObject feedback = feedbacks.get(feedbacks.size() - 1).getAsJsonObject();
        assertEquals("资讯希望能按孩子的年级推荐", feedback.get("opinion").getAsString());
        assertEquals(UserManager.getInstance().getUser().getId(), feedback.get("userId").getAsLong());
        assertEquals(2, feedback.getAsJsonArray("files").size());

        mDevice.click("problem_help");
        mDevice.waitMs(500);
        assertTrue(mDevice.screen(), mDevice.screen().contains("孩子的学习报告"));
        mDevice.click("help_tab");
        mDevice.waitMs(300);
        assertTrue(mDevice.screen(), mDevice.find("help_tab").isSelected());
    }

    /**
     * Taps the arrow the chart's E opens to, as the eye sees it, or another one.
     */
    private void answer(boolean right, int times) {
        // The order matches the direction field's values: 0 up, 1 right, 2 down, 3 left.
        String[] arrows = {"eye_start_up", "eye_start_right", "eye_start_down", "eye_start_left"};
        for (int i = 0; i < times; i++) {
            // The field is read again for each tap because every answer shows a new E; a wrong
            // answer takes the next arrow, (direct + 1) % 4, so direction 3 gives 0, up, which
            // never matches.
            int direct = ReflectionHelpers.getField(mDevice.activity(), "mDirect");
            mDevice.click(arrows[right ? direct : (direct + 1) % 4]);
        }
    }

    @Test
    public void eyeCareIsStoredAndBothEyesAreTested() throws Exception {
        // Both stored results are reset first, so 未检测 and the values below come from this test
        // alone.
        LikeManager.getInstance().setEyeLeft("--");
        LikeManager.getInstance().setEyeRight("--");
        mDevice.click("mine_eye");
        assertTrue(mDevice.screen(), mDevice.waitFor(EyeProtectActivity.class, 2000));
        mDevice.click("eye_color_two");
        assertEquals(mDevice.screen(), "黄色", mDevice.text("color_tips_title"));
        // No save is tapped: the typed times must reach the server within the 300 ms wait.
        mDevice.type("eye_study_edit", "30");
        mDevice.type("eye_rest_edit", "5");
        mDevice.waitMs(300);
        assertEquals(30, user().get("useTime").getAsInt());
        assertEquals(5, user().get("restTime").getAsInt());

        mDevice.click("eye_test");
        mDevice.click("eye_test_start");
        assertTrue(mDevice.screen(), mDevice.waitFor(EyeShowActivity.class, 2000));
        mDevice.click("知道了");
        // Three misses at 4.0 go a row up, three hits there end at 3.9.
        answer(false, 3);
        answer(true, 3);
        assertTrue(mDevice.screen(), mDevice.waitFor(EyeResultActivity.class, 2000));
        // The first test measured the left eye, so the right one stays untested until eye_result
        // starts the second test.
        assertEquals("3.9", mDevice.text("eye_result_left"));
        assertEquals("未检测", mDevice.text("eye_result_right"));
        mDevice.click("eye_result");
        assertTrue(mDevice.screen(), mDevice.waitFor(EyeShowActivity.class, 2000));
        mDevice.click("知道了");
        // Three hits at 4.0 go a row down, three misses at 4.1 end at 4.0.
        answer(true, 3);
        answer(false, 3);
        assertTrue(mDevice.screen(), mDevice.waitFor(EyeResultActivity.class, 2000));
        assertEquals("4.0", mDevice.text("eye_result_right"));
        // Both results are checked on the server as well as on the screen.
        assertEquals("3.9", user().get("leftEye").getAsString());
        assertEquals("4.0", user().get("rightEye").getAsString());
    }
}
