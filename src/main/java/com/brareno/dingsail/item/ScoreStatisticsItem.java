/*
 * Draws one row per subject score statistic: a row number, the subject name, and a filled curve of
 * scores on a 0–100 scale. onBind first takes the view holder out of recycling, then bindChartData
 * asks configChart for the chart's data set. configChart styles the chart and installs an empty
 * set only on the first call; on later calls it returns the chart's first existing set.
 * bindChartData then fills that set with one point per score, using the index as x. The x-axis
 * text comes from the statistic's label array through xAxisValueFormatter, matched by the same
 * index.
 */
package com.brareno.dingsail.item;

import android.graphics.Color;
import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.ScoreStatistic;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

public class ScoreStatisticsItem extends BaseItem {
    private final ScoreStatistic mScoreStatistic;

    public ScoreStatisticsItem(ScoreStatistic scoreStatistic) {
        mScoreStatistic = scoreStatistic;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int pos) {
        // Keeps this holder out of the recycler's pool, so the chart bound here is not handed to
        // another row with another statistic's data still in it.
        helper.getViewHolder()
                .setIsRecyclable(false);
        bindChartData((LineChart) helper.findViewById(R.id.chart));
        ((TextView) helper.findViewById(R.id.number)).setText(String.valueOf(pos + 1));
        ((TextView) helper.findViewById(R.id.title)).setText(mScoreStatistic.getSubjectName());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_score_statistics;
    }

    private LineDataSet configChart(LineChart chart) {
        // A chart that already has a data set is returned as is, so styling runs once per chart
        // and bindChartData only replaces the points.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            return (LineDataSet) chart.getData().getDataSetByIndex(0);
        }

        //不显示图表的标题
        chart.setViewPortOffsets(0f, 0f, 0f, 0f);
        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(true);
        //如果禁用,扩展可以在x轴和y轴分别完成
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);
        chart.setMaxHighlightDistance(300f);
        //x轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawLabels(true); //是否显示x坐标轴上的刻度（针对x轴上的刻度线）
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true); //是否画x坐标轴上的轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.parseColor("#565656"));

        // Granularity 1 keeps x labels at whole steps, which the formatter turns into array
        // indices.
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return xAxisValueFormatter(value, axis);
            }
        });
        // Forcing exactly three labels spreads them evenly across the x range, so a label can land
        // between entries; with x from 0 to 3, the middle label sits at 1.5 and truncates to
        // labels[1].
        xAxis.setLabelCount(3, true);
        xAxis.setCenterAxisLabels(false);

        YAxis yAxis = chart.getAxisLeft();

        yAxis.setDrawAxisLine(false); //是否绘制坐标轴的线
        yAxis.setTextColor(Color.parseColor("#565656"));
        yAxis.setTextSize(12f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(Color.parseColor("#3300a0e9"));

        // A fixed 0–100 range with 11 forced labels puts one label every 10: 0, 10, …, 100.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);
        yAxis.setLabelCount(11, true);
        yAxis.setDrawZeroLine(false);
        yAxis.setGranularity(1);

        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Rounds to the nearest ten so float drift in the forced label positions still
                // prints clean values; for example, 29.99 gives 2.999 + 0.5 = 3.499, which casts
                // to 3 and prints "30".
                int roundValue = (int) (value / 10 + 0.5f);
                return String.valueOf(roundValue * 10);
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        //隐藏右侧的y轴
        rightAxis.setEnabled(false);

        //设置数据
        LineDataSet set = new LineDataSet(new ArrayList<>(), "MainData");

        //设置曲线为曲线图
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        //设置填充颜色
        set.setDrawFilled(true);

        //坐标圆点渲染
        set.setDrawCircleHole(false);
        set.setDrawCircles(true);
        set.setCircleRadius(2f);
        set.setCircleColor(Color.parseColor("#6f86d6"));
        set.setHighlightEnabled(false);
        //不画线
        set.setLineWidth(0f);

        set.setColor(Color.parseColor("#4cf34712"));
        set.setFillColor(Color.parseColor("#4cf34712"));  //区域填充颜色
        set.setFillAlpha(255);

        set.setDrawHorizontalHighlightIndicator(true);

        //数据添加到对象内
        LineData lineData = new LineData(set);

        lineData.setValueTextSize(9f);
        lineData.setDrawValues(false);

        //加载数据配置
        chart.setData(lineData);

        //隐藏图例
        chart.getLegend().setEnabled(false);

        chart.invalidate();

        // The caller fills this same set, which is already attached to the chart's LineData.
        return set;
    }

    /**
     * Returns an empty string when there are no labels, or when the index is out of range or has
     * no label, so the axis shows a blank instead of failing.
     */
    private String xAxisValueFormatter(float value, AxisBase axis) {
        String[] labels = getScoreStatistics().getLabels();
        if (labels == null) {
            return "";
        }
        // The cast truncates toward zero: 2.7 becomes index 2, and -0.5 becomes 0.
        int location = (int) value;
        if (location < 0 || location >= labels.length || labels[location] == null) {
            return "";
        } else {
            return labels[location];
        }
    }

    /**
     * configChart must run first so the set exists. If scores is null, the method returns after
     * configuration and the set keeps whatever points it already had, or none on a new chart.
     */
    private void bindChartData(LineChart chart) {
        LineDataSet set = configChart(chart);
        int[] scores = getScoreStatistics().getScores();

        if (scores == null) {
            return;
        }

        ArrayList<Entry> dataSets = new ArrayList<>();

        // The point's x is the array index and its y is the score; for example, {80, 92} becomes
        // (0, 80) and (1, 92).
        for (int i = 0; i < scores.length; i++) {
            dataSets.add(new Entry(i, scores[i]));
        }
        set.setValues(dataSets);
        set.setDrawValues(true);
        // Both the data and the chart are notified, so the bounds are recalculated from the new
        // points before the next redraw.
        chart.getData().notifyDataChanged();
        chart.notifyDataSetChanged();
    }

    public ScoreStatistic getScoreStatistics() {
        return mScoreStatistic;
    }
}
