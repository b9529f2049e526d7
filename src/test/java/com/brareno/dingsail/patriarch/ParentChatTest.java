package com.brareno.dingsail.patriarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;
import com.brareno.dingsail.patriarch.ui.activity.chat.ChatActivity;
import com.brareno.dingsail.patriarch.ui.activity.chat.ChatDialogActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.CourseVideoActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.Message;

/**
 * The parent's chat from the home screen's message tab: the conversations with the child's
 * teachers and the class group, each with its last message and unread count; the chat with a
 * teacher, where a text and emoticons are sent, a blank text is not, a voice message is recorded
 * by pressing the hold-to-talk label and another is cancelled by sliding onto the cancel mark, the
 * teacher's reply arrives, and a cleared chat has nothing more to clear; the course card a teacher
 * sent opens its class's videos, whose chat button opens the dialog chat with that teacher.
 * Without the IM login no chat opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Microphone.class)
public class ParentChatTest extends ServerTest {

    private Device mDevice;

    @Before
    public void parentOpensTheChatTab() throws Exception {
        UserManager.getInstance().logout();
        sServer.resetIm();
        Device.storeSession(sServer, "13900000001", 1);
        mDevice = new Device();
        mDevice.launch();
        assertTrue(mDevice.screen(), mDevice.waitFor(PatriarchActivity.class, 6000));
        ((TabLayout) mDevice.find("tab_p_layout")).getTabAt(2).select();
        mDevice.waitMs(300);
    }

    @After
    public void endApp() {
        mDevice.quit();
        UserManager.getInstance().logout();
    }

    @Test
    public void listsTheConversationsAndOpensTheTeachersChat() {
        String screen = mDevice.screen();
        assertTrue(screen, screen.matches("(?s).*\"张老师\"\n.*\"这是本周的课，请督促孩子复习。\"\n.*item_chat_dot AppCompatTextView \"2\".*"));
        assertTrue(screen, screen.matches("(?s).*\"陈老师\"\n.*\"孩子的语文阅读进步很大。\"\n.*item_chat_dot AppCompatTextView \"1\".*"));
        assertTrue(screen, screen.contains("初二数学提高班") && screen.contains("本周作业已布置，周五前交。"));

        mDevice.click("张老师");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatActivity.class, 1000));
        screen = mDevice.screen();
        assertTrue(screen, screen.contains("name AppCompatTextView \"张老师\"") && screen.contains("一次函数"));
        assertEquals(0, JMessageClient.getSingleConversation("tea3001").getUnReadMsgCnt());
    }

    @Test
    public void chatNeedsTheImLogin() {
        ImServer.logout();
        mDevice.click("张老师");
        String screen = mDevice.screen();
        assertTrue(screen, screen.contains("聊天服务未登录，请稍后再试"));
        assertTrue(screen, mDevice.activity() instanceof PatriarchActivity);
    }

    @Test
    public void sendsTextEmoticonsAndVoiceAndGetsTheReply() {
        mDevice.click("张老师");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatActivity.class, 1000));

        mDevice.type("text_input", "   ");
        mDevice.click("media_send");
        mDevice.type("text_input", "孩子作业做完了");
        mDevice.click("media_send");
        mDevice.click("emoj_keyboard");
        mDevice.click("col_0");
        mDevice.click("col_3");
        mDevice.click("media_send");
        mDevice.click("keyboard_voice");
        mDevice.slide("voice", "voice", 2500);
        mDevice.click("keyboard_voice");
        mDevice.slide("voice", "record_del", 1500);
        mDevice.imSend("tea3001", "par2001", "好的，明天检查");
        mDevice.waitMs(300);

        String screen = mDevice.screen();
        assertTrue(screen, screen.contains("孩子作业做完了") && screen.contains("[惊讶][发呆]") && screen.contains("好的，明天检查"));
        assertTrue(screen, screen.contains("content_time AppCompatTextView \"3'\""));

        // Cleared, the chat has nothing left to clear, and says so.
        mDevice.click("clear");
        mDevice.click("确定");
        mDevice.click("clear");
        screen = mDevice.screen();
        assertTrue(screen, screen.contains("没有聊天信息！") && !screen.contains("好的，明天检查"));

        // The teacher got the text, the emoticons and one voice message: not the blank text nor
        // the cancelled recording.
        ImServer.login("tea3001", "im3001pw", null);
        List<Message> got = JMessageClient.getSingleConversation("par2001").getMessagesFromNewest(0, 10);
        assertEquals(ContentType.text, got.get(0).getContentType());
        assertEquals(3, ((VoiceContent) got.get(1).getContent()).getDuration());
        assertEquals("[惊讶][发呆]", ((TextContent) got.get(2).getContent()).getText());
        assertEquals("孩子作业做完了", ((TextContent) got.get(3).getContent()).getText());
        assertEquals("这是本周的课，请督促孩子复习。", ((TextContent) got.get(4).getContent()).getText());
    }

    @Test
    public void courseCardOpensItsClassVideos() {
        openCourseCard();
        String screen = mDevice.screen();
        assertTrue(screen, screen.contains("《一次函数》共2个视频") && screen.contains("一次函数的图像"));
    }

    @Test
    public void classVideosOpenTheDialogChatWithTheTeacher() {
        openCourseCard();
        mDevice.click("course_video_chat");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatDialogActivity.class, 1000));
        assertTrue(mDevice.screen(), mDevice.screen().contains("这是本周的课，请督促孩子复习。"));

        mDevice.type("text_input", "例题看懂了");
        mDevice.click("media_send");
        mDevice.imSend("tea3001", "par2001", "很好，继续加油");
        mDevice.waitMs(300);
        String screen = mDevice.screen();
        assertTrue(screen, screen.contains("例题看懂了") && screen.contains("很好，继续加油"));

        mDevice.click("close_img");
        assertTrue(mDevice.screen(), mDevice.waitFor(CourseVideoActivity.class, 1000));
        ImServer.login("tea3001", "im3001pw", null);
        Message got = JMessageClient.getSingleConversation("par2001").getMessagesFromNewest(1, 1).get(0);
        assertEquals("例题看懂了", ((TextContent) got.getContent()).getText());
    }

    /**
     * Opens the chat with the teacher and taps the course card the teacher sent.
     */
    private void openCourseCard() {
        mDevice.click("张老师");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatActivity.class, 1000));
        mDevice.touch("一次函数");
        assertTrue(mDevice.screen(), mDevice.waitFor(CourseVideoActivity.class, 3000));
        mDevice.waitMs(1000);
    }
}
