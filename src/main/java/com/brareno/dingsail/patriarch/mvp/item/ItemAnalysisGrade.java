/*
 * Binds a monthly grade row: a year.month header, previous and next arrows, a report button, and a
 * single-series line chart of scores on a fixed 0 to 100 scale. The report button and the report
 * tip are toggled by the same comparison against DateUtils.currentYM(). Exactly one of them is
 * visible: the tip for the current month, the button for any other month. All taps go to
 * ItemDelegate with the position captured at bind time, and the report tap also passes the bean.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import android.graphics.Color;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.AnalysisBean;
import com.brareno.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class ItemAnalysisGrade extends BaseItem {
    private AnalysisBean mAnalysisBean;
    private ItemDelegate mItemDelegate;

    public ItemAnalysisGrade(AnalysisBean analysisBean, ItemDelegate itemDelegate) {
        mAnalysisBean = analysisBean;
        mItemDelegate = itemDelegate;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_analysis_grade;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        helper.setText(R.id.item_analysis_center_time, mAnalysisBean.getYear() + "." + mAnalysisBean.getMonth() + "月")
                .setVisible(R.id.item_report, !mAnalysisBean.getYm().equals(DateUtils.currentYM()))
                .setVisible( R.id.item_report_tips,mAnalysisBean.getYm().equals(DateUtils.currentYM()))
                .addOnClickListener(R.id.item_analysis_left, view -> {
                    mItemDelegate.onItemLeft(position);
                })
                .addOnClickListener(R.id.item_analysis_right, view -> {
                    mItemDelegate.onItemRight(position);
                })
                .addOnClickListener(R.id.item_report, view -> {
                    mItemDelegate.onItemClick(mAnalysisBean,  position);
                });
        LineChart lineChart = (LineChart) helper.findViewById(R.id.line_chart);
        initData(lineChart);
    }

    void initData(LineChart lineChart) {
        lineChart.setDescription(null);
        lineChart.setTouchEnabled(false);
        lineChart.setActivated(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Forces one label per x value, placed at the integer indexes where the entries sit.
        xAxis.setLabelCount(mAnalysisBean.getXvalues().size(), true);
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Truncates the axis value to an index and returns an empty label for positions
                // outside the list or for null entries, so such positions draw blank instead of
                // failing.
                int tempValue = (int) value;
                if (tempValue >= 0 && tempValue < mAnalysisBean.getXvalues().size()) {
                    if (mAnalysisBean.getXvalues().get(tempValue) != null) {
                        return mAnalysisBean.getXvalues().get(tempValue);
                    }
                }
                return "";
            }
        });
        YAxis axisLeft = lineChart.getAxisLeft();
        // The y scale is fixed at 0 to 100 whatever the data, so it does not grow for larger
        // values. Ten labels are requested but not forced, which lets the chart pick round steps.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setAxisMaximum(100f);
        axisLeft.setLabelCount(10, false);
        axisLeft.setDrawAxisLine(false);
        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setEnabled(false);
        List<ILineDataSet> set = new ArrayList<>();
        List<Entry> yValues = new ArrayList<>();
        // Needs at least as many y values as x values; entry j is x index j with the j-th y value.
        for (int j = 0; j < mAnalysisBean.getXvalues().size(); j++) {
            yValues.add(new Entry(j, mAnalysisBean.getYvalues().get(j)));
        }
        LineDataSet lineDataSet = new LineDataSet(yValues, "");
        lineDataSet.setDrawValues(false); //设置是否绘制Y值
        lineDataSet.setLineWidth(1.5f);//设置线的宽度
        lineDataSet.setCircleRadius(4.5f);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setColor(Color.parseColor("#CFB0FC"));
        lineDataSet.setCircleColor(Color.parseColor("#8839f8"));
        lineChart.getLegend().setEnabled(false);//折线图例 标签 设置
        set.add(lineDataSet);
        LineData data = new LineData(set);
        lineChart.setData(data);//加载数据
    }


    public interface ItemDelegate {
        void onItemClick(AnalysisBean analysisBean, int position);
        void onItemLeft(int position);
        void onItemRight(int position);
    }


}
