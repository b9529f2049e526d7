/*
 * Binds one page of a paged class-performance card: title, time, avatar, page counter and a bar
 * chart of the class statistics. The position and the adapter size drive the left and right arrows
 * and the n/total counter. Tapping the avatar opens a chat with the class's IM account. On every
 * bind, initData rebuilds the chart from the statistic's titles and values, read as parallel
 * lists, and redraws it.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import android.graphics.Color;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.ClassesBean;
import com.brareno.dingsail.patriarch.ui.activity.chat.ChatActivity;
import com.brareno.util.$;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemPerformance extends BaseItem {
    ClassesBean mClasses;

    public ItemPerformance(ClassesBean classes) {
        mClasses = classes;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // The arrows are hidden on the first and last pages. With 4 items, position 0 shows 1/4
        // with only the right arrow, and position 3 shows 4/4 with only the left arrow.
        helper.setText(R.id.item_title, "《" + mClasses.getClassName() + "》")
                .setText(R.id.item_time, mClasses.getClassAt())
                .setGlideImageRes(R.id.item_head, R.drawable.icon_chat_head_p, mClasses.getIconUrl())
                .setVisible(R.id.item_arrow_left, position != 0)
                .setVisible(R.id.item_arrow_right, position != adapter.getItemCount() - 1)
                .setText(R.id.item_page, $.nonNullString(String.format(Locale.getDefault(), "%d/%d", position + 1, adapter.getItemCount())))
                .addOnClickListener(R.id.item_head, v -> {
                    // isFastClick must pass before ChatActivity opens for the class's IM account.
                    if ($.isFastClick()) {
                        ChatActivity.start(v.getContext(), mClasses.getImAccount());
                    }
                });

        initData((BarChart) helper.findViewById(R.id.item_line_chart));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_performance;
    }

    void initData(BarChart barChart) {
        // Six semi-transparent colours. The data set picks colours by bar index modulo the list
        // size, so a seventh bar reuses the first colour.
        int[] colors = {
                Color.argb(180, 196, 235, 237),
                Color.argb(180, 202, 229, 209),
                Color.argb(180, 230, 197, 236),
                Color.argb(180, 244, 202, 138),
                Color.argb(180, 186, 180, 215),
                Color.argb(180, 232, 186, 186)
        };
        Legend mLegend = barChart.getLegend();  // 设置比例块
        mLegend.setEnabled(false);
        barChart.setPinchZoom(false);//设置x轴和y轴能否同时缩放。默认是否
        barChart.setTouchEnabled(false);
        barChart.getDescription().setEnabled(false);
        //X轴设定
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false); // 不绘制网格线
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            public String getAxisLabel(float value, AxisBase axis) {
                int valueInt = (int) value;
                // Truncates the float axis position to a title index. Indices outside the list, or
                // null titles, return empty text, so stray label positions do not throw.
                if (valueInt >= 0 && valueInt < mClasses.getStatistic().getTitles().size() && mClasses.getStatistic().getTitles().get(valueInt) != null) {
                    return mClasses.getStatistic().getTitles().get(valueInt);
                } else {
                    return "";
                }
            }
        });
        //Y轴
        YAxis mLeftAxis = barChart.getAxisLeft();
        mLeftAxis.setAxisMinimum(0f);
        // The axis is fixed at 0 to 25 whatever the values are.
        mLeftAxis.setAxisMaximum(25f);
        // Because force is false, five labels is only a target.
        mLeftAxis.setLabelCount(5, false);
        mLeftAxis.setDrawAxisLine(false);

        //右侧Y轴
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);// 不显示y轴

        List<IBarDataSet> sets = new ArrayList<>();

        List<BarEntry> values = new ArrayList<>();
        // The titles drive the count, so the values list needs at least as many entries as there
        // are titles or get(i) throws.
        for (int i = 0; i < mClasses.getStatistic().getTitles().size(); i++) {
            values.add(new BarEntry(i, mClasses.getStatistic().getValues().get(i)));
        }
        BarDataSet barDataSet = new BarDataSet(values, "");
        barDataSet.setDrawValues(true);
        // 添加颜色规格
        barDataSet.setColors(colors);

        sets.add(barDataSet);
        // 创建出最终的数据实例
        BarData barData = new BarData(sets);

        // 给图标设置数据
        barChart.setData(barData);

        // The formatter is set after setData, so it applies to the data set just attached. Zero
        // bars get no label, and other values are truncated to whole numbers, so 12.7 shows as 12.
        barChart.getData().setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                if (barEntry.getY() == 0) {
                    return "";
                }
                return String.valueOf((int) barEntry.getY());
            }
        });
        barChart.getData().setValueTextSize(13f);
        barChart.getData().setValueTextColor(Color.parseColor("#fba68a"));
        // No animation is started here, so invalidate is what makes the chart redraw with the new
        // data.
        barChart.invalidate();
    }
}
