package com.brareno.dingsail.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.brareno.dingsail.activity.HomeActivity;
import com.brareno.dingsail.activity.SearchQuestionActivity;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.brareno.widget.SpinnerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * The student's study state tab: the score curves of the recent three weeks, then of a range of
 * months picked with the month pickers, as stubs/server computes them from the seeded tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StudyStateTest extends ServerTest {

    @Before
    public void loggedInStudent() {
        UserManager.getInstance().logout();
        Device.storeSession(sServer, "13800000001", 0);
    }

    /**
     * Opens the student's home from the launcher and its study state tab.
     */
    static Device studyState() throws Exception {
        Device device = new Device();
        device.launch();
        assertTrue(device.screen(), device.waitFor(SearchQuestionActivity.class, 6000));
        device.leaveQuestionSearch();
        assertTrue(device.screen(), device.waitFor(HomeActivity.class, 2000));
        device.click("学情");
        device.waitMs(500);
        if (device.find("关闭") != null) {
            device.click("关闭");
        }
        return device;
    }

    /**
     * The first (maths) curve's points.
     */
    private static List<Integer> mathsScores(Device device) {
        LineChart chart = (LineChart) device.find("chart");
        IDataSet<?> set = chart.getData().getDataSetByIndex(0);
        List<Integer> scores = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            scores.add((int) set.getEntryForIndex(i).getY());
        }
        return scores;
    }

    @Test
    public void weekThenMonthRangeShowTheServersCurves() throws Exception {
        Device device = studyState();
        // The recent three weeks: maths, Chinese and English were tested.
        assertEquals(3, ((RecyclerView) device.find("recycler_view")).getAdapter().getItemCount());
        assertEquals(List.of(78, 80, 85, 89, 87, 91), mathsScores(device));

        // Month without a range keeps the weeks.
        device.click("type");
        device.click("按月");
        assertEquals(List.of(78, 80, 85, 89, 87, 91), mathsScores(device));

        // Start two months back, end this month: the mid-term 40 days ago and the weekly tests
        // before the three weeks come in.
        device.click("start_date");
        device.tap("month", false);
        device.tap("month", false);
        device.click("确定");
        device.click("end_date");
        device.click("确定");
        device.waitMs(1000);
        YearMonth now = YearMonth.now();
        assertEquals(now.minusMonths(2).toString(), ((SpinnerView) device.find("start_date")).getText());
        assertEquals(now.toString(), ((SpinnerView) device.find("end_date")).getText());
        assertEquals(List.of(88, 84, 83, 82, 86, 78, 80, 85, 89, 87, 91), mathsScores(device));
    }
}
