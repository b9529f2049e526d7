/*
 * Drives a user of type 1, restored from a stored session, into the message screen and checks its
 * rows through the screen text that Device returns. launchAs logs out and resets the IM state
 * before storing the new session, so each launch starts from the seeded conversations. The @After
 * logout keeps the session from carrying into the next test.
 */
package com.brareno.dingsail.activity;

import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The message screen that the "my" page opens for a user of type 1: the recent conversations
 * (single and group) with their unread counts beside the system messages; a report message opens
 * the report of its class.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest extends ServerTest {

    @After
    public void logout() {
        UserManager.getInstance().logout();
    }

    private static Device launchAs(String phone, int type) throws Exception {
        UserManager.getInstance().logout();
        sServer.resetIm();
        Device.storeSession(sServer, phone, type);
        Device device = new Device();
        device.launch();
        return device;
    }

    @Test
    public void showsConversationsAndSystemMessagesAndOpensAReport() throws Exception {
        Device device = launchAs("13900000001", 1);
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 6000));

        // MessageActivity is started in code from the current activity rather than by a tap, so
        // the test does not depend on the parent home's route to it.
        MessageActivity.start(device.activity());
        assertTrue(device.screen(), device.waitFor(MessageActivity.class, 1000));
        device.waitMs(500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("张老师（数学）") && screen.contains("初二数学提高班"));
        // The badge text "1" must be on screen, so this checks the unread number of a row and not
        // just that the row is present.
        assertTrue(screen, screen.contains("本周作业已布置，周五前交。") && screen.contains("count AppCompatTextView \"1\""));
        assertTrue(screen, screen.contains("孩子的课堂报告"));

        device.click("孩子的课堂报告");
        assertTrue(device.screen(), device.waitFor(CourseReportActivity.class, 3000));
        assertTrue(device.screen(), device.screen().contains("一次函数"));
    }
}
