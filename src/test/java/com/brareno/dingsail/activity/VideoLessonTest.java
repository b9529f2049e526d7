package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.CommentInfoViewer;
import com.brareno.dingsail.dialog.ShareDialog;
import com.brareno.dingsail.helper.video.player.VideoView;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.PlayerManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.media.player.Player;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The student's lesson videos, reached from the app's start: the "my" tab, my reviews, a lesson not
 * reviewed yet, "查看详情" opens its lesson view (VideoActivity), which plays the chapters' videos
 * that stubs/server serves; there the student likes, reviews (the comment button), leaves words
 * with the lesson's teacher (留言, the floating chat, which sends the lesson's card) and shares the
 * lesson. The review takes the lesson off the list of lessons to review, so it runs last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VideoLessonTest extends ServerTest {

    private static final String LESSON = "5104";
    private Device mDevice;
    private String mToken;

    @Before
    public void openLesson() throws Exception {
        UserManager.getInstance().logout();
        mToken = Device.storeSession(sServer, "13800000001", 0);
        mDevice = new Device();
        mDevice.launch();
        // The student's home opens the question search over itself.
        assertTrue(mDevice.waitFor(SearchQuestionActivity.class, 8000));
        mDevice.leaveQuestionSearch();
        TabLayout tabs = (TabLayout) mDevice.find("tab_layout");
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        mDevice.waitMs(300);
        mDevice.click("my_comment");
        mDevice.waitMs(800);
        // The newest lessons not reviewed yet are a paper and an AI lesson; the next one is the
        // lesson.
        RecyclerView list = (RecyclerView) mDevice.find("recycler_view");
        list.scrollToPosition(3);
        mDevice.waitMs(300);
        mDevice.click("查看详情 @ 一次函数");
        assertTrue(mDevice.screen(), mDevice.waitFor(VideoActivity.class, 3000));
    }

    @After
    public void endApp() {
        // The process ends, and its player's threads with it: the app's own teardown of the
        // player, due 8 s after the lesson view goes.
        mDevice.quit();
        PlayerManager.getInstance().destroy(PlayerManager.TAG_DEFAULT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    }

    @Test
    public void playsPausesSeeksSwitchesChaptersAndGoesFullScreen() throws Exception {
        mDevice.click("close");
        Player player = PlayerManager.getInstance().getPlayer("default");
        assertTrue(mDevice.waitUntil(() -> player.isPlaying() && player.getProgress() > 0, 5000));

        mDevice.click("player_control");
        assertTrue(player.isPaused());
        seek(mDevice.find("player_progress_bar"), 0.75f);
        mDevice.waitMs(500);
        assertTrue(player.isPaused());
        assertTrue("seeks to 3/4 of 6 s: " + player.getProgress(), player.getProgress() >= 4000);
        mDevice.click("player_control");
        assertTrue(mDevice.waitUntil(player::isPlaying, 5000));

        RecyclerView chapters = (RecyclerView) mDevice.find("recycler_view");
        chapters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content).performClick();
        // Only until the 5 s chapter is loaded: it plays in real time, then the next one follows.
        mDevice.waitUntil(() -> "00:05".equals(mDevice.text("player_duration")), 5000);
        assertEquals("斜率与截距  ", mDevice.text("title"));
        assertEquals("00:05", mDevice.text("player_duration"));
        assertTrue(mDevice.waitUntil(() -> player.isPlaying() && player.getProgress() > 0, 5000));
        long at = player.getProgress();
        mDevice.click("player_fullscreen");
        assertTrue(mDevice.waitFor(VideoFullScreenActivity.class, 2000));
        // Full screen plays on from where the lesson was.
        assertTrue("at " + at + ": " + player.getProgress(),
                mDevice.waitUntil(() -> player.isPlaying() && player.getProgress() > at, 5000));
        mDevice.back();
        assertTrue(mDevice.waitFor(VideoActivity.class, 2000));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void leavesWordsWithTheTeacherAndTheCardOpensTheLesson() {
        mDevice.click("close");
        mDevice.touch("leave_word");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatTranslucentActivity.class, 2000));
        mDevice.type("text_input", "例题3的斜率怎么求？");
        mDevice.click("media_send");
        mDevice.type("text_input", "截距是负数时图像怎么画？");
        mDevice.click("media_send");
        String screen = mDevice.screen();
        assertTrue(screen, screen.contains("例题3的斜率怎么求？") && screen.contains("截距是负数时图像怎么画？")
                && screen.contains("张老师") && screen.contains("第4课时"));

        // The message center's conversation holds them; a finger on the card (in view on a phone's
        // screen) opens its lesson.
        mDevice.click("close");
        mDevice.back();
        mDevice.back();
        mDevice.click("message_center");
        assertTrue(mDevice.waitUntil(() -> mDevice.find("张老师（数学）") != null, 2000));
        mDevice.click("张老师（数学）");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatActivity.class, 1000));
        screen = mDevice.screen();
        assertTrue(screen, screen.contains("截距是负数时图像怎么画？") && screen.contains("第4课时"));
        mDevice.touch("第4课时");
        assertTrue(mDevice.screen(), mDevice.waitFor(VideoActivity.class, 3000));
        assertTrue(mDevice.screen(), mDevice.screen().contains("一次函数的图像"));
    }

    @Test
    public void likesUnlikesAndLikesAgainWithTheLookFollowing() throws Exception {
        // The like trails animate frame by frame as time passes, as on a phone's display.
        ShadowChoreographer.setPaused(true);
        mDevice.click("close");
        TextView like = (TextView) mDevice.find("like");
        int unliked = like.getCurrentTextColor();
        mDevice.click("like");
        assertTrue(mDevice.waitUntil(like::isSelected, 2000));
        int liked = like.getCurrentTextColor();
        assertNotEquals(unliked, liked);
        assertEquals(1, lesson().get("zam").getAsInt());
        mDevice.click("like");
        assertTrue(mDevice.waitUntil(() -> !like.isSelected(), 2000));
        assertEquals(unliked, like.getCurrentTextColor());
        assertEquals(0, lesson().get("zam").getAsInt());
        mDevice.click("like");
        assertTrue(mDevice.waitUntil(like::isSelected, 2000));
        assertEquals(liked, like.getCurrentTextColor());
        assertEquals(1, lesson().get("zam").getAsInt());
    }

    @Test
    public void opensTheChapterMaterials() throws Exception {
        mDevice.click("close");
        RecyclerView chapters = (RecyclerView) mDevice.find("recycler_view");
        chapters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content).performClick();
        // At once: the 5 s chapter plays in real time and, once over, the next one (no materials)
        // takes its place.
        mDevice.click("show_media");
        assertTrue(mDevice.waitFor(MediaActivity.class, 2000));
        mDevice.waitMs(1000);
        assertEquals(3, ((RecyclerView) mDevice.find("media_recycler")).getAdapter().getItemCount());
        assertEquals("时长：00:04", mDevice.text("media_time"));
        assertTrue(mDevice.waitUntil(() -> ((VideoView) ((ViewGroup) mDevice.find("player_panel")).getChildAt(0)).isPlaying(), 5000));
        // A picture shows without a length; the recording plays with its own.
        mDevice.click("课堂板书");
        mDevice.waitMs(500);
        assertNull(mDevice.find("media_time"));
        mDevice.click("音频");
        mDevice.waitMs(500);
        assertEquals("时长：00:03", mDevice.text("media_time"));
        mDevice.click("章节");
        assertTrue(mDevice.waitFor(VideoActivity.class, 2000));
    }

    @Test
    public void writesAReviewWithStarsAndText() throws Exception {
        mDevice.click("close");
        mDevice.touch("comment");
        assertTrue(mDevice.waitUntil(() -> mDevice.find("evaluate_star") != null, 2000));
        mDevice.click("evaluate");
        assertNotNull(mDevice.find("请先评分"));
        mDevice.waitMs(1500);
        ((RatingBar) mDevice.find("evaluate_star")).setRating(4);
        mDevice.click("evaluate");
        assertNotNull(mDevice.find("内容不能为空"));
        mDevice.waitMs(1500);
        mDevice.type("evaluate_content", "一次函数的图像讲得很清楚，例题也很好");
        mDevice.click("evaluate");
        mDevice.waitMs(1000);

        // The comment button now shows the review saved.
        mDevice.touch("comment");
        assertTrue(mDevice.waitUntil(() -> mDevice.dialogs().toString().contains(CommentInfoViewer.class.getName()), 2000));
        assertEquals(4f, ((RatingBar) mDevice.find("evaluate_star")).getRating(), 0f);
        assertEquals("一次函数的图像讲得很清楚，例题也很好", mDevice.text("evaluate_content"));

        mDevice.back();
        mDevice.back();
        mDevice.waitFor(MyCommentActivity.class, 2000);
        mDevice.waitMs(3000);
        assertNotNull(mDevice.screen(), mDevice.find("待评价（8）"));
    }

    @Test
    public void sharesThroughTheShareSheet() throws Exception {
        mDevice.click("close");
        mDevice.waitMs(500);
        mDevice.click("share");
        mDevice.waitMs(1000);
        assertTrue(mDevice.dialogs().get(mDevice.dialogs().size() - 1).startsWith(ShareDialog.class.getName()));
        ShadowLog.clear();
        mDevice.click("share_weixin");
        String logged = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(logged, logged.contains("WEIXIN") && logged.contains(sServer.getBaseUrl() + "share/page?id="));
    }

    private JsonObject lesson() throws Exception {
        for (JsonElement e : post(mToken, "appAfter/review/classPage", "subjectId", "1").getAsJsonObject("data").getAsJsonArray("result")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(LESSON)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no lesson " + LESSON);
    }

    /**
     * A finger drags the seek bar's thumb to that fraction of its width.
     */
    private void seek(View bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }
}
