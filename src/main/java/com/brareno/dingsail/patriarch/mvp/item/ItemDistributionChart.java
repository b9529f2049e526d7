/*
 * Renders a statistic bean as one non-interactive line chart inside a list row, with one point per
 * x label. onBind hands the row's LineChart to initData. initData configures the axes, builds
 * entries from the bean's paired x labels and y values, then sets the data and starts an
 * animation. Each bind rebuilds the data set from scratch, so a recycled chart shows only the
 * current bean.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import android.graphics.Color;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.DistributioInfo;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class ItemDistributionChart extends BaseItem {
    DistributioInfo.StatisticBean mStatisticBean;

    public ItemDistributionChart(DistributioInfo.StatisticBean statisticBean) {
        mStatisticBean = statisticBean;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        initData((LineChart) helper.findViewById(R.id.item_line_chart));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_chart;
    }

    void initData(LineChart lineChart) {
        lineChart.setDescription(null);
        lineChart.setTouchEnabled(false);
        lineChart.setActivated(false);
        //X轴
        XAxis mXAxis = lineChart.getXAxis();
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setDrawGridLines(false);
        // Forcing the label count to the number of x values places one label per entry; with 5
        // values, labels fall at positions 0 through 4.
        mXAxis.setLabelCount(mStatisticBean.getXValues().size(), true);
        mXAxis.setDrawAxisLine(false);
        mXAxis.setDrawAxisLine(false);
        mXAxis.setValueFormatter(new ValueFormatter() {
            public String getAxisLabel(float value, AxisBase axis) {
                // Axis positions are floats, so the value is truncated to an index. Indices
                // outside the list, or a null label, print as empty text instead of throwing.
                int valueInt = (int) value;
                if (valueInt >= 0 && valueInt < mStatisticBean.getXValues().size() && mStatisticBean.getXValues().get(valueInt) != null) {
                    return mStatisticBean.getXValues().get(valueInt);
                } else {
                    return "";
                }
            }
        });

        //左侧Y轴
        YAxis mLeftAxis = lineChart.getAxisLeft();
        // The y range is pinned to 0 to 100 regardless of the data values.
        mLeftAxis.setAxisMinimum(0f);
        mLeftAxis.setAxisMaximum(100f);
        // Because force is false, 10 is only a target, and the library may choose fewer, rounder
        // steps.
        mLeftAxis.setLabelCount(10, false);
        mLeftAxis.setDrawAxisLine(false);
        //右侧Y轴
        YAxis rightAxis = lineChart.getAxisRight();
        //不显示y轴
        rightAxis.setEnabled(false);
        List<ILineDataSet> sets = new ArrayList<>();
        List<Entry> values = new ArrayList<>();
        // The x list bounds the loop, so the y list needs at least as many values or get(i)
        // throws. Extra y values are ignored.
        for(int i = 0; i < mStatisticBean.getXValues().size(); i ++) {
            values.add(new Entry(i, mStatisticBean.getYValues().get(i)));
        }
        // An empty label is enough because the legend is disabled below.
        LineDataSet lineDatSet = new LineDataSet(values, "");
        lineDatSet.setDrawValues(true);
        lineDatSet.setLineWidth(1.5f);
        lineDatSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDatSet.setColor(Color.parseColor("#6f86d6"));
        lineDatSet.setCircleColor(Color.parseColor("#8839f8"));
        lineDatSet.setCircleHoleColor(Color.parseColor("#8839f8"));

        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(false);

        sets.add(lineDatSet);
        LineData lineData = new LineData(sets);

        lineChart.setData(lineData);
        // animateX redraws the chart over 750 milliseconds, so no separate invalidate call is
        // needed here.
        lineChart.animateX(750);
    }
}
