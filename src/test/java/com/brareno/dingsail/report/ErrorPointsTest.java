package com.brareno.dingsail.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brareno.dingsail.activity.AnalysisPointActivity;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.widget.SpinnerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * The error points of a subject, opened from its analysis reports: the recent three weeks week by
 * week, then a range of three months, which the month pickers keep from growing longer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class ErrorPointsTest extends ServerTest {

    @Before
    public void loggedInStudent() {
        UserManager.getInstance().logout();
        Device.storeSession(sServer, "13800000001", 0);
    }

    private static List<Float> curve(Device device) {
        IDataSet<?> set = ((LineChart) device.find("chart")).getData().getDataSetByIndex(0);
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.add(set.getEntryForIndex(i).getY());
        }
        return values;
    }

    @Test
    public void weeksThenAtMostThreeMonths() throws Exception {
        Device device = StudyStateTest.studyState();
        device.click("查看分析报告");
        device.click("错题分析");
        assertTrue(device.screen(), device.waitFor(AnalysisPointActivity.class, 2000));
        device.waitMs(500);
        // Maths, week by week: 4 of 11 wrong, none of 3, 3 of 9.
        assertEquals(List.of(36.4f, 0f, 33.3f), curve(device));
        String weeks = device.screen();
        assertTrue(weeks, weeks.contains("近三周错误率分析"));
        // Most often wrong first: 斜率与截距 2 of 3, 勾股定理 3 of 7.
        assertTrue(weeks, weeks.indexOf("斜率与截距") < weeks.indexOf("勾股定理\""));
        assertTrue(weeks, weeks.contains("练习7道，正确4道"));

        device.click("type");
        device.click("按月");
        device.click("end_date");
        device.click("确定");
        device.click("start_date");
        for (int i = 0; i < 3; i++) {
            device.tap("month", false);
        }
        device.click("确定");
        device.waitMs(1000);
        // Three months back from the end is one too many: the picker stops at two before it.
        YearMonth now = YearMonth.now();
        assertEquals(now.minusMonths(2).toString(), ((SpinnerView) device.find("start_date")).getText());
        String months = device.screen();
        assertTrue(months, months.contains(now.minusMonths(2) + " ~ " + now + " 钉点错误率统计"));
        assertEquals(3, curve(device).size());
        // The practice 40 days ago comes in.
        assertTrue(months, months.contains("二次根式的乘除"));
    }
}
