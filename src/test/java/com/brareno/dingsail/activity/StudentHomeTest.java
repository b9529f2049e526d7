package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brareno.dingsail.App;
import com.brareno.dingsail.dialog.GuideDialog;
import com.brareno.dingsail.dialog.InstructionIndicator;
import com.brareno.dingsail.dialog.PhotoViewer;
import com.brareno.dingsail.fragment.MyFragment;
import com.brareno.dingsail.fragment.ReviewFragment;
import com.brareno.dingsail.fragment.StudyStateFragment;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.Paper;
import com.brareno.media.video.Chapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * The student's home, opened from the launcher with a stored session as the start does: its tabs,
 * the review tab's subjects and lessons with their chapters and viewers, the first-time guide that
 * ends in the offer of the manual, and the manual page.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeTest extends ServerTest {

    @Before
    public void loggedInStudent() {
        App.shared().showSplash();
        UserManager.getInstance().logout();
        Device.storeSession(sServer, "13800000001", 0);
    }

    /**
     * The start with a stored session: the home opens with the question search over it, which
     * back leaves.
     */
    private static Device home() throws Exception {
        Device device = new Device();
        device.launch();
        assertTrue(device.screen(), device.waitFor(SearchQuestionActivity.class, 6000));
        device.leaveQuestionSearch();
        device.waitMs(1000);
        assertEquals(device.screen(), HomeActivity.class, device.activity().getClass());
        return device;
    }

    /**
     * The review tab's guide, step by step, then the manual's offer.
     */
    private static void throughGuide(Device device) {
        closeStep(device, "左右滑动 查看更多科目~", "close");
        closeStep(device, "点击查看 我的题库~", "close");
        closeStep(device, "点击进行 拍照搜题~", "right_close");
        assertTrue(device.dialogs().toString(), device.dialogs().get(0).startsWith(InstructionIndicator.class.getName()));
    }

    /**
     * A guide step shows its text and its close whole on the screen, which a finger then taps.
     */
    private static void closeStep(Device device, String text, String close) {
        assertTrue(device.screen(), device.waitUntil(() -> device.screen().contains(text), 2000));
        assertWhole(device, close);
        device.click(close);
    }

    /**
     * The view comes to lie whole within its window and the screen, where a person sees and taps
     * it (a step placed anew shows at the next frame).
     */
    static void assertWhole(Device device, String target) {
        Rect shown = new Rect();
        DisplayMetrics screen = device.app().getResources().getDisplayMetrics();
        boolean whole = device.waitUntil(() -> {
            View view = device.find(target);
            return view != null && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth()
                    && shown.height() == view.getHeight()
                    && new Rect(0, 0, screen.widthPixels, screen.heightPixels).contains(shown);
        }, 1000);
        assertTrue(target + " shows only " + shown + "\n" + device.screen(), whole);
    }

    /**
     * Taps what shows this text or id (its clickable parent, as a finger would) and gives the
     * Intent of the screen it starts, without starting it: that screen's own work is not this
     * area's.
     */
    private static Intent tap(Device device, String target) {
        View view = device.find(target);
        assertNotNull(device.screen(), view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return shadowOf(device.activity()).getNextStartedActivityForResult().intent;
    }

    private static Fragment shown(Device device) {
        for (Fragment fragment : ((FragmentActivity) device.activity()).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirOwnContentAndTheChosenTabComesBack() throws Exception {
        Device device = home();
        assertTrue(shown(device) instanceof ReviewFragment);
        device.click("学情");
        assertTrue(shown(device) instanceof StudyStateFragment);
        assertNotNull(device.screen(), device.find("view_analysis_report"));
        device.click("我的");
        device.waitMs(600);
        assertTrue(shown(device) instanceof MyFragment);
        assertEquals("李小明", device.text("nickname"));

        // Recreated (as on rotation), the home opens the question search again; back shows the
        // tab chosen before.
        device.recreate();
        assertTrue(device.screen(), device.waitFor(SearchQuestionActivity.class, 3000));
        device.leaveQuestionSearch();
        assertTrue(device.screen(), device.waitFor(HomeActivity.class, 3000));
        assertTrue(shown(device) instanceof MyFragment);
        TabLayout tabs = device.activity().findViewById(com.brareno.dingsail.R.id.tab_layout);
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void reviewListsEachSubjectsLessonsAndOpensTheToolRow() throws Exception {
        Device device = home();
        assertNotNull(device.find("数学"));
        assertNotNull(device.find("英语"));
        assertNotNull(device.find("一次函数"));
        assertNull(device.find("背影"));
        device.click("语文");
        device.waitMs(1000);
        assertNotNull(device.screen(), device.find("背影"));
        assertNotNull(device.find("桃花源记"));
        assertNull(device.find("一次函数"));

        device.click("review_tool_picture");
        assertEquals(SearchQuestionActivity.class, device.activity().getClass());
        device.back();
        // The search history gets the school's subjects (the screen itself is the question
        // search's).
        Intent history = tap(device, "review_tool_question");
        assertEquals(SearchHistoryActivity.class.getName(), history.getComponent().getClassName());
    }

    @Test
    public void reviewToolRowWithoutTheSubjectListSaysDataError() throws Exception {
        Device device = home();
        int port = sServer.getPort();
        sServer.stop();
        try {
            device.recreate();
            device.waitMs(1000);
            device.back();
            device.click("review_tool_question");
            assertTrue(ShadowToast.showedToast("数据异常，请稍后再试"));
            assertEquals(HomeActivity.class, device.activity().getClass());
            // The retried requests fail too before the server comes back.
            device.waitMs(1500);
        } finally {
            sServer = StubServer.start(port);
        }
    }

    @Test
    public void lessonOpensItsChaptersInlineAndTheirViewers() throws Exception {
        Device device = home();
        device.click("close");
        device.click("close");
        device.click("right_close");
        device.click("cancel");
        device.click("一次函数");
        device.waitMs(1000);
        assertNotNull(device.screen(), device.find("一次函数的图像"));

        // A chapter opens the lesson's video at that chapter.
        Intent video = tap(device, "斜率与截距");
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("斜率与截距", ((Chapter) video.getParcelableExtra("chapter")).getName());
        assertEquals(5104, ((Course) video.getParcelableExtra("course")).getId());

        // The lesson's boards and drafts open in the picture viewer.
        device.click("预习课程");
        assertTrue(device.dialogs().toString(), device.dialogs().toString().contains(PhotoViewer.class.getName()));
        device.click("photo_viewer_close");

        // A paper lesson lists its questions; one opens the paper at it.
        device.click("八年级期中真题卷 期中真题");
        device.waitMs(1000);
        assertNotNull(device.screen(), device.find("第2题 解析"));
        Intent paper = tap(device, "第2题 解析");
        assertEquals(PaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("pc-101", ((Paper) paper.getParcelableExtra("key-paper")).getId());
        assertEquals(1, paper.getIntExtra("key-index", -1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void guideStepsOfEachTabShowWholeAndTheReviewsEndInTheOfferOfTheManual() throws Exception {
        Device device = home();
        throughGuide(device);
        device.click("cancel");
        assertTrue(device.dialogs().isEmpty());
        assertEquals(HomeActivity.class, device.activity().getClass());
        assertTrue(App.shared().getGuide().isGuide("ReviewFragment"));
        device.click("学情");
        closeStep(device, "按周/月 统计学习成绩~", "close");
        device.click("我的");
        closeStep(device, "点击拨打 机构电话~", "close");
        closeStep(device, "与老师 互动聊天~", "close");
        assertTrue(device.dialogs().toString(), device.dialogs().isEmpty());
        // Shown once: the home opened again goes without it.
        device.recreate();
        device.back();
        device.waitMs(1000);
        assertFalse(device.dialogs().toString(), device.dialogs().toString().contains(GuideDialog.class.getName()));
    }

    @Test
    public void manualOpensTheStudentsPageFromTheServer() throws Exception {
        Device device = home();
        throughGuide(device);
        device.click("confirm");
        device.waitMs(500);
        assertEquals(InstructionActivity.class, device.activity().getClass());
        WebView web = device.activity().findViewById(com.brareno.dingsail.R.id.content);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(sServer.getBaseUrl() + "share/manual/manual.html?type=1", url);
        try (InputStream in = new URL(url).openStream()) {
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("学生端使用说明"));
        }
    }
}
