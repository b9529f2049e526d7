/*
 * Binds a monthly test analysis row: a header with year and month, the test count, previous and
 * next arrows, and a line chart with one curve per type in the AnalysisBean. onBind fills in the
 * text and hands arrow taps to ItemDelegate as a direction flag plus the adapter position.
 * initData then rebuilds the chart from scratch. The X labels come from the first type's x values,
 * so every curve is drawn against that one label list.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import android.graphics.Color;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.AnalysisBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class ItemAnalysis extends BaseItem {
    AnalysisBean mAnalysisBean;
    ItemDelegate mItemDelegate;

    public ItemAnalysis(AnalysisBean analysisBean, ItemDelegate itemDelegate) {
        mAnalysisBean = analysisBean;
        mItemDelegate = itemDelegate;
    }


    @Override
    protected int getItemLayout() {
        return R.layout.item_analysis;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        helper.setText(R.id.item_analysis_center_time, mAnalysisBean.getYear() + "." + mAnalysisBean.getMonth() + "月\t\t测评")
                .setText(R.id.item_analysis_center_count, mAnalysisBean.getTestCount() + "")
                .addOnClickListener(R.id.item_analysis_left, view -> {
                    // The left arrow reports next=false and the right arrow next=true, each with
                    // the position captured at this bind.
                    mItemDelegate.onNextAndPre(false, position);
                })
                .addOnClickListener(R.id.item_analysis_right, view -> {
                    mItemDelegate.onNextAndPre(true, position);
                })
        ;
        LineChart lineChart = (LineChart) helper.findViewById(R.id.line_chart);
        initData(lineChart);
    }


    void initData(LineChart lineChart) {
        lineChart.setDescription(null);
        lineChart.setTouchEnabled(false);
        lineChart.setActivated(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Requires getTypes() to be non-empty. Forcing the label count to the number of x values
        // puts one label at each index 0..n-1, where the entries sit.
        xAxis.setLabelCount(mAnalysisBean.getTypes().get(0).getXvalues().size(), true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(new CustomXValueFormatter(mAnalysisBean.getTypes().get(0).getXvalues()));
        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setDrawAxisLine(false);

        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setEnabled(false);
        List<ILineDataSet> set = new ArrayList<>();
        // temp tracks the largest y value seen but starts at 10, so the axis top never drops below
        // 10.
        int temp = 10;
        int color;
        for (int i = 0; i < mAnalysisBean.getTypes().size(); i++) {
            List<Entry> yValues = new ArrayList<>();
            for (int j = 0; j < mAnalysisBean.getTypes().get(i).getXvalues().size(); j++) {
                // Each type needs at least as many y values as x values; entry j pairs index j
                // with the j-th y value.
                yValues.add(new Entry(j, mAnalysisBean.getTypes().get(i).getYvalues().get(j)));
                if (temp < mAnalysisBean.getTypes().get(i).getYvalues().get(j)) {
                    temp = mAnalysisBean.getTypes().get(i).getYvalues().get(j);
                }

            }
            Color.parseColor("#ff5bff");
            // The first three types get fixed colors; the fourth and any later types all share the
            // last color.
            if (i == 0) {
                color = Color.parseColor("#ff5bff");
            } else if (i == 1) {
                color = Color.parseColor("#ff8561");
            } else if (i == 2) {
                color = Color.parseColor("#8aff7b");
            } else {
                color = Color.parseColor("#75ffff");
            }


            LineDataSet lineDataSet = new LineDataSet(yValues, "");

            lineDataSet.setDrawValues(false);
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setCircleRadius(4.5f);
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(color);
            lineDataSet.setCircleColor(color);
            set.add(lineDataSet);
        }

        // Worked example: a largest value of 14 gives an axis top of 16, leaving room above the
        // peak, while a largest value of 7 keeps the top at 10.
        if (temp <= 10) {
            axisLeft.setAxisMaximum(10f);
        } else {
            axisLeft.setAxisMaximum(temp + 2);
        }
        axisLeft.setAxisMinimum(0f);
        lineChart.getLegend().setEnabled(false);//折线图例 标签 设置
        LineData data = new LineData(set);
        lineChart.setData(data);//加载数据
        lineChart.invalidate();
    }

    public interface ItemDelegate {
        void onNextAndPre(boolean next, int position);
    }

    /**
     * Maps an axis position to a label by truncating it to an int index, so every value passed in
     * must be a valid index into labels.
     */
    public class CustomXValueFormatter extends ValueFormatter {
        private List<String> labels;

        public CustomXValueFormatter(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value) {
            return labels.get((int) value);  // Return the custom label based on the index of points.
        }
    }


}
