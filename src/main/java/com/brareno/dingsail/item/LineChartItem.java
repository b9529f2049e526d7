/*
 * Draws point statistics as a filled cubic line chart inside a list row. setData stores the
 * statistics, and each bind gets the chart's single data set through configChart. bindChartData
 * then rebuilds that set's entries from the y values and remarks. X labels are looked up by index
 * in the same statistics, so the data should be set before the row is bound.
 */
package com.brareno.dingsail.item;

import android.graphics.Color;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.PointStatisticData;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class LineChartItem extends BaseItem {
    /**
     * Read by bindChartData and by the x-axis formatter when labels are drawn; null leaves the
     * chart empty with blank labels.
     */
    private PointStatisticData mPointStatisticData;

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        bindChartData((LineChart) helper.findViewById(R.id.chart));
    }

    private LineDataSet configChart(LineChart chart) {
        // A chart that already holds a data set was configured by an earlier bind of the same
        // view, so its first set is returned and the styling is skipped.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            return (LineDataSet) chart.getData().getDataSetByIndex(0);
        }

        chart.setViewPortOffsets(0, 0, 0, 0);

        Description desc = chart.getDescription();
        desc.setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);

        // 网格
        chart.setDrawGridBackground(false);
        chart.setMaxHighlightDistance(300);

        // x轴
        XAxis x = chart.getXAxis();
        x.setDrawLabels(true);
        x.setDrawGridLines(false);
        x.setDrawAxisLine(true);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setTextSize(10f);
        x.setTextColor(Color.parseColor("#565656"));
        // Granularity 1 keeps axis steps on whole numbers, matching the integer indexes the label
        // formatter casts to.
        x.setGranularityEnabled(true);
        x.setGranularity(1f);
        x.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                String label = "";

                if (mPointStatisticData != null && mPointStatisticData.xValues() != null) {
                    String[] xValues = mPointStatisticData.xValues();
                    // The float is truncated, so 2.7 maps to index 2; a negative index, one past
                    // the end, or a null entry gives an empty label.
                    int i = (int) value;
                    if (i >= 0 && i < xValues.length && xValues[i] != null) {
                        label = xValues[i];
                    }
                }

                return label;
            }
        });
        x.setLabelCount(3);

        // y轴
        YAxis y = chart.getAxisLeft();
        y.setDrawAxisLine(false);
        y.setTextColor(Color.parseColor("#565656"));
        y.setTextSize(12f);
        y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y.setDrawGridLines(true);
        y.setGridColor(Color.parseColor("#3300a0e9"));
        // The axis is pinned to 0–100 and forced to 11 labels, which puts a label every 10.
        y.setAxisMinimum(0);
        y.setAxisMaximum(100);
        y.setLabelCount(11, true);
        y.setDrawZeroLine(false);
        y.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Rounds to the nearest ten: 49.99 becomes 4.999 + 0.5 = 5.499, which truncates to
                // 5 and times 10 gives 50.
                return String.valueOf((int) (value / 10.0f + 0.5f) * 10);
            }
        });

        YAxis yRight = chart.getAxisRight();
        yRight.setEnabled(false);

        // 具体比例的样式
        LineDataSet set = new LineDataSet(new ArrayList<Entry>(), "MainData");
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawFilled(true);
        set.setDrawCircleHole(false);
        set.setDrawCircles(true);
        set.setCircleRadius(2f);
        set.setCircleColor(Color.parseColor("#6f86d6"));
        set.setHighlightEnabled(false);
        set.setLineWidth(0f);
        set.setColor(Color.parseColor("#4cf34712"));
        set.setFillColor(Color.parseColor("#4cf34712"));
        set.setFillAlpha(0xff);
        set.setDrawHorizontalHighlightIndicator(true);

        LineData lineData = new LineData(set);
        lineData.setValueTextSize(9f);
        lineData.setDrawValues(false);

        chart.setData(lineData);
        chart.getLegend().setEnabled(false);
        chart.invalidate();

        return set;
    }

    private void bindChartData(LineChart lineChart) {
        // The first bind of a view configures the chart; later binds reuse its existing set and
        // only replace the values.
        LineDataSet set = configChart(lineChart);

        List<Entry> values = new ArrayList<>();
        if (mPointStatisticData != null) {
            float[] yValues = mPointStatisticData.yValues();
            if (yValues != null && yValues.length > 0) {
                for (int j = 0; j < yValues.length; j++) {
                    // Each y value becomes an entry at x = j carrying the remark at the same
                    // index, so remarks() must have at least as many elements as yValues(). For
                    // yValues {40, 70} the entries are (0, 40) and (1, 70).
                    values.add(new Entry(j, yValues[j], mPointStatisticData.remarks()[j]));
                }
            }
        }

        set.setValues(values);
        set.setDrawValues(true);
        set.setValueTextColor(Color.parseColor("#ec896a"));
        set.setValueTextSize(12);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPointLabel(Entry entry) {
                // The point label is the entry's remark, not its y value, followed by a counter
                // suffix.
                return entry.getData() + "个";
            }
        });

        // The data is refreshed first so its bounds cover the new entries, then the chart
        // recomputes its axes from those bounds.
        lineChart.getLineData().notifyDataChanged();
        lineChart.notifyDataSetChanged();
    }

    public void setData(PointStatisticData pointStatisticData) {
        mPointStatisticData = pointStatisticData;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_line_chart;
    }
}
