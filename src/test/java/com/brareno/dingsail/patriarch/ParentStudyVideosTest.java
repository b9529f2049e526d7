/*
 * Opens the parent's class video screens against ServerTest's shared server, each test storing a
 * session and launching the app. openCalendar goes from the study home to one subject in the
 * course calendar, and openTimeline goes on through a kind tab and a class name to that class's
 * timeline. Each screen is followed by a wait so its requests finish before the next tap. Results
 * are checked on screen, on the server through post with the same token, or in JMessageClient's
 * group conversation. Setup and teardown reset the shared player and IM state, so that each test
 * starts as if in a new process.
 */
package com.brareno.dingsail.patriarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.ShareDialog;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.PlayerManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.dialog.PaperVideoIndicator;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;
import com.brareno.dingsail.patriarch.ui.activity.chat.ChatActivity;
import com.brareno.dingsail.patriarch.ui.activity.chat.ChatDialogActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.AiVideoActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.CourseActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.CourseDetailActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.CourseVideoActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.GuideActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.MediaActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.PaperActivity;
import com.brareno.media.player.dk.player.VideoView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

/**
 * The parent's class videos from the study home: a class's timeline and its videos with their
 * media files and the chat with its teacher, an AI class's videos with like, share and review, a
 * paper's explanation videos and their chat in the class's group, and the teachers' guide videos
 * by day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class ParentStudyVideosTest extends ServerTest {

    /**
     * The current test's device, kept so endApp can quit it; it stays null if a test fails before
     * launching.
     */
    private Device mDevice;
    private String mToken;

    @Before
    public void loggedOut() {
        UserManager.getInstance().logout();
        sServer.resetIm();
        // As in a new process, no chapter is current in the shared player.
        PlayerManager.getInstance().setCurrentPosition(-1);
        // The like trails and the players' views animate frame by frame as time passes.
        Device.framesAsTimePasses();
    }

    @After
    public void endApp() {
        // The process ends, and its players' threads with it.
        if (mDevice != null) {
            mDevice.quit();
        }
        // PlayerManager is shared by all tests, so its default player is destroyed after each one.
        PlayerManager.getInstance().destroy(PlayerManager.TAG_DEFAULT);
        // Advances the main looper by 9 s of simulated time, so the tasks left by the quit and the
        // destroy run before the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    }

    private void openCalendar(String phone, String subject) throws Exception {
        mToken = Device.storeSession(sServer, phone, 1);
        mDevice = new Device();
        mDevice.launch();
        assertTrue(mDevice.screen(), mDevice.waitFor(PatriarchActivity.class, 6000));
        mDevice.waitMs(800);
        mDevice.click("course_btn_one");
        assertTrue(mDevice.waitFor(CourseActivity.class, 2000));
        mDevice.waitMs(800);
        mDevice.click(subject);
        mDevice.waitMs(800);
    }

    private void openTimeline(String phone, String subject, String kindTab, String className) throws Exception {
        openCalendar(phone, subject);
        mDevice.click(kindTab);
        mDevice.click(className);
        assertTrue(mDevice.screen(), mDevice.waitFor(CourseDetailActivity.class, 2000));
        mDevice.waitMs(500);
    }

    @Test
    public void aTimelineThatFailsToLoadSaysSo() throws Exception {
        openCalendar("13900000001", "语文");
        mDevice.click("course_one");
        // The server stops only after the calendar has loaded, so the timeline's request is the
        // one that fails.
        sServer.stop();
        try {
            mDevice.click("背影");
            assertTrue(mDevice.screen(), mDevice.waitFor(CourseDetailActivity.class, 2000));
            mDevice.waitMs(1500);
            // Only one row appears, not the four that a loaded timeline shows.
            assertEquals(1, ((RecyclerView) mDevice.find("course_recycler")).getAdapter().getItemCount());
        } finally {
            // Starts a new server into the shared sServer even when an assert failed, so later
            // tests still have one.
            sServer = Device.startServer();
        }
    }

    @Test
    public void aClassTimelinePlaysItsVideosShowsTheirMediaAndOpensTheTeachersChat() throws Exception {
        openTimeline("13900000001", "语文", "course_one", "背影");
        assertEquals(4, ((RecyclerView) mDevice.find("course_recycler")).getAdapter().getItemCount());
        assertNotNull(mDevice.find("10:30------细节描写"));

        mDevice.click("▶ 看视频");
        assertTrue(mDevice.screen(), mDevice.waitFor(CourseVideoActivity.class, 2000));
        mDevice.waitMs(1500);
        // The title text includes the trailing spaces the screen puts after it.
        assertEquals("细节描写        ", mDevice.text("course_video_title"));
        // The player is the first child of player_container.
        assertTrue(playing(() -> ((VideoView) ((ViewGroup) mDevice.find("player_container")).getChildAt(0)).isPlaying()));
        mDevice.click("course_video_like_img");
        mDevice.waitMs(500);
        // The like is checked on the server: the class of type 0 with id 5202 now reads as liked.
        assertTrue(classQues(0, "5202").get("liked").getAsBoolean());

        mDevice.click("course_video_media");
        assertTrue(mDevice.screen(), mDevice.waitFor(MediaActivity.class, 2000));
        mDevice.waitMs(800);
        // The media screen opens on the first of its two files; tapping the second by its title
        // switches the title.
        assertEquals("-共2个多媒体文件", mDevice.text("course_video_subname"));
        assertEquals("朗读示范", mDevice.text("course_video_title"));
        mDevice.click("细节描写板书");
        mDevice.waitMs(500);
        assertEquals("细节描写板书", mDevice.text("course_video_title"));
        // Two backs leave the media screen and the video screen and return to the timeline.
        mDevice.back();
        mDevice.back();

        assertTrue(mDevice.waitFor(CourseDetailActivity.class, 2000));
        mDevice.click("course_detail_head");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatActivity.class, 2000));
        assertEquals("陈老师", mDevice.text("name"));
    }

    @Test
    public void aSubjectTheChildHasNoClassInOffersItsTeachersChat() throws Exception {
        // This phone's child has no math class, so the calendar shows an empty view that opens the
        // subject teacher's chat.
        openCalendar("13700000001", "数学");
        assertEquals("您的孩子还未开始上课喔~\n赶快督促孩子去上课~~", mDevice.text("empty_customer"));
        mDevice.click("empty_customer");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatActivity.class, 2000));
        assertEquals("张老师", mDevice.text("name"));
    }

    @Test
    public void anAiClassesVideosAreLikedSharedAndReviewed() throws Exception {
        openTimeline("13900000001", "英语", "course_two", "现在完成时");
        mDevice.click("▶ 看视频");
        assertTrue(mDevice.screen(), mDevice.waitFor(AiVideoActivity.class, 2000));
        mDevice.waitMs(1500);
        // The AI class plays through the shared default player of PlayerManager rather than a view
        // in the layout.
        assertTrue(playing(() -> PlayerManager.getInstance().getPlayer(PlayerManager.TAG_DEFAULT).isPlaying()));

        mDevice.click("course_video_like_img");
        mDevice.waitMs(500);
        assertTrue(classQues(1, "5301").get("liked").getAsBoolean());
        // A second tap undoes the like, and the server reads false again.
        mDevice.click("course_video_like_img");
        mDevice.waitMs(500);
        assertTrue(!classQues(1, "5301").get("liked").getAsBoolean());

        mDevice.click("course_video_chat");
        mDevice.waitMs(800);
        // The newest dialog must be the share dialog, matched by its class name at the start of
        // the entry.
        assertTrue(mDevice.dialogs().toString(), mDevice.dialogs().get(mDevice.dialogs().size() - 1).startsWith(ShareDialog.class.getName()));
        mDevice.back();

        mDevice.click("course_video_comment");
        mDevice.waitMs(500);
        // The first tap on evaluate opens the form with the star prompt; after the wait, four
        // stars and a text are entered, and the second tap submits.
        mDevice.click("evaluate");
        assertNotNull(mDevice.find(mDevice.app().getString(R.string.comment_star)));
        mDevice.waitMs(1500);
        mDevice.click("comment_star_four");
        mDevice.type("evaluate_content", "AI课堂讲得清楚，孩子很喜欢");
        mDevice.click("evaluate");
        mDevice.waitMs(800);
        // The server's review of class 5301 carries the four stars.
        JsonObject review = post(mToken, "appAfter/attendClassAccess/attendClassAccess", "attendClassId", "5301").getAsJsonObject("data");
        assertEquals(4, review.get("star").getAsInt());
        assertNotNull(mDevice.find(mDevice.app().getString(R.string.comment_success)));
        // The message goes away by itself.
        mDevice.waitMs(3000);
    }

    @Test
    public void aPapersQuestionsPlayTheirExplanations() throws Exception {
        openTimeline("13900000001", "数学", "course_three", "八年级期中真题卷");
        // A paper's timeline holds five items.
        assertEquals(5, ((RecyclerView) mDevice.find("course_recycler")).getAdapter().getItemCount());
        mDevice.click("▶ 看视频");
        assertTrue(mDevice.screen(), mDevice.waitFor(PaperActivity.class, 2000));
        mDevice.waitMs(1500);
        // The paper screen first shows its PaperVideoIndicator dialog and lists three explanation
        // videos.
        assertTrue(mDevice.dialogs().toString(), mDevice.dialogs().get(0).startsWith(PaperVideoIndicator.class.getName()));
        assertEquals(3, ((RecyclerView) mDevice.find("course_video_recycler")).getAdapter().getItemCount());
        assertTrue(playing(() -> PlayerManager.getInstance().getPlayer(PlayerManager.TAG_DEFAULT).isPlaying()));
    }

    @Test
    public void aPapersVideoChatsInItsClassGroup() throws Exception {
        openTimeline("13900000001", "数学", "course_three", "八年级期中真题卷");
        mDevice.click("▶ 看视频");
        assertTrue(mDevice.screen(), mDevice.waitFor(PaperActivity.class, 2000));
        mDevice.waitMs(1000);
        mDevice.click("course_video_chat");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatDialogActivity.class, 1000));
        // The class group's existing message is already shown when the chat opens.
        assertTrue(mDevice.screen(), mDevice.screen().contains("本周作业已布置，周五前交。"));

        mDevice.type("text_input", "第2题的辅助线看懂了");
        mDevice.click("media_send");
        mDevice.waitMs(300);
        assertTrue(mDevice.screen(), mDevice.screen().contains("第2题的辅助线看懂了"));
        // The sent text must also be the newest message in group conversation 11 of the IM client.
        Message sent = JMessageClient.getGroupConversation(11).getMessagesFromNewest(0, 1).get(0);
        assertEquals("第2题的辅助线看懂了", ((TextContent) sent.getContent()).getText());
    }

    @Test
    public void guideVideosAreListedByDayAndPlay() throws Exception {
        mToken = Device.storeSession(sServer, "13900000001", 1);
        mDevice = new Device();
        mDevice.launch();
        assertTrue(mDevice.waitFor(PatriarchActivity.class, 6000));
        mDevice.waitMs(800);
        // A finger scrolls the course cards to the last one, the teachers' videos.
        ((RecyclerView) mDevice.find("study_recycler_course")).scrollToPosition(3);
        mDevice.waitMs(300);
        mDevice.click("course_btn_eight");
        assertTrue(mDevice.screen(), mDevice.waitFor(GuideActivity.class, 2000));
        mDevice.waitMs(800);
        // One guide video is counted; tapping prepare_view starts it in the first child of
        // content_layout.
        assertEquals("1", mDevice.text("course_count_one"));
        mDevice.click("prepare_view");
        mDevice.waitMs(1000);
        assertTrue(playing(() -> ((VideoView) ((ViewGroup) mDevice.find("content_layout")).getChildAt(0)).isPlaying()));
    }

    /**
     * Whether the player plays within 5 s (its decoder starts on its own threads).
     */
    private boolean playing(BooleanSupplier player) {
        // Returns waitUntil's result, giving the decoder up to 5000 ms to start.
        return mDevice.waitUntil(player, 5000);
    }

    private JsonObject classQues(int classType, String classId) throws Exception {
        // Sends classType and classId as strings and returns the data object, whose liked flag the
        // tests read.
        return post(mToken, "appAfter/study/classQues", "classType", String.valueOf(classType), "classId", classId).getAsJsonObject("data");
    }
}
