/*
 * Holds two values, labels and colours, index 0 for the earlier period and 1 for the current one,
 * and on each bind configures a fixed bar chart from them. The x axis maps each bar index back to
 * its label. The y axis starts at zero with headroom above the higher value. The optional
 * formatters write the bar values and the y labels, and fall back to String.valueOf when null. The
 * text factory parses its values and turns anything that is not a number into 0.
 */
package com.brareno.dingsail.item;

import android.graphics.Color;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Report row comparing two periods in a bar chart: the earlier period's bar, then the current
 * one's, each in its own colour and labelled on the x axis with its date range. The caller's
 * formatters write the value over each bar and the labels of the y axis, which starts at zero.
 */
public class BarChartItem extends BaseItem {

    /**
     * Each array always has two entries filled in the same order, so index i of values, labels and
     * colours describes the same bar.
     */
    private final float[] mValues;
    private final String[] mLabels;
    private final int[] mColors;
    private final BarValueFormatter mValueFormatter;
    private final AxisValueFormatter mAxisFormatter;

    /**
     * Private, so rows are built through the create factories.
     */
    private BarChartItem(float historyValue, String historyLabel, int historyColor,
                         float currentValue, String currentLabel, int currentColor,
                         BarValueFormatter valueFormatter, AxisValueFormatter axisFormatter) {
        mValues = new float[]{historyValue, currentValue};
        mLabels = new String[]{historyLabel, currentLabel};
        mColors = new int[]{historyColor, currentColor};
        mValueFormatter = valueFormatter;
        mAxisFormatter = axisFormatter;
    }

    public static BarChartItem create(float historyValue, String historyLabel, int historyColor,
                                      float currentValue, String currentLabel, int currentColor,
                                      BarValueFormatter valueFormatter, AxisValueFormatter axisFormatter) {
        return new BarChartItem(historyValue, historyLabel, historyColor,
                currentValue, currentLabel, currentColor, valueFormatter, axisFormatter);
    }

    /**
     * Values given as text, such as a rate "87.5"; text that is no number counts as 0.
     */
    public static BarChartItem create(String historyValue, String historyLabel, int historyColor,
                                      String currentValue, String currentLabel, int currentColor,
                                      BarValueFormatter valueFormatter, AxisValueFormatter axisFormatter) {
        return new BarChartItem(parse(historyValue), historyLabel, historyColor,
                parse(currentValue), currentLabel, currentColor, valueFormatter, axisFormatter);
    }

    /**
     * Trims before parsing, so " 87.5 " gives 87.5. Null, or text such as "n/a", gives 0 instead
     * of throwing.
     */
    private static float parse(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Every setting is applied on each bind, so the chart's look does not depend on what an
        // earlier bind left in the view.
        BarChart chart = (BarChart) helper.findViewById(R.id.chart);

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        // Touch, drag and every kind of zoom are off, so the chart stays a fixed picture in its
        // row.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.parseColor("#565656"));
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Granularity 1 and a label count equal to the number of bars keep the x labels on whole
        // positions 0 and 1, one under each bar.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(mLabels.length);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Rounds the axis value to a bar index. For example, 1.0 gives the current
                // period's label, while a position outside 0..1 or a null label gives empty text.
                int index = Math.round(value);
                return index >= 0 && index < mLabels.length && mLabels[index] != null ? mLabels[index] : "";
            }
        });

        chart.getAxisRight().setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(Color.parseColor("#565656"));
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);
        // Headroom over the higher bar for its value label.
        float max = Math.max(mValues[0], mValues[1]);
        // With values 80 and 100 the top is 120. When both values are 0 or below, the top is fixed
        // at 1 so the axis still has a range.
        leftAxis.setAxisMaximum(max > 0 ? max * 1.2f : 1f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Without a formatter, the raw float is printed as it is.
                return mAxisFormatter != null ? mAxisFormatter.getFormattedValue(value, axis) : String.valueOf(value);
            }
        });

        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < mValues.length; i++) {
            // A bar's x is its array index, which is what the x axis formatter maps back to a
            // label.
            entries.add(new BarEntry(i, mValues[i]));
        }
        // No data set label, since the legend is off.
        BarDataSet dataSet = new BarDataSet(entries, null);
        dataSet.setDrawValues(true);
        // Colours go to the bars in entry order, the earlier period first.
        dataSet.setColors(mColors[0], mColors[1]);

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        BarData data = new BarData(dataSets);
        // A width of 0.5 of the one-unit spacing leaves a gap between the two bars.
        data.setBarWidth(0.5f);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.parseColor("#565656"));
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                // The data set index passed is 0, since the chart holds a single data set.
                return mValueFormatter != null
                        ? mValueFormatter.getFormattedValue(barEntry.getY(), barEntry, 0, chart.getViewPortHandler())
                        : String.valueOf(barEntry.getY());
            }
        });
        chart.setData(data);
        // Redraws the chart with the data just set.
        chart.invalidate();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_bar_chart;
    }

    /**
     * Writes the value shown over a bar.
     */
    public interface BarValueFormatter {
        String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
    }

    /**
     * Writes a label of the value axis.
     */
    public interface AxisValueFormatter {
        String getFormattedValue(float value, AxisBase axis);
    }
}
