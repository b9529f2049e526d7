/*
 * Logs in as the student, opens the search history from the search screen, and drives it by view
 * ids and visible texts. Fixed waits cover each reload after a click. The history_subtitle view
 * switches between the self bank and the public bank. Each filter goes through the shared helper,
 * which opens the filter panel, picks a spinner entry and confirms it. Each test calls the login
 * helper, which logs out first. So no test relies on screens or filters another test left behind.
 */
package com.brareno.dingsail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.host.DeviceCamera;
import com.brareno.dingsail.dialog.SelfQuestionIndicator;
import com.brareno.dingsail.dialog.VideoQuestionIndicator;
import com.brareno.dingsail.host.DeviceSurface;
import com.brareno.dingsail.manager.PlayerManager;
import com.brareno.widget.pickerview.DateTimePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Search history from the question search: the self bank narrowed by an error reason from
 * questionErrorReasonType/getAll or by the search date, the public bank narrowed by subject, and a question printed from
 * the self bank; the answer videos of a question in either bank play, count their plays and take
 * a like.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = {DeviceCamera.class, DeviceSurface.class, DeviceSurface.Texture.class})
public class SearchHistoryTest extends ServerTest {

    @Test
    public void banksNarrowByFilterAndPrintFromThem() throws Exception {
        Device device = SearchQuestionTest.loginAsStudent();
        device.click("search_question_history");
        device.waitMs(1500);
        // The screen dump prefixes each text with "| ", so "| 共 2 题" is the unfiltered total of
        // the first bank shown.
        assertTrue(device.screen(), device.screen().contains("| 共 2 题"));
        // The loaded page has put the loading indicator away, and does so again after a filter.
        assertNull(device.screen(), device.find("indicator"));

        // Choosing one error reason takes the self bank from 2 questions to the 1 whose text is
        // the multiplication.
        filter(device, "spinner_question", "计算错误");
        String self = device.screen();
        assertTrue(self, self.contains("| 共 1 题") && self.contains("| 计算：12 × 15"));
        // The clear control can be pressed once a filter is applied.
        assertTrue(device.find("history_clear").isClickable());

        // Switching to the public bank shows its own unfiltered total of 2 before the subject
        // filter leaves 1.
        device.click("history_subtitle");
        device.waitMs(1000);
        assertTrue(device.screen(), device.screen().contains("| 共 2 题"));
        filter(device, "spinner_subject", "英语");
        String open = device.screen();
        assertTrue(open, open.contains("| 共 1 题") && open.contains("| 选词填空：I ___ a student. (am / is / are)"));

        // Back to the self bank, whose print button for question 102 must reach the print screen
        // within 3 seconds.
        device.click("history_subtitle");
        device.waitMs(1000);
        device.click("打印题目 102");
        assertTrue(device.screen(), device.waitFor(PrintActivity.class, 3000));
    }
    @Test
    public void selfBankNarrowsBySearchDate() throws Exception {
        Device device = SearchQuestionTest.loginAsStudent();
        device.click("search_question_history");
        device.waitMs(1500);
        assertTrue(device.screen(), device.screen().contains("| 共 2 题"));
        device.click("filter_view");
        device.waitMs(800);
        device.click("filter_start");
        device.waitMs(800);
        // The wheels turned to eight days ago: the search of 6 days ago stays, that of 10 goes.
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.DAY_OF_MONTH, -8);
        ((DateTimePickerView) device.find("date_picker")).setSelectedDate(begin);
        // The first confirm closes the date picker; the second applies the filter panel and
        // reloads the list.
        device.click("confirm");
        device.waitMs(500);
        device.click("confirm");
        device.waitMs(1000);
        String self = device.screen();
        assertTrue(self, self.contains("| 共 1 题") && self.contains("| 计算：12 × 15"));
    }

    @Test
    public void aChosenEndDateCanMoveLater() throws Exception {
        Device device = SearchQuestionTest.loginAsStudent();
        device.click("search_question_history");
        device.waitMs(1500);
        device.click("filter_view");
        device.waitMs(800);
        Calendar day = Calendar.getInstance();
        // The end date is picked twice, first 8 days ago and then 3 days ago, so the label must
        // end up showing the later pick.
        for (int daysAgo : new int[]{8, 3}) {
            device.click("filter_end");
            device.waitMs(800);
            // A fresh Calendar on each pass makes the offset count from today rather than add up
            // to 11 days.
            day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -daysAgo);
            ((DateTimePickerView) device.find("date_picker")).setSelectedDate(day);
            device.click("confirm");
            device.waitMs(500);
        }
        // Locale.ENGLISH keeps the expected yyyy-MM-dd text in ASCII digits, matching the label.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime()), device.text("filter_end"));
    }

    @Test
    public void answerVideosPlayFromBothBanks() throws Exception {
        Device device = SearchQuestionTest.loginAsStudent();
        device.click("search_question_history");
        device.waitMs(1500);
        // Question 102 in the self bank opens the self-question dialog first in the dialog list.
        device.click("视频讲解 102");
        device.waitMs(1000);
        assertTrue(device.dialogs().toString(), device.dialogs().get(0).startsWith(SelfQuestionIndicator.class.getName()));
        // Polls the shared "default" player for up to 5 seconds until playback starts.
        assertTrue(device.waitUntil(() -> PlayerManager.getInstance().getPlayer("default").isPlaying(), 5000));
        device.click("like");
        device.waitMs(500);
        // One play and one like give counts of 1 and 1.
        assertEquals("播放1次  点赞1次", device.text("question_des"));
        device.click("back");
        device.waitMs(500);

        device.click("history_subtitle");
        device.waitMs(1000);
        // Question 101 in the public bank opens the video dialog, which lists two answer videos.
        device.click("视频讲解 101");
        device.waitMs(1000);
        assertTrue(device.dialogs().toString(), device.dialogs().get(0).startsWith(VideoQuestionIndicator.class.getName()));
        assertEquals(2, ((RecyclerView) device.find("dialog_video_recycler")).getAdapter().getItemCount());
        // Picking the second video by its title makes the player load it, whose duration reads
        // 01:30.
        device.click("代入检验");
        // The player loads the other video (longer under load).
        device.waitUntil(() -> "01:30".equals(device.text("player_duration")), 5000);
        assertEquals("01:30", device.text("player_duration"));
        assertTrue(device.waitUntil(() -> PlayerManager.getInstance().getPlayer("default").isPlaying(), 5000));
        device.click("back");
    }

    // Steps run in order: open the panel, open the spinner, pick the entry, confirm, then wait for
    // the list to reload.
    private static void filter(Device device, String spinner, String choice) {
        device.click("filter_view");
        device.waitMs(800);
        device.click(spinner);
        device.waitMs(300);
        device.click(choice);
        device.click("confirm");
        device.waitMs(1000);
    }
}
