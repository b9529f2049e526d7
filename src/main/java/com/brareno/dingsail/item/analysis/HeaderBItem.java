/*
 * Shows a monthly report header: a year-and-month title, a button that calls back through the
 * ItemDelegate, and a read-only line chart of the bean's values. onBind sets the title and
 * listener, then initData styles the chart axes and builds one smoothed data set. In that data set
 * the X position of each point is its index into the bean's X label list. The bean and the
 * delegate are captured at construction and read again on every bind.
 */
package com.brareno.dingsail.item.analysis;

import android.graphics.Color;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.AnalysisBean;
import com.brareno.util.$;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class HeaderBItem extends BaseItem {

    private AnalysisBean      mAnalysisBean;
    private HeaderBItem.ItemDelegate mItemDelegate;

    public HeaderBItem(AnalysisBean analysisBean, ItemDelegate itemDelegate) {
        mAnalysisBean = analysisBean;
        mItemDelegate = itemDelegate;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_analysis_header_b;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // The title is plain concatenation, so the month appears without zero padding.
        helper.setText(R.id.report_title, mAnalysisBean.getYear() + "." + mAnalysisBean.getMonth() + "月")
                .addOnClickListener(R.id.report_btn, v -> mItemDelegate.onItemBack());
        initData(helper.findViewById(R.id.line_chart));
    }

    void initData(LineChart chart) {
        //禁用描述
        chart.setDescription(null);
        chart.setTouchEnabled(false);
        chart.setActivated(false);
        //取得X坐标轴
        XAxis xAxis = chart.getXAxis();
        //设置X坐标轴方向
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //不显示网格线
        xAxis.setDrawGridLines(false);
        // Forcing the label count to the number of X values gives one label per data point, and
        // the formatter below maps each position back to its label.
        xAxis.setLabelCount(mAnalysisBean.getXvalues().size(), true);
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Axis positions arrive as floats, and truncation turns them into indexes: 2.0
                // becomes index 2, the third label. Any position outside the list gets an empty
                // label.
                int index = (int) value;
                if (index >= 0 && index < mAnalysisBean.getXvalues().size()) {
                    return $.nonNullString(mAnalysisBean.getXvalues().get(index));
                }
                return "";
            }
        });

        //设置Y坐标轴最小值
        chart.getAxisLeft().setAxisMinimum(0f);
        // The left axis is pinned to 0–100 instead of scaling to the data, and with forced
        // labelling off the chart library chooses about five ticks.
        chart.getAxisLeft().setAxisMaximum(100f);
        chart.getAxisLeft().setLabelCount(5, false);
        chart.getAxisLeft().setDrawAxisLine(false);

        //设置右侧Y轴不显示
        chart.getAxisRight().setEnabled(false);

        //数据集对象
        List<ILineDataSet> dataSets = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();

        // X index i is paired with Y value i, so the Y list must hold at least as many values as
        // the X list.
        for (int index = 0; index < mAnalysisBean.getXvalues().size(); index++) {
            Entry entry = new Entry(index, mAnalysisBean.getYvalues().get(index));
            entries.add(entry);
        }
        //构建数据集
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(1.5f);
        dataSet.setCircleRadius(4.5f);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        int color = Color.parseColor("#CFB0FC");
        dataSet.setColor(color);
        dataSet.setCircleColor(Color.parseColor("#8839f8"));
        //禁用图例
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        //把数据集添加到集合中
        dataSets.add(dataSet);
        //把线条（数据）添加到图表中
        chart.setData(new LineData(dataSets));
    }

    public interface ItemDelegate {
        void onItemBack();
    }
}
