/*
 * Opens lessons of type 1 and type 2 in OtherVideoActivity from the review tab, from a course card
 * in the chat and from my reviews. setUp leaves the question search and closes the review tab's
 * guide and offer, and every test starts from there. openChapter also closes the review form that
 * pops up over a lesson. Likes and reviews are checked on the server through post with this
 * session's token. After each test the app is quit and the default player destroyed, so playback
 * does not run into the next test.
 */
package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareno.dingsail.dialog.CommentDialog;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.PlayerManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.media.player.Player;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The student's lessons of the other kinds, reached from the app's start: a lesson of type 1 (the
 * English lesson 一般过去时) and an AI lesson (type 2, 一次函数AI精讲) open in OtherVideoActivity
 * from the review tab's chapters, from a course card in the chat and from my reviews; the AI
 * lesson has no leave-word and is reviewed in the AI form of EvaluateActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class OtherLessonTest extends ServerTest {

    private Device mDevice;
    private String mToken;

    @Before
    public void openHome() throws Exception {
        UserManager.getInstance().logout();
        mToken = Device.storeSession(sServer, "13800000001", 0);
        mDevice = new Device();
        mDevice.launch();
        // The first start opens the question search over the home, which can take longer than
        // other screens, so it gets the longest wait.
        assertTrue(mDevice.waitFor(SearchQuestionActivity.class, 8000));
        mDevice.leaveQuestionSearch();
        mDevice.waitMs(1000);
        // The review tab's first-time guide and the manual's offer.
        mDevice.click("close");
        mDevice.click("close");
        mDevice.click("right_close");
        mDevice.click("cancel");
    }

    @After
    public void endApp() {
        // The activity is quit first, then the shared default player is destroyed. Idling the main
        // looper for nine seconds lets delayed tasks run out before the next test.
        mDevice.quit();
        PlayerManager.getInstance().destroy(PlayerManager.TAG_DEFAULT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    }

    /**
     * The review tab's subject, its lesson, and the chapter, which opens the lesson's view; the
     * review form that opens over it for a lesson not reviewed yet is closed.
     */
    private void openChapter(String subject, String lesson, String chapter) {
        mDevice.click(subject);
        mDevice.waitMs(1000);
        mDevice.click(lesson);
        mDevice.waitMs(1000);
        mDevice.click(chapter);
        assertTrue(mDevice.screen(), mDevice.waitFor(OtherVideoActivity.class, 3000));
        // A lesson not yet reviewed opens the review form by itself shortly after the lesson
        // loads, so it is awaited and then closed.
        assertTrue(mDevice.waitUntil(() -> mDevice.dialogs().toString().contains(CommentDialog.class.getName()), 2000));
        mDevice.click("close");
    }

    @Test
    public void lessonPlaysSwitchesChaptersAndGoesFullScreen() throws Exception {
        openChapter("英语", "一般过去时", "一般过去时的构成");
        Player player = PlayerManager.getInstance().getPlayer("default");
        assertTrue(mDevice.waitUntil(() -> player.isPlaying() && player.getProgress() > 0, 5000));
        // Paused, the 6 s chapter stays on until another is chosen.
        mDevice.click("player_control");
        assertEquals("00:06", mDevice.text("player_duration"));
        assertNotNull(mDevice.find("留言"));

        mDevice.touch("不规则动词");
        // The duration changing to the five-second chapter shows that the tapped chapter has
        // loaded in the same player.
        assertTrue(mDevice.screen(), mDevice.waitUntil(() -> "00:05".equals(mDevice.text("player_duration")), 5000));
        assertTrue(mDevice.waitUntil(() -> player.isPlaying() && player.getProgress() > 0, 5000));
        long at = player.getProgress();
        mDevice.click("player_fullscreen");
        assertTrue(mDevice.waitFor(PortraitVideoActivity.class, 2000));
        // Progress going past the value read before full screen shows that one player keeps
        // playing through the change of activity.
        assertTrue("at " + at + ": " + player.getProgress(),
                mDevice.waitUntil(() -> player.isPlaying() && player.getProgress() > at, 5000));
        mDevice.back();
        assertTrue(mDevice.waitFor(OtherVideoActivity.class, 2000));
    }

    @Test
    public void likesUnlikesAndLikesAgainWithTheLookFollowing() throws Exception {
        ShadowChoreographer.setPaused(true);
        openChapter("英语", "一般过去时", "一般过去时的构成");
        TextView like = (TextView) mDevice.find("like");
        int unliked = like.getCurrentTextColor();
        mDevice.click("like");
        assertTrue(mDevice.waitUntil(like::isSelected, 2000));
        int liked = like.getCurrentTextColor();
        assertNotEquals(unliked, liked);
        // The like count is read back from the server's lesson list, so each tap is checked on the
        // stored value as well as on the button's colour.
        assertEquals(1, lesson("3", "5302").get("zam").getAsInt());
        mDevice.click("like");
        assertTrue(mDevice.waitUntil(() -> !like.isSelected(), 2000));
        assertEquals(unliked, like.getCurrentTextColor());
        assertEquals(0, lesson("3", "5302").get("zam").getAsInt());
        mDevice.click("like");
        assertTrue(mDevice.waitUntil(like::isSelected, 2000));
        assertEquals(liked, like.getCurrentTextColor());
        assertEquals(1, lesson("3", "5302").get("zam").getAsInt());
    }

    @Test
    public void reviewFormAndLeftWordsWhoseCardReopensTheLesson() {
        openChapter("英语", "一般过去时", "一般过去时的构成");
        mDevice.touch("comment");
        assertTrue(mDevice.waitUntil(() -> mDevice.dialogs().toString().contains(CommentDialog.class.getName()), 2000));
        mDevice.click("close");

        mDevice.touch("leave_word");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatTranslucentActivity.class, 2000));
        mDevice.type("text_input", "过去式的ed怎么读？");
        mDevice.click("media_send");
        mDevice.type("text_input", "went是哪个动词的过去式？");
        mDevice.click("media_send");
        String screen = mDevice.screen();
        // The sent words show together with the course card that names the lesson's first period.
        assertTrue(screen, screen.contains("过去式的ed怎么读？") && screen.contains("went是哪个动词的过去式？")
                && screen.contains("Lily") && screen.contains("第1课时"));

        mDevice.click("close");
        mDevice.back();
        openMyTab();
        mDevice.click("message_center");
        assertTrue(mDevice.screen(), mDevice.waitUntil(() -> mDevice.find("Lily（英语）") != null, 2000));
        mDevice.click("Lily（英语）");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatActivity.class, 1000));
        // Touching the card's period in the chat opens the lesson again, on the chapter named on
        // screen.
        mDevice.touch("第1课时");
        assertTrue(mDevice.screen(), mDevice.waitFor(OtherVideoActivity.class, 3000));
        assertTrue(mDevice.screen(), mDevice.screen().contains("一般过去时的构成"));
    }

    @Test
    public void aiLessonHasNoLeaveWordAndIsReviewedInTheAiForm() throws Exception {
        openChapter("数学", "一次函数AI精讲", "图像的画法");
        // An AI lesson shows neither the leave-word button nor its label.
        assertNull(mDevice.find("leave_word"));
        assertNull(mDevice.find("留言"));
        mDevice.back();

        openMyTab();
        mDevice.click("my_comment");
        // Nine lessons wait for a review here, and after the AI lesson is reviewed the count drops
        // to eight.
        assertTrue(mDevice.waitUntil(() -> mDevice.find("待评价（9）") != null, 2000));
        showAiLesson();
        mDevice.click("查看详情 @ 一次函数AI精讲");
        assertTrue(mDevice.screen(), mDevice.waitFor(OtherVideoActivity.class, 3000));
        assertNotNull(mDevice.find("斜率的意义"));
        assertTrue(mDevice.waitUntil(() -> mDevice.dialogs().toString().contains(CommentDialog.class.getName()), 2000));
        mDevice.click("close");
        mDevice.back();

        assertTrue(mDevice.waitFor(MyCommentActivity.class, 2000));
        mDevice.waitMs(1000);
        showAiLesson();
        mDevice.click("评价 @ 一次函数AI精讲");
        assertTrue(mDevice.waitFor(EvaluateActivity.class, 2000));
        assertNotNull(mDevice.find("AI评价"));
        mDevice.type("evaluate_content", "斜率的意义讲得很透，画图步骤清楚");
        mDevice.click("evaluate");
        // Submitting without stars is refused with a toast, and the rating is then set on the bar
        // directly.
        assertTrue(ShadowToast.showedToast("请先评分"));
        ((RatingBar) mDevice.find("evaluate_star")).setRating(5);
        mDevice.click("evaluate");
        assertTrue(mDevice.waitFor(MyCommentActivity.class, 3000));
        assertTrue(mDevice.screen(), mDevice.waitUntil(() -> mDevice.find("待评价（8）") != null, 2000));
        // The test expects the review just sent to come first in the server's list of this
        // session's reviews.
        JsonObject review = post(mToken, "appAfter/attendClassAccess/attendClassAccessAll").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("斜率的意义讲得很透，画图步骤清楚", review.get("access").getAsString());
    }

    /**
     * The "my" tab, with its first-time guide closed step by step.
     */
    private void openMyTab() {
        mDevice.click("我的");
        assertTrue(mDevice.waitUntil(() -> mDevice.screen().contains("机构电话~"), 2000));
        mDevice.click("close");
        mDevice.click("close");
    }

    /**
     * Scrolls my reviews' waiting list to the AI lesson (below the header and the paper: the newest first).
     */
    private void showAiLesson() {
        ((RecyclerView) mDevice.find("recycler_view")).scrollToPosition(2);
        assertTrue(mDevice.screen(), mDevice.waitUntil(() -> mDevice.find("评价 @ 一次函数AI精讲") != null, 1000));
    }

    private JsonObject lesson(String subjectId, String id) throws Exception {
        // Fetches the subject's lesson page and returns the entry whose id matches. If none
        // matches, it throws AssertionError, so the test fails and names the missing id.
        for (JsonElement e : post(mToken, "appAfter/review/classPage", "subjectId", subjectId).getAsJsonObject("data").getAsJsonArray("result")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no lesson " + id);
    }
}
