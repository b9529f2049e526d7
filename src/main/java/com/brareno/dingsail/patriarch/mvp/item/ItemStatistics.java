/*
 * Binds one page of a paged class-statistics card. The header shows the class name, time, avatar
 * and a "current/total" counter, and the left and right arrows hide on the first and last pages.
 * Tapping the avatar opens a chat with the class's IM account. On every bind, setGuideData builds
 * a display-only bar chart of integer counts and setPieData builds a display-only pie of shares,
 * both from the class's statistic object. Each method reconfigures its chart completely before
 * setting data and ends with invalidate, so a reused view redraws with the new page.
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
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemStatistics extends BaseItem {
    /**
     * Class whose name, header fields and statistics fill this page.
     */
    ClassesBean mClasses;

    public ItemStatistics(ClassesBean classes) {
        mClasses = classes;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_statistics;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        helper.setText(R.id.item_title, mClasses.getClassName())
                .setText(R.id.item_time, mClasses.getClassAt())
                .setGlideImageRes(R.id.item_head, R.drawable.icon_chat_head_p, mClasses.getIconUrl())
                .setVisible(R.id.item_arrow_left, position != 0)
                .setVisible(R.id.item_arrow_right, position != adapter.getItemCount() - 1)
                .setText(R.id.item_page, $.nonNullString(String.format(Locale.getDefault(), "%d/%d", position + 1, adapter.getItemCount())))
                .addOnClickListener(R.id.item_head, view -> ChatActivity.start(view.getContext(), mClasses.getImAccount()));

        // Titles and values arrive as parallel lists, and title i labels bar i.
        setGuideData(helper.findViewById(R.id.item_chart_bar), mClasses.getStatistic().getGuideTitles(), mClasses.getStatistic().getGuideValues());
        setPieData(helper.findViewById(R.id.item_chart_pie), mClasses.getStatistic().getPieTitles(), mClasses.getStatistic().getPieValues());

    }

    /**
     * Draws one bar per value, with x equal to the list index, so titles must be in the same order
     * as values. Touch, zoom, drag and highlight are all turned off.
     */
    void setGuideData(BarChart mChart, ArrayList<String> mTitle, ArrayList<Integer> mData) {
        mChart.getLegend().setEnabled(false);   // Hide the legend

        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(false);

        // No shadow behind the bars
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);

        mChart.setScaleEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setHighlightPerDragEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);


        // xAxis
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.BLACK);
        // Draw axis
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // X-axis can only display two scales
        xAxis.setLabelCount(2);
        // Labels each x position by truncating the float to an index into mTitle. A position
        // outside the list, or one whose title is null, gets an empty label instead of throwing.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                String tag = "";
                if ((int) value < mTitle.size() && (int) value >= 0 && mTitle.get((int) value) != null) {
                    tag = mTitle.get((int) value);
                }
                return tag;
            }

        });

        YAxis axisLeft = mChart.getAxisLeft();
        YAxis axisRight = mChart.getAxisRight();
        // Right Y axis hide
        axisRight.setDrawLabels(false);
        axisRight.setEnabled(false);
        // Left Y axis styles
        axisLeft.setTextSize(10f);
        axisLeft.setTextColor(Color.BLACK);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setDrawGridLines(true);
        axisLeft.setAxisMinValue(0f);
        axisLeft.setLabelCount(5);

        // The y-axis top is set one above the largest value. For values 3, 1, 2 the max is 3, so
        // the axis ends at 4 and the label count drops from 5 to 4. With no values, the axis max
        // is left to the library and five labels remain.
        int maxQuestion = 0;
        // data
        ArrayList<BarEntry> values = new ArrayList<>();
        if (!mData.isEmpty()) {
            maxQuestion = mData.get(0);
            for (int i = 0; i < mData.size(); i++) {
                Float val = (float) (mData.get(i));
                values.add(new BarEntry(i, val));
                if (maxQuestion < mData.get(i)) maxQuestion = mData.get(i);
            }
            maxQuestion++;
            axisLeft.setAxisMaximum(maxQuestion);
            // Below 5, the label count equals the axis max, giving one label per whole unit.
            if (maxQuestion < 5) axisLeft.setLabelCount(maxQuestion);
        }

        BarDataSet set1;
        set1 = new BarDataSet(values, "a");
        // Whether to draw values for data points in the chart
        set1.setDrawValues(true);

        // The two colours cycle across the bars: even indices get the first colour and odd indices
        // get the second.
        set1.setColors(new int[]{Color.argb(255, 253, 179, 114), Color.argb(255, 235, 131, 132)});
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData mBarData = new BarData(dataSets);
        // Column Width
        mBarData.setBarWidth(0.2f);
        mChart.setData(mBarData);

        // Shows each bar's value as a whole number, so a value of 3 reads "3" instead of "3.0".
        mChart.getData().setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                return String.valueOf((int) barEntry.getY());
            }
        });
        mChart.getData().setValueTextSize(11f);
        mChart.setNoDataTextColor(Color.parseColor("#333333"));

        mChart.invalidate();
    }

    /**
     * Loops over mTitle and builds one slice for each nonzero value, so mData needs at least as
     * many entries as mTitle.
     */
    void setPieData(PieChart mChart, ArrayList<String> mTitle, ArrayList<Integer> mData) {
        List<PieEntry> pieEntries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        for (int i = 0; i < mTitle.size(); i++) {
            // Zero values are skipped before a colour is added, which keeps colours aligned with
            // entries. For values 0, 5, 5, only two slices are made, using the index-1 and index-2
            // colours.
            if (mData.get(i) == 0) {
                continue;
            }
            pieEntries.add(new PieEntry(mData.get(i), mTitle.get(i)));
            // Colour follows the original index, so a category keeps the same colour whether or
            // not earlier categories were skipped.
            if (i == 0) {
                colors.add(Color.parseColor("#89E5BF"));
            } else if (i == 1) {
                colors.add(Color.parseColor("#7A92EA"));
            } else if (i == 2) {
                colors.add(Color.parseColor("#BBFD74"));
            } else if (i == 3) {
                colors.add(Color.parseColor("#94C1FF"));
            }
        }

        PieDataSet dataSet = new PieDataSet(pieEntries, null);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(90.f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11);

        mChart.getLegend().setEnabled(false);

        // With percent values on, the label formatter receives each slice's share of the total
        // rather than its raw count.
        mChart.setUsePercentValues(true);
        mChart.setTouchEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5f, 5f, 5f, 5f);
        mChart.setRotationAngle(180);
        mChart.setDrawHoleEnabled(false);
        mChart.setHoleColor(Color.WHITE);
        mChart.setDrawEntryLabels(false);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(false);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);

        mChart.setData(data);
        // This formatter replaces the PercentFormatter set above on the same data object. Labels
        // read as a one-decimal percentage followed by the title, so slices of 5 and 15 read
        // "25.0% title" and "75.0% title".
        mChart.getData().setValueFormatter(new ValueFormatter() {
            @Override
            public String getPieLabel(float value, PieEntry pieEntry) {
                return String.format(Locale.getDefault(), "%.1f", value) + "%" + " " + pieEntry.getLabel();
            }
        });
        mChart.invalidate();

    }
}
