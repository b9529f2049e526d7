package com.brareno.dingsail.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;
import com.brareno.dingsail.patriarch.ui.activity.achievement.AchievementActivity;
import com.brareno.dingsail.patriarch.ui.activity.achievement.AchievementDetailActivity;
import com.brareno.dingsail.patriarch.ui.activity.analysis.AnalysisActivity;
import com.brareno.dingsail.patriarch.ui.activity.analysis.AnalysisGradeActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.AnsweringActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.DistributionActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.GraphActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.PerformanceActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.StatisticsActivity;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.data.LineDataSet;

import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The parent's reports on the child, opened from the study tab's cards, as stubs/server computes
 * them from the seeded classes, tests and answers (all dated days before today, so the months are
 * worked out here from the same days).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class ParentReportTest extends ServerTest {

    /** The seed's maths answers, in days before today. */
    private static final int[] MATHS_ANSWER_DAYS = {100, 70, 40, 23, 16, 15, 9, 2, 1};

    @Before
    public void loggedInParent() {
        UserManager.getInstance().logout();
        Device.storeSession(sServer, "13900000001", 1);
    }

    private static Device card(String card, Class<? extends android.app.Activity> opens) throws Exception {
        // The answer history's loading indicator turns every frame: frames come as time passes.
        Device.framesAsTimePasses();
        Device device = new Device();
        device.launch();
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 6000));
        device.waitMs(500);
        if (card.equals("course_btn_nine")) {
            // The lessons' cards further on: the list turns sideways.
            device.drag("study_recycler_course", "left");
        }
        device.click(card);
        assertTrue(device.screen(), device.waitFor(opens, 3000));
        device.waitMs(1000);
        return device;
    }

    private static List<Integer> values(Device device, String chart) {
        IDataSet<?> set = ((Chart<?>) device.find(chart)).getData().getDataSetByIndex(0);
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.add((int) set.getEntryForIndex(i).getY());
        }
        return values;
    }

    private static String title(YearMonth month) {
        return month.getYear() + "年" + month.getMonthValue() + "月";
    }

    @Test
    public void statisticsAndPerformanceOfTheChosenMonthAndSubject() throws Exception {
        Device device = card("course_btn_nine", StatisticsActivity.class);
        // The newest maths lesson (two days ago) opens, with the teacher's guidance per point.
        YearMonth newest = YearMonth.from(LocalDate.now().minusDays(2));
        assertEquals(title(newest), device.text("date_title"));
        assertEquals("一次函数", device.text("item_title"));
        assertEquals(List.of(3, 2), values(device, "item_chart_bar"));
        // The month before: its latest lesson, or the empty state when it had none.
        device.click("date_left");
        device.waitMs(1000);
        String latest = null;
        int[] days = {23, 16, 9};
        String[] names = {"二次根式", "勾股定理", "平行四边形"};
        for (int i = 0; i < days.length; i++) {
            latest = YearMonth.from(LocalDate.now().minusDays(days[i])).equals(newest.minusMonths(1)) ? names[i] : latest;
        }
        if (latest == null) {
            assertEquals(device.screen(), "您的孩子还未开始上课喔~\n赶快督促孩子去上课", device.text("empty_customer"));
        } else {
            assertEquals(title(newest.minusMonths(1)), device.text("date_title"));
            assertEquals(latest, device.text("item_title"));
        }
        // Chinese: its newest lesson.
        device.click("语文");
        device.waitMs(1000);
        assertEquals("背影", device.text("item_title"));

        device.back();
        device.click("course_btn_five");
        assertTrue(device.waitFor(PerformanceActivity.class, 3000));
        device.waitMs(1000);
        // In-class questions, answered right, wrong, knowledge points.
        assertEquals("《一次函数》", device.text("item_title"));
        assertEquals(List.of(8, 6, 2, 2), values(device, "item_line_chart"));
    }

    @Test
    public void knowledgeGraphOfLastMonthAndTheOneBefore() throws Exception {
        Device device = card("course_btn_two", GraphActivity.class);
        YearMonth last = YearMonth.now().minusMonths(1);
        assertEquals(title(last) + "数学知识图谱", device.text("graph_name"));
        // Each point practised that month with its right rate, then the points not learnt yet.
        LineDataSet set = (LineDataSet) ((Chart<?>) device.find("line_chart")).getData().getDataSetByIndex(0);
        Entry end = set.getEntryForIndex(set.getEntryCount() - 1);
        assertEquals("未学习", set.getValueFormatter().getPointLabel(end));
        if (set.getEntryCount() > 1) {
            assertTrue(set.getValueFormatter().getPointLabel(set.getEntryForIndex(0)).contains("%\n"));
        }
        // Last month is the newest the graph shows.
        assertNull(device.find("graph_right"));
        device.click("graph_left");
        device.waitMs(1000);
        assertEquals(title(last.minusMonths(1)) + "数学知识图谱", device.text("graph_name"));
        assertTrue(device.find("graph_right").isShown());
    }

    @Test
    public void errorPointsMonthByMonthUntilNoneIsLeft() throws Exception {
        Device device = card("course_btn_three", DistributionActivity.class);
        TreeSet<YearMonth> months = new TreeSet<>();
        for (int days : MATHS_ANSWER_DAYS) {
            months.add(YearMonth.from(LocalDate.now().minusDays(days)));
        }
        // The newest month practised; the step to a later month is hidden on this month.
        assertEquals(months.last() + "月", device.text("distribution_center_time"));
        assertNull(device.find("distribution_right"));
        String top = device.text("item_distribution_title");
        for (YearMonth month = months.lower(months.last()); month != null; month = months.lower(month)) {
            device.click("distribution_left");
            device.waitMs(800);
            assertEquals(month + "月", device.text("distribution_center_time"));
        }
        device.click("distribution_left");
        device.waitMs(800);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // English has its own month and points.
        device.click("英语");
        device.waitMs(800);
        assertEquals(YearMonth.from(LocalDate.now().minusDays(5)) + "月", device.text("distribution_center_time"));
        assertTrue(device.screen(), device.screen().contains("already 与 yet"));
        assertTrue(top != null && !top.equals(device.text("item_distribution_title")));
    }

    private static void filter(Device device, String spinner, String choice) {
        device.click("filter_view");
        device.waitMs(800);
        device.click(spinner);
        device.waitMs(300);
        device.click(choice);
        device.click("confirm");
        device.waitMs(1000);
    }

    @Test
    public void answerHistoryKeepsTheSelfAndPublicBanksApart() throws Exception {
        Device device = card("finish_btn_two", AnsweringActivity.class);
        // The self bank holds the child's searches that found a question, with their days; the
        // loaded page has put the loading indicator away and fills the screen's middle.
        String self = device.screen();
        assertTrue(self, self.contains("| 共 2 题") && self.contains("| 搜题日期：" + LocalDate.now().minusDays(6)));
        assertNull(self, device.find("indicator"));
        assertTrue(device.find("history_web").getHeight() > 0);
        filter(device, "spinner_question", "计算错误");
        self = device.screen();
        assertTrue(self, self.contains("| 共 1 题") && self.contains("| 计算：12 × 15"));
        assertTrue(device.find("history_clear").isClickable());
        // The public bank: every stored question, narrowed by its own filter.
        device.click("history_subtitle");
        device.waitMs(1000);
        assertEquals("公共题库", device.text("history_title"));
        assertTrue(device.screen(), device.screen().contains("| 共 2 题") && !device.screen().contains("搜题日期"));
        filter(device, "spinner_subject", "英语");
        assertTrue(device.screen(), device.screen().contains("| 选词填空：I ___ a student. (am / is / are)"));
        // Back to the self bank: its own filter, the child's maths searches.
        device.click("history_subtitle");
        device.waitMs(1000);
        assertEquals("数学   计算错误", device.text("history_filter"));
        assertTrue(device.screen(), device.screen().contains("| 搜题日期："));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void achievementsPagedWithARecordsResultAndAMonthWithout() throws Exception {
        Device device = card("grade_btn_three", AchievementActivity.class);
        assertEquals("最高分:91分", device.text("score_max_title"));
        assertEquals("最低分:78分", device.text("score_min_title"));
        // Ten records a page, more than the screen holds, newest first; scrolled to its end, the
        // list asks for the next page, which holds the oldest, and the one after ends the loading.
        String first = device.screen();
        assertTrue(first, first.contains("一次函数课后测") && first.contains("一次函数作业") && !first.contains("期中考试"));
        String end = device.app().getString(com.brareno.dingsail.R.string.x_recycler_data_empty);
        for (int i = 0; i < 4 && !end.equals(device.text("tv_load_more_message")); i++) {
            device.drag("recycler", "up");
            device.waitMs(1000);
        }
        assertNotNull(device.screen(), device.find("期中考试"));
        assertEquals(end, device.text("tv_load_more_message"));
        device.click("期中考试");
        assertTrue(device.screen(), device.waitFor(AchievementDetailActivity.class, 3000));
        device.waitMs(1000);
        assertEquals("88分", device.text("top_title"));
        String url = ((WebView) device.find("content")).getUrl();
        assertTrue(url, url.endsWith("exam/6104"));
        assertTrue(device.screen(), device.screen().contains("| 得分：88"));
        device.back();
        device.back();

        // The tests month by month since the child's first: English has a month without any.
        device.click("grade_btn_two");
        assertTrue(device.waitFor(AnalysisActivity.class, 3000));
        device.waitMs(1000);
        device.click("item_analysis_left");
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        device.click("英语");
        device.waitMs(1000);
        YearMonth none = YearMonth.from(LocalDate.now().minusDays(40));
        String card = none.getYear() + "." + none.getMonthValue() + "月\t\t测评\"\n  item_analysis_center_count AppCompatTextView \"0\"";
        for (int i = 0; i < 3 && !device.screen().contains(card); i++) {
            device.click("item_analysis_right");
            device.waitMs(500);
        }
        assertTrue(device.screen(), device.screen().contains(card));
    }

    @Test
    public void gradeAnalysisMonthCardsAndAMonthsReport() throws Exception {
        Device device = card("grade_btn_one", AnalysisGradeActivity.class);
        YearMonth now = YearMonth.now();
        YearMonth last = now.minusMonths(1);
        // This month's report is not out yet; last month's opens in the panel.
        assertTrue(device.screen(), device.screen().contains(now.getYear() + "." + now.getMonthValue() + "月")
                && device.screen().contains("本月报告将在月末生成"));
        device.click("item_analysis_right");
        device.waitMs(800);
        device.click("item_report");
        device.waitMs(1500);
        assertEquals(last.getYear() + "." + last.getMonthValue() + "月", device.text("report_title"));
        String report = device.screen();
        assertTrue(report, report.contains("本期掌握程度：") && report.contains("李小明本次正确率"));
        device.click("report_btn");
        device.waitMs(800);
        assertTrue(device.find("recycler").isShown());
        assertNull(device.find("bottom_layout"));
        // Chinese: its own months.
        device.click("语文");
        device.waitMs(1000);
        YearMonth chinese = YearMonth.from(LocalDate.now().minusDays(4));
        String label = chinese.getYear() + "." + chinese.getMonthValue() + "月";
        for (int i = 0; i < 3 && !label.equals(device.text("item_analysis_center_time")); i++) {
            device.click("item_analysis_left");
            device.waitMs(500);
        }
        assertEquals(device.screen(), label, device.text("item_analysis_center_time"));
        assertTrue(values(device, "line_chart").contains(80));
    }
}
