/*
 * Takes the student from a stored session to the my page and walks through the screens it opens:
 * profile, eye care and eye test, password change and reset, cache, feedback and help. Each test
 * checks the screen, and also checks the server's record of the session user, fetched again
 * through user(). setUp has to finish on the my page with every first-time guide closed, because
 * the tests tap ids there directly.
 */
package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.brareno.dingsail.App;
import com.brareno.dingsail.dialog.RestIndicator;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.easyfloat.EasyFloat;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The student's my page and the screens it opens, from the app's start with a stored session,
 * against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest extends ServerTest {

    private String mToken;
    private Device mDevice;

    @Before
    public void studentOnMyPage() throws Exception {
        // The splash is shown, the first-run flag is cleared and any earlier login is dropped
        // before the session is stored, so that launch goes straight to the student home.
        App.shared().showSplash();
        LikeManager.getInstance().setFirst(false);
        UserManager.getInstance().logout();
        mToken = Device.storeSession(sServer, "13800000001", 0);
        mDevice = new Device();
        mDevice.launch();
        LoginTest.assertStudentHome(mDevice);
        mDevice.click("我的");
        mDevice.waitMs(800);
        closeGuides();
    }

    /**
     * Each call re-reads the user the server holds for this session's token, so asserts see what
     * was saved and not what the screen caches.
     */
    private JsonObject user() {
        return JsonParser.parseString(sServer.sessionUser(mToken)).getAsJsonObject();
    }

    /**
     * The first-time guides of the home and of the my page.
     */
    private void closeGuides() {
        // There may be one guide or several, so the loop taps "关闭" while one is found. It stops
        // after five taps so that a close button that never goes away cannot hang the test.
        for (int i = 0; i < 5 && mDevice.find("关闭") != null; i++) {
            mDevice.click("关闭");
        }
    }

    @Test
    public void profileEditedIsShownOnReturnAndAfterRestart() throws Exception {
        assertEquals("李小明", mDevice.text("nickname"));
        assertTrue(mDevice.screen(), Integer.parseInt(mDevice.text("message_center_count")) > 0);
        mDevice.click("my_setting");
        mDevice.type("nickname", "这个昵称实在太长了吧");
        mDevice.click("save");
        // The first nickname has ten characters, over the limit of eight, so save is refused with
        // a toast and nothing is sent.
        assertEquals("昵称不能超过8个字", ShadowToast.getTextOfLatestToast().toString());
        mDevice.type("nickname", "小明同学");
        mDevice.type("sign", "天天向上");
        mDevice.click("sex_female");
        // The stored image is the one the album picker shows, and the clip screen must be
        // confirmed before the avatar is taken.
        mDevice.storeImage("me", Color.MAGENTA);
        mDevice.click("alter_avatar");
        mDevice.click("from_album");
        mDevice.click("image");
        assertTrue(mDevice.screen(), mDevice.waitFor(ImageClipActivity.class, 1000));
        mDevice.waitMs(300);
        mDevice.click("确定");
        mDevice.click("save");
        assertTrue(mDevice.screen(), mDevice.waitFor(HomeActivity.class, 3000));
        assertEquals("小明同学", mDevice.text("nickname"));
        assertEquals("天天向上", mDevice.text("sign"));
        JsonObject user = user();
        assertEquals("女", user.get("sex").getAsString());
        // The avatar path carries the student's id, the same 1001 that the feedback test finds as
        // userId.
        assertTrue(user.get("iconUrl").getAsString(), user.get("iconUrl").getAsString().contains("/uploads/avatar-1001-"));

        // After a quit and a fresh launch, the nickname can only come from what was saved, not
        // from the open screen.
        mDevice.quit();
        mDevice = new Device();
        mDevice.launch();
        LoginTest.assertStudentHome(mDevice);
        mDevice.click("我的");
        closeGuides();
        assertEquals("小明同学", mDevice.text("nickname"));
    }

    @Test
    public void eyeCareTintsTheScreenAndCallsForRest() throws Exception {
        mDevice.click("eye_protect");
        mDevice.click("eye_color_three");
        mDevice.type("eye_study_edit", "1");
        mDevice.type("eye_rest_edit", "2");
        // The study and rest values reach the server some time after typing, so the test waits for
        // the last one before it reads both.
        mDevice.waitUntil(() -> user().get("restTime").getAsInt() == 2, 5000);
        assertEquals(1, user().get("useTime").getAsInt());
        assertEquals(2, user().get("restTime").getAsInt());
        View overlay = EasyFloat.getAppFloatView("ButterKnifeActivity");
        assertTrue(overlay.isAttachedToWindow());
        int tint = ((ColorDrawable) overlay.getBackground()).getColor();
        // The overlay's colour may be partly transparent, so its alpha is forced to full and only
        // the RGB of the chosen tint is compared.
        assertEquals(Color.rgb(187, 203, 141), tint | 0xFF000000);
        mDevice.back();
        // Right after the settings close, the study minute has not passed, so no rest dialog may
        // be open yet.
        assertFalse(mDevice.dialogs().toString(), mDevice.dialogs().toString().contains("-rest"));
        // The study minute passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 seconds on the main looper, past the one study minute, the rest indicator is
        // listed with its "-rest" tag.
        assertTrue(mDevice.screen(), mDevice.dialogs().contains(RestIndicator.class.getName() + " (-rest)"));
    }

    /**
     * The button of the way the chart's E opens, as the eye sees it turned on the screen.
     */
    private String opening() {
        // The E turns by an animation, so its view state alone does not show the direction. The
        // animation is initialised with the view and parent sizes and sampled at the current
        // animation time.
        View e = mDevice.find("eye_show_e");
        Animation turn = e.getAnimation();
        View parent = (View) e.getParent();
        turn.initialize(e.getWidth(), e.getHeight(), parent.getWidth(), parent.getHeight());
        Transformation t = new Transformation();
        turn.getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // For a rotation, atan2 of skew-y over scale-x gives the angle. Rounded to quarter turns:
        // 90 degrees gives 1, which is down, and -90 gives -1, which floorMod turns into 3, which
        // is left. With no turn, the E opens right.
        long quarters = Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])) / 90);
        return new String[]{"eye_start_right", "eye_start_down", "eye_start_left", "eye_start_up"}[(int) Math.floorMod(quarters, 4L)];
    }

    @Test
    public void eyeTestOfBothEyesIsStoredAndShown() {
        mDevice.click("eye_protect");
        mDevice.click("eye_test");
        mDevice.click("eye_test_start");
        mDevice.click("知道了");
        // The left eye reads every line right, the right eye none; the taps end when the result shows.
        for (int i = 0; i < 100 && mDevice.activity() instanceof EyeShowActivity && mDevice.dialogs().isEmpty(); i++) {
            mDevice.click(opening());
        }
        assertTrue(mDevice.screen(), mDevice.waitFor(EyeResultActivity.class, 2000));
        // With every line read right, the left eye gets this top value.
        assertEquals("5.3", mDevice.text("eye_result_left"));
        mDevice.click("继续检测右眼");
        mDevice.click("知道了");
        for (int i = 0; i < 100 && mDevice.activity() instanceof EyeShowActivity && mDevice.dialogs().isEmpty(); i++) {
            // The opposite of up is always tapped, and when the E opens up, down is tapped, so
            // every answer is wrong. The loop ends when the result screen or a dialog appears, or
            // after 100 taps.
            mDevice.click(opening().equals("eye_start_up") ? "eye_start_down" : "eye_start_up");
        }
        assertTrue(mDevice.screen(), mDevice.waitFor(EyeResultActivity.class, 2000));
        // With no line read right, the right eye gets this lowest value.
        assertEquals("3.4", mDevice.text("eye_result_right"));
        mDevice.click("结束检测");
        assertEquals("5.3", mDevice.text("eye_test_left"));
        assertEquals("3.4", mDevice.text("eye_test_right"));
        assertEquals("5.3", user().get("leftEye").getAsString());
        assertEquals("3.4", user().get("rightEye").getAsString());
    }

    @Test
    public void passwordChangedThenResetByCodeLogsIn() throws Exception {
        mDevice.click("my_setting");
        mDevice.click("alter_password");
        // "123" fails the password format check before the two new entries are compared.
        mDevice.type("ori_password", "123");
        mDevice.type("new_password", "xs654321");
        mDevice.type("new_password_again", "xs654321");
        mDevice.click("confirm");
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast().toString());
        mDevice.type("ori_password", "xs123456");
        mDevice.type("new_password_again", "xs654322");
        mDevice.click("confirm");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast().toString());
        mDevice.type("new_password_again", "xs654321");
        mDevice.click("confirm");
        assertTrue(mDevice.screen(), mDevice.waitFor(MySettingActivity.class, 3000));

        mDevice.click("alter_password");
        mDevice.click("forget_password");
        mDevice.type("phone_number", "13800000001");
        mDevice.click("send_verify_code");
        mDevice.waitMs(300);
        // The code is read from the server's record of the SMS sent to this phone, so it is only
        // typed after send_verify_code.
        mDevice.type("verify_code", sServer.smsCode("13800000001"));
        mDevice.type("new_password", "reset2026");
        mDevice.type("new_password_again", "reset2026");
        mDevice.click("confirm");
        assertTrue(mDevice.screen(), mDevice.waitFor(MySettingActivity.class, 3000));

        mDevice.click("logout");
        mDevice.click("confirm");
        assertTrue(mDevice.screen(), mDevice.waitFor(LoginActivity.class, 3000));
        // The privacy box has to be ticked before the login tries below.
        mDevice.click("privacy_checkbox");
        // The reset came after the change, so the changed password is refused and the login screen
        // stays.
        LoginTest.passwordLogin(mDevice, "13800000001", "xs654321", "1234");
        assertTrue(mDevice.screen(), mDevice.activity() instanceof LoginActivity);
        LoginTest.passwordLogin(mDevice, "13800000001", "reset2026", "1234");
        LoginTest.assertStudentHome(mDevice);
    }

    /**
     * Walks the tree depth first. A file counts its length and a directory only its children.
     * listFiles returns null for a plain file, so the loop runs over an empty array, and a null
     * file gives 0.
     */
    private static long size(File file) {
        File[] children = file == null ? null : file.listFiles();
        long size = file != null && file.isFile() ? file.length() : 0;
        for (File child : children == null ? new File[0] : children) {
            size += size(child);
        }
        return size;
    }

    @Test
    public void cacheIsCleared() {
        // Both the internal and the external cache are summed. The test needs them to hold
        // something, or clearing could not be seen.
        long before = size(App.shared().getCacheDir()) + size(App.shared().getExternalCacheDir());
        assertTrue(before > 0);
        mDevice.click("clear_cache");
        mDevice.click("confirm");
        mDevice.waitMs(300);
        assertTrue(mDevice.screen(), mDevice.screen().contains("清除成功"));
        assertEquals(0, size(App.shared().getCacheDir()) + size(App.shared().getExternalCacheDir()));
    }

    @Test
    public void feedbackIsSentWithItsImages() throws Exception {
        mDevice.click("feedback");
        mDevice.type("feedback_content", "太短了");
        mDevice.click("confirm");
        // A three-character text gets the same toast as an empty one, so the content needs more
        // than this.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast().toString());
        for (String name : new String[]{"fb1", "fb2"}) {
            mDevice.storeImage(name, name.equals("fb1") ? Color.RED : Color.GREEN);
            mDevice.click("add");
            assertTrue(mDevice.screen(), mDevice.waitFor(ImageSelectorActivity.class, 1000));
            mDevice.click("image");
        }
        // Two pictures have been picked out of a limit of four.
        assertEquals("2/4", mDevice.text("image_count"));
        mDevice.type("feedback_content", "视频播放偶尔卡顿，希望能优化加载速度");
        mDevice.click("confirm");
        assertTrue(mDevice.screen(), mDevice.waitFor(HomeActivity.class, 3000));

        JsonArray feedbacks = JsonParser.parseString(sServer.feedbacks()).getAsJsonArray();
        // The test expects the newest feedback to be the last element of the server's list.
        JsonObject feedback = feedbacks.get(feedbacks.size() - 1).getAsJsonObject();
        assertEquals("视频播放偶尔卡顿，希望能优化加载速度", feedback.get("opinion").getAsString());
        assertEquals(1001, feedback.get("userId").getAsLong());
        assertEquals(2, feedback.getAsJsonArray("files").size());
    }

    @Test
    public void problemsOfTheStudentAndHelpInTwoTabs() {
        mDevice.click("problem_help");
        mDevice.waitMs(500);
        String screen = mDevice.screen();
        // The help page lists the student's problems in numbered order.
        assertTrue(screen, screen.contains("1. 视频课程播放卡顿怎么办？"));
        assertTrue(screen, screen.contains("2. 拍照搜题搜不到题目怎么办？"));
        // The parent's problem is not the student's.
        assertFalse(screen, screen.contains("孩子的学习报告"));
        mDevice.click("使用帮助");
        assertTrue(mDevice.screen(), mDevice.screen().contains("如何拍照搜题？"));
    }
}
