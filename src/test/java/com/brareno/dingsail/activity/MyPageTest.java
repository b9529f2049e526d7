package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.brareno.dingsail.App;
import com.brareno.dingsail.dialog.RestIndicator;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.easyfloat.EasyFloat;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The student's my page and the screens it opens, from the app's start with a stored session,
 * against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    private static StubServer sServer;

    private String mToken;
    private Device mDevice;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = Device.startServer();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Before
    public void studentOnMyPage() throws Exception {
        App.shared().showSplash();
        LikeManager.getInstance().setFirst(false);
        UserManager.getInstance().logout();
        mToken = sServer.openSession("13800000001", 0);
        UserManager.getInstance().login(mToken, new Gson().fromJson(sServer.sessionUser(mToken), User.class));
        mDevice = new Device();
        mDevice.launch();
        LoginTest.assertStudentHome(mDevice);
        mDevice.click("我的");
        mDevice.waitMs(800);
        closeGuides();
    }

    private JsonObject user() {
        return JsonParser.parseString(sServer.sessionUser(mToken)).getAsJsonObject();
    }

    /**
     * The first-time guides of the home and of the my page.
     */
    private void closeGuides() {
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
        assertEquals("昵称不能超过8个字", ShadowToast.getTextOfLatestToast().toString());
        mDevice.type("nickname", "小明同学");
        mDevice.type("sign", "天天向上");
        mDevice.click("sex_female");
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
        assertTrue(user.get("iconUrl").getAsString(), user.get("iconUrl").getAsString().contains("/uploads/avatar-1001-"));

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
        mDevice.waitMs(300);
        assertEquals(1, user().get("useTime").getAsInt());
        assertEquals(2, user().get("restTime").getAsInt());
        View overlay = EasyFloat.getAppFloatView("ButterKnifeActivity");
        assertTrue(overlay.isAttachedToWindow());
        int tint = ((ColorDrawable) overlay.getBackground()).getColor();
        assertEquals(Color.rgb(187, 203, 141), tint | 0xFF000000);
        mDevice.back();
        assertFalse(mDevice.dialogs().toString(), mDevice.dialogs().toString().contains("-rest"));
        // The study minute passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(mDevice.screen(), mDevice.dialogs().contains(RestIndicator.class.getName() + " (-rest)"));
    }

    @Test
    public void feedbackIsSentWithItsImages() throws Exception {
        mDevice.click("feedback");
        mDevice.type("feedback_content", "太短了");
        mDevice.click("confirm");
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast().toString());
        for (String name : new String[]{"fb1", "fb2"}) {
            mDevice.storeImage(name, name.equals("fb1") ? Color.RED : Color.GREEN);
            mDevice.click("add");
            assertTrue(mDevice.screen(), mDevice.waitFor(ImageSelectorActivity.class, 1000));
            mDevice.click("image");
        }
        assertEquals("2/4", mDevice.text("image_count"));
        mDevice.type("feedback_content", "视频播放偶尔卡顿，希望能优化加载速度");
        mDevice.click("confirm");
        assertTrue(mDevice.screen(), mDevice.waitFor(HomeActivity.class, 3000));

        JsonArray feedbacks = JsonParser.parseString(sServer.feedbacks()).getAsJsonArray();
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
        assertTrue(screen, screen.contains("1. 视频课程播放卡顿怎么办？"));
        assertTrue(screen, screen.contains("2. 拍照搜题搜不到题目怎么办？"));
        // The parent's problem is not the student's.
        assertFalse(screen, screen.contains("孩子的学习报告"));
        mDevice.click("使用帮助");
        assertTrue(mDevice.screen(), mDevice.screen().contains("如何拍照搜题？"));
    }
}
