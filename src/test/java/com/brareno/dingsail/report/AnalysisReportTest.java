package com.brareno.dingsail.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.brareno.dingsail.activity.AnalysisReportActivity;
import com.brareno.dingsail.activity.AnalysisReportDetailActivity;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/**
 * The analysis reports of a subject, opened from the study state's curve of that subject: the
 * study and knowledge report lists, one report in each layout, with the figures stubs/server
 * computes from the seeded answers and tests. The screen is tall so that a report shows whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp-mdpi")
public class AnalysisReportTest extends ServerTest {

    @Before
    public void loggedInStudent() {
        UserManager.getInstance().logout();
        Device.storeSession(sServer, "13800000001", 0);
    }

    private static String period(int fromDaysAgo, int toDaysAgo) {
        LocalDate today = LocalDate.now();
        return today.minusDays(fromDaysAgo) + " ~ " + today.minusDays(toDaysAgo);
    }

    @Test
    public void reportListsAndOneReportInEachLayout() throws Exception {
        Device device = StudyStateTest.studyState();
        device.click("查看分析报告");
        assertTrue(device.screen(), device.waitFor(AnalysisReportActivity.class, 2000));

        device.click("学习分析");
        device.waitMs(500);
        assertEquals(2, ((RecyclerView) device.find("recycler_view")).getAdapter().getItemCount());
        // Newest first: the last two weeks, then the two before.
        device.click(period(13, 0) + " 学习分析报告");
        assertTrue(device.screen(), device.waitFor(AnalysisReportDetailActivity.class, 2000));
        device.waitMs(500);
        String study = device.screen();
        // 12 questions, 9 right; tests 85, 89, 87 and 91; the weeks before: 19 questions, 12 right,
        // tests 82, 86, 78 and 80.
        assertTrue(study, study.contains("李小明本次正确率75%，得分88，本期掌握程度：较好"));
        assertTrue(study, study.contains("李小明上次正确率63.2%，得分81.5。"));
        assertTrue(study, study.contains("斜率与截距，正确率33.3%"));

        device.back();
        device.click("知识点分析");
        device.waitMs(500);
        device.click(period(13, 0) + " 知识点分析报告");
        device.waitMs(500);
        String knowledge = device.screen();
        assertTrue(knowledge, knowledge.contains("正确率最高前10"));
        assertTrue(knowledge, knowledge.contains("正确率最低前10"));
        // 二次根式的化简: 3 of 3 right now, 3 of 5 before.
        assertTrue(knowledge, knowledge.contains("right_rate_change AppCompatTextView \"+40.0%\""));
    }

    @Test
    public void pagingToTheSecondSubjectOpensItsReports() throws Exception {
        Device device = StudyStateTest.studyState();
        device.swipe("recycler_view");
        String subject = device.text("title");
        assertTrue(subject, subject.equals("语文") || subject.equals("英语"));
        device.click("查看分析报告");
        device.click("学习分析");
        device.waitMs(500);
        assertNotNull(device.screen(), device.find(period(13, 0) + " 学习分析报告"));
        assertEquals(1, ((RecyclerView) device.find("recycler_view")).getAdapter().getItemCount());
        device.click(period(13, 0) + " 学习分析报告");
        device.waitMs(500);
        assertEquals(subject, device.text("subject"));
    }
}
