/*
 * Drives the parent app on a simulated device: each test starts from a stored parent session,
 * launches the app to the parent home and opens the message screen directly from that activity.
 * From the messages it walks to the score list and one test's result page, then backs out to open
 * the lesson report, whose bar charts are read through the bars helper. Each step waits for the
 * expected activity before reading the screen, so a failure reports the screen it stopped on.
 */
package com.brareno.dingsail.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.brareno.dingsail.activity.CourseReportActivity;
import com.brareno.dingsail.activity.ExamsActivity;
import com.brareno.dingsail.activity.MessageActivity;
import com.brareno.dingsail.activity.PageScoreActivity;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * A child's tests and a lesson's report, opened from the messages: the score list, one test's
 * result page, and the lesson's charts as stubs/server computes them from the seeded class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class PaperScoreTest extends ServerTest {

    @Before
    public void loggedInParent() {
        UserManager.getInstance().logout();
        sServer.resetIm();
        Device.storeSession(sServer, "13900000001", 1);
    }

    /**
     * Returns the Y values of the named bar chart's first data set in entry order, truncated to
     * int, so they compare directly with a List.of in the chart's own order.
     */
    private static List<Integer> bars(Device device, String chart) {
        IDataSet<?> set = ((BarChart) device.find(chart)).getData().getDataSetByIndex(0);
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.add((int) set.getEntryForIndex(i).getY());
        }
        return values;
    }

    @Test
    public void scoresExamResultAndLessonReport() throws Exception {
        Device device = new Device();
        device.launch();
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 6000));
        // The message screen is started from the parent home's activity rather than reached by
        // taps.
        MessageActivity.start(device.activity());
        assertTrue(device.screen(), device.waitFor(MessageActivity.class, 1000));
        device.waitMs(500);

        device.click("孩子的成绩已发布");
        assertTrue(device.screen(), device.waitFor(PageScoreActivity.class, 3000));
        String scores = device.screen();
        assertTrue(scores, scores.contains("李小明测评成绩") && scores.contains("一次函数课后测") && scores.contains("文言文自测"));
        // The publish time is one day before today at 19:00, built from today's date so it matches
        // whatever day the test runs.
        assertTrue(scores, scores.contains(LocalDate.now().minusDays(1) + " 19:00"));

        device.click("查看");
        assertTrue(device.screen(), device.waitFor(ExamsActivity.class, 3000));
        String exam = device.screen();
        assertTrue(exam, exam.contains("91"));
        String url = ((WebView) device.find("content")).getUrl();
        // The result page's web view must point at the exam that the 查看 entry opened.
        assertTrue(url, url.endsWith("exam/6103"));

        // Two backs leave the result page and then the score list, returning to the messages.
        device.back();
        device.back();
        device.click("孩子的课堂报告");
        assertTrue(device.screen(), device.waitFor(CourseReportActivity.class, 3000));
        device.waitMs(500);
        // 8 questions in class, 2 answered wrong, 2 knowledge points; the teacher's guidance.
        assertEquals(List.of(8, 6, 2, 2), bars(device, "report_data_barchart"));
        assertEquals(List.of(3, 2), bars(device, "report_data_barchart_teach"));
        // Only the count of six is checked here, not the values.
        assertEquals(6, bars(device, "report_data_barchart_voice").size());

        // The lesson's run: its start, its chapters, its end.
        device.click("学习过程");
        device.waitMs(500);
        String process = device.screen();
        assertTrue(process, process.contains("开始上课") && process.contains("课程结束"));
    }
}
