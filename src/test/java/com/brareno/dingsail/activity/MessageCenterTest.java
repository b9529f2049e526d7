package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;

import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImServer;

/**
 * The student's messages from the start: an opened push brings the logged-in student from the
 * home screen to the message center, with the seeded conversations and their unread counts; a
 * row swiped open is pinned or has its messages deleted; a conversation opens its chat, where a
 * text, emoticons, a voice message and a picture from the store are sent, a blank text is not,
 * and a teacher's reply arrives (the floating chat that a lesson opens is VideoLessonTest's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Microphone.class)
public class MessageCenterTest extends ServerTest {

    private Device mDevice;

    @Before
    public void studentOpensPush() throws Exception {
        UserManager.getInstance().logout();
        sServer.resetIm();
        Device.storeSession(sServer, "13800000001", 0);
        mDevice = new Device();
        mDevice.openPush();
        mDevice.launch();
        assertTrue(mDevice.screen(), mDevice.waitFor(MessageCenterActivity.class, 6000));
        mDevice.waitMs(300);
    }

    @After
    public void logout() {
        UserManager.getInstance().logout();
    }

    @Test
    public void listsConversationsWithUnreadCountsAndPins() {
        String screen = mDevice.screen();
        assertTrue(screen, screen.contains("张老师（数学）") && screen.contains("初二数学提高班") && screen.contains("陈老师（语文）"));
        assertTrue(screen, screen.contains("明天上课记得带练习册。"));
        assertEquals(3, JMessageClient.getAllUnReadMsgCount());

        mDevice.swipe("陈老师（语文）");
        mDevice.click("置顶");
        mDevice.waitMs(500);
        screen = mDevice.screen();
        assertTrue(screen, screen.indexOf("陈老师（语文）") < screen.indexOf("张老师（数学）"));
        assertTrue(ImServer.user("stu1001").getExtra("top").contains("tea3002"));

        mDevice.swipe("陈老师（语文）");
        mDevice.click("取消");
        mDevice.waitMs(500);
        assertFalse(ImServer.user("stu1001").getExtra("top").contains("tea3002"));
    }

    @Test
    public void deletesTheMessagesOfAConversation() {
        mDevice.swipe("张老师（数学）");
        mDevice.click("删除");
        mDevice.click("确定");
        String screen = mDevice.screen();
        assertTrue(screen, screen.contains("删除成功"));
        assertFalse(screen, screen.contains("明天上课记得带练习册。"));
        assertTrue(JMessageClient.getSingleConversation("tea3001").getMessagesFromNewest(0, 10).isEmpty());
    }

    @Test
    public void chatSendsTextEmoticonVoiceAndImageAndGetsTheReply() throws Exception {
        mDevice.storeImage("blackboard", Color.BLUE);
        mDevice.click("张老师（数学）");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatActivity.class, 1000));
        assertEquals(0, JMessageClient.getSingleConversation("tea3001").getUnReadMsgCnt());

        mDevice.type("text_input", "   ");
        mDevice.click("media_send");
        mDevice.type("text_input", "老师好");
        mDevice.click("media_send");
        mDevice.click("emoj_keyboard");
        mDevice.click("col_0");
        mDevice.click("media_send");
        mDevice.click("keyboard_voice");
        mDevice.hold("voice", 2000);
        mDevice.click("keyboard_voice");
        mDevice.click("media_send");
        mDevice.click("input_image");
        assertTrue(mDevice.screen(), mDevice.waitFor(ImageSelectorActivity.class, 1000));
        mDevice.click("image");
        assertTrue(mDevice.screen(), mDevice.waitFor(ChatActivity.class, 1000));
        mDevice.imSend("tea3001", "stu1001", "收到，明天见");
        mDevice.waitMs(300);

        String screen = mDevice.screen();
        assertTrue(screen, screen.contains("老师好") && screen.contains("[惊讶]") && screen.contains("收到，明天见"));
        assertTrue(screen, screen.matches("(?s).*content_duration AppCompatTextView \"[23]\"\".*"));
        mDevice.click("clear");
        mDevice.click("确定");
        assertFalse(mDevice.screen(), mDevice.screen().contains("收到，明天见"));

        // The blank text was not sent: the teacher got four messages, the last the picture.
        ImServer.login("tea3001", "im3001pw", null);
        Conversation teacher = JMessageClient.getSingleConversation("stu1001");
        assertEquals(4, teacher.getUnReadMsgCnt());
        assertEquals(ContentType.image, teacher.getMessagesFromNewest(1, 1).get(0).getContentType());
    }
}
