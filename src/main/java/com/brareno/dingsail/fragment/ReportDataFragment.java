/*
 * Shows one course's class statistics as three bar charts and a pie chart. A new instance carries
 * a title and a Course in its arguments, and onCreate reads them back. Once the view is created,
 * the presenter is asked for statistics by course id. The presenter answers through
 * responseSuccess, which hands each pair of title and value lists to its own setter. Each setter
 * shows or hides its layout or tips view by whether the values are empty, configures its chart and
 * redraws it. The bound view fields are set by ReportDataFragment_ViewBinding.
 */
package com.brareno.dingsail.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.ReportData;
import com.brareno.dingsail.mvp.presenter.ReportDataPresenter;
import com.brareno.dingsail.mvp.view.ReportDataView;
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

public class ReportDataFragment extends Fragment implements ReportDataView {
    /**
     * Argument keys: newInstance writes the title and course under these and onCreate reads them
     * back with the same keys, so the two must stay in step.
     */
    private static final String KEY_TITLE = "key-title";
    private static final String KEY_CLASS = "key-class";
    private static final String TAG = "ReportDataFragment";

    /**
     * Each of these is assigned by ReportDataFragment_ViewBinding from the same id and set back to
     * null on unbind, so they are only usable while the view exists.
     */
    @BindView(R.id.report_data_name)    AppCompatTextView mName;
    @BindView(R.id.report_data_barchart) BarChart mBarchart;
    @BindView(R.id.report_data_barchart_voice) BarChart mBarchartVoice;
    @BindView(R.id.report_data_barchart_teach) BarChart mBarchartTeach;
    @BindView(R.id.report_data_piechart) PieChart mPiechart;
    @BindView(R.id.course_room_layout) View mView;
    @BindView(R.id.performance_layout) ConstraintLayout mPerformanceLayout;
    @BindView(R.id.performance_tips) AppCompatTextView mPerformanceTips;
    @BindView(R.id.barchart_voice_layout) ConstraintLayout mVoiceLayout;
    @BindView(R.id.barchart_teach_layout) ConstraintLayout mTeachLayout;
    @BindView(R.id.report_data_piechart_tips) AppCompatTextView mPiechartTips;

    /**
     * Empty until onCreate copies the title from the arguments, which sets it to null if the title
     * passed to newInstance was null.
     */
    private String mTitle="";
    /**
     * Read from the arguments in onCreate. onDidCreateView dereferences it, so the fragment must
     * be created through newInstance with a non-null course.
     */
    private Course mCourse;

    protected ReportDataPresenter mPresenter;

    /**
     * Title and course go into the arguments Bundle rather than straight into fields, so Android
     * can restore them when it recreates the fragment; the course travels as a Parcelable.
     */
    public static ReportDataFragment newInstance(String title, Course course) {
        ReportDataFragment fragment = new ReportDataFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putParcelable(KEY_CLASS, course);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults, leaving mCourse null.
        if (getArguments() != null) {
            mTitle = getArguments().getString(KEY_TITLE);
            mCourse = getArguments().getParcelable(KEY_CLASS);
        }
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        // A fresh presenter is built each time the view is created and given this fragment as its
        // view, so results come back through responseSuccess or responseFailure.
        mPresenter = new ReportDataPresenter<>(this);
        mName.setText(mTitle);
        // Starts the statistics request for this course's id; the charts stay unconfigured until
        // the response arrives.
        mPresenter.classStatistic(mCourse.getId());
        // The course-room section is shown only when the course reports a good class.
        mView.setVisibility(mCourse.hasGoodClass() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_report_data;
    }

    /**
     * A failed request changes no view, so every chart keeps whatever state it had.
     */
    @Override
    public void responseFailure(Throwable error) {

    }

    @Override
    public void responseSuccess(ReportData data) {
        setTeach(data.getGuideTitles(),data.getGuideValues());
        setVoice(data.getDecibelTitles(),data.getDecibelValues());
        setProfromData(data.getTitles(),data.getValues());
        setPieList(data.getPieTitles(),data.getPieValues());
    }



     /**
      * Draws the performance bar chart. With no values the tips text replaces the chart layout;
      * otherwise the y-axis is fitted to the data with one unit of margin. Bars sit at x = 0, 1, 2
      * and so on, which lets the x-axis formatter look up their titles by index.
      */
     void setProfromData(ArrayList<String>  xValues,ArrayList<Integer> data) {

        mPerformanceTips.setVisibility(data.isEmpty()?View.VISIBLE:View.GONE);
        mPerformanceLayout.setVisibility(data.isEmpty()?View.GONE:View.VISIBLE);


        mBarchart.getAxisLeft().setDrawGridLines(true);
        mBarchart.getLegend().setEnabled(false);//不显示图例
        mBarchart.getDescription().setEnabled(false);
        // scaling can now only be done on x- and y-axis separately
        mBarchart.setPinchZoom(false);
        mBarchart.setDrawBarShadow(false);
        mBarchart.setDrawGridBackground(false);
        mBarchart.setScaleEnabled(false);//禁用缩放
        mBarchart.setDoubleTapToZoomEnabled(false);//缩放
        mBarchart.setHighlightPerDragEnabled(false);
        mBarchart.setHighlightPerTapEnabled(false);
        mBarchart.setTouchEnabled(false); //图像能否触摸
        mBarchart.setDragEnabled(false);// 是否可以拖拽

        XAxis xAxis = mBarchart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);//设置字体
        xAxis.setTextColor(Color.BLACK);//设置字体颜色
        xAxis.setDrawAxisLine(true);//设置绘制x轴线
        xAxis.setDrawGridLines(false);//设置x轴线不显示方格线
        // Turns a bar's x position back into its title, so xValues needs an entry for every bar
        // index drawn.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return xValues.get((int) value);
            }


        });
        YAxis rightAxis = mBarchart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = mBarchart.getAxisLeft();
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(true);
        // The axis minimum starts at zero; when there is data it is replaced below by the computed
        // minimum.
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMinValue(0);
        leftAxis.setLabelCount(10);//设置Y轴标签个数

        ArrayList<BarEntry> barEntries = new ArrayList<>();
         // Empty data skips the range fitting, leaving the axis at its zero minimum and the chart
         // with no entries.
         if (!data.isEmpty()){
             int mMin=data.get(0);
             int mMax=data.get(0);
             // One pass builds the entries and tracks the smallest and largest values; the else-if
             // is enough because a value above the running maximum cannot also be below the
             // running minimum.
             for (int i = 0; i < data.size(); i++) {
                 Float valueY = (float) data.get(i);
                 barEntries.add(new BarEntry(i, valueY));
                 if (mMax < data.get(i)) {
                     mMax = data.get(i);
                 } else if (mMin > data.get(i)) {
                     mMin = data.get(i);
                 }

             }
            // The minimum drops by one only when positive, so a chart whose lowest value is zero
            // still starts at zero. Example: values 3, 7, 5 give min 2 and max 8.
            if (mMin>0){
                 mMin =mMin-1;
             }
            mMax=mMax+1;
             leftAxis.setAxisMaximum(mMax);
             leftAxis.setAxisMinimum(mMin);
             // With a small maximum, one label per unit keeps the ticks on whole numbers; a max of
             // 8 gives 8 labels, while a max of 15 keeps the 10 set above.
             if(mMax < 10) {
                 leftAxis.setLabelCount(mMax);
             }
        }
        // Y labels are truncated to whole numbers, matching the integer data.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return "" + (int) value;
            }
        });

        // A null label is enough because the legend is disabled.
        BarDataSet barDataSet = new BarDataSet(barEntries, null);
        barDataSet.setDrawValues(true);
        // The six translucent colours are applied to the bars in turn, starting again after the
        // sixth.
        barDataSet.setColors(Color.argb(180,196,235,237), //浅青
                Color.argb(180,202,229,209),//浅绿
                Color.argb(180,230,197,236),//浅紫
                Color.argb(180,244,202,138),
                Color.argb(180,186,180,215),//浅蓝紫
                Color.argb(180,232,186,186));


        List<IBarDataSet> dataSet = new ArrayList<>();
        dataSet.add(barDataSet);// add the datasets

        BarData barData =new BarData(dataSet);
        mBarchart.setData(barData);
        // Set after setData because it acts on the chart's current data; it prints each bar's
        // value as a whole number.
        mBarchart.getData().setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                return String.valueOf((int) barEntry.getY());
            }
        });
        // Bar width is in x-axis units, so each bar takes half the space between neighbouring
        // indices.
        mBarchart.getData().setBarWidth(0.5f);
        mBarchart.getData().setValueTextSize(11f);
        mBarchart.getData().setValueTextColor(Color.parseColor("#FBAC91"));
        mBarchart.invalidate();
    }

    /**
     * Draws the pie chart of shares. Slices come only from non-zero values, and the loop runs over
     * titles, so values must hold at least as many items as titles.
     */
    void setPieList(ArrayList<String> titles,ArrayList<Integer> values) {

       mPiechartTips.setVisibility(values.isEmpty()?View.VISIBLE:View.GONE);
        mPiechart.setVisibility(values.isEmpty()?View.GONE:View.VISIBLE);

        List<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors=new ArrayList<>();
        // A zero value gets no slice and no color.
        for (int i = 0; i < titles.size(); i++) {
            if (values.get(i) == 0) {
                continue;
            }
            entries.add(new PieEntry(values.get(i), titles.get(i)));
            // Colour is chosen by the original index i, not by the number of slices added, so a
            // title keeps its colour even when an earlier zero value is skipped. Values 0, 5, 3
            // give two slices coloured as indices 1 and 2. Only indices 0 to 3 have a colour
            // listed.
            if(i==0){
                colors.add(Color.parseColor("#89E5BF"));//绿色
            }else if (i==1){
                colors.add(Color.parseColor("#7A92EA"));//蓝色
            }else if(i==2){
                colors.add(Color.parseColor("#BBFD74"));
            }else if (i==3){
                colors.add(Color.parseColor("#94C1FF"));
            }

        }

        PieDataSet dataSet = new PieDataSet(entries, null);
        // Colours line up with entries because both lists gain an item on the same non-zero
        // iterations.
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(90.f);
        // Values are drawn outside the slices, with the connector line offset set to 90 percent.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData = new PieData(dataSet);
        // Later replaced by the formatter set on the chart's data below, since both act on the
        // same PieData.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);

        mPiechart.getLegend().setEnabled(false);//不显示图例
        mPiechart.setUsePercentValues(true);//设置是否使用百分比，就算之后传过去的数据是整数，这里设置为true后，就会自动变成百分比
        mPiechart.setTouchEnabled(false);//设置图像是否可以被触摸
        mPiechart.getDescription().setEnabled(false);//不显示描述
        mPiechart.setExtraOffsets(5, 5, 5, 5);//设置饼图四周的额外偏移
        mPiechart.setRotationAngle(180);//设置饼图的旋转角度 ，180即旋转180度
        mPiechart.setDrawHoleEnabled(false);//设置是否绘制中间空心部位
        mPiechart.setHoleColor(Color.WHITE);//设置中心空心部分颜色
        mPiechart.setDrawEntryLabels(false);//禁用XEntry标签
        mPiechart.setTransparentCircleColor(Color.WHITE);//设置中间透明圆的颜色
        mPiechart.setTransparentCircleAlpha(110);//设置透明圆的透明度
        mPiechart.setHoleRadius(58f);//设置中间空心圆的半径
        mPiechart.setTransparentCircleRadius(61f);//设置透明圆的半径
        mPiechart.setDrawCenterText(false);//禁用中间文字
        mPiechart.setRotationEnabled(false);//设置是否可以随意旋转
        mPiechart.setHighlightPerTapEnabled(true);
        mPiechart.setData(pieData);//设置数据
        // Highlights the entry at index 0 of the first data set, which is the first non-zero
        // value.
        mPiechart.highlightValue(0, 0); //高亮第一个
        // Because percent values are on, the value handed in is already a share of the total:
        // values 30 and 10 give labels starting 75.0% and 25.0%.
        mPiechart.getData().setValueFormatter(new ValueFormatter() {
            @Override
            public String getPieLabel(float value, PieEntry pieEntry) {
                // Shows the slice's share of the total followed by the slice's own title.
                return String.format(Locale.getDefault(), "%.1f", value) + "% " + pieEntry.getLabel();
            }
        });
        mPiechart.invalidate();

    }
    /**
     * Draws the teaching bar chart. Unlike the other two bar charts, its y-axis always starts at
     * zero; only the maximum is fitted, to the largest value plus one. Empty data hides its
     * layout, and no tips view is shown.
     */
    void setTeach(ArrayList<String> xValues,ArrayList<Integer> data) {

        mTeachLayout.setVisibility(data.isEmpty()?View.GONE:View.VISIBLE);

        mBarchartTeach.getAxisLeft().setDrawGridLines(true);
        mBarchartTeach.getLegend().setEnabled(false);//不显示图例
        mBarchartTeach.getDescription().setEnabled(false);
        // scaling can now only be done on x- and y-axis separately
        mBarchartTeach.setPinchZoom(false);
        mBarchartTeach.setDrawBarShadow(false);
        mBarchartTeach.setDrawGridBackground(false);
        mBarchartTeach.setScaleEnabled(false);//禁用缩放
        mBarchartTeach.setDoubleTapToZoomEnabled(false);//缩放
        mBarchartTeach.setHighlightPerDragEnabled(false);
        mBarchartTeach.setHighlightPerTapEnabled(false);
        mBarchartTeach.setTouchEnabled(false); //图像能否触摸
        mBarchartTeach.setDragEnabled(false);// 是否可以拖拽

        XAxis xAxis = mBarchartTeach.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);//设置字体
        xAxis.setTextColor(Color.BLACK);//设置字体颜色
        xAxis.setDrawAxisLine(true);//设置绘制x轴线
        xAxis.setDrawGridLines(false);//设置x轴线不显示方格线
        // Asks for two x labels; the formatter below still maps each label position to its title
        // by index.
        xAxis.setLabelCount(2);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return xValues.get((int) value);
            }

        });
        YAxis leftAxis = mBarchartTeach.getAxisLeft();
        YAxis rightAxis = mBarchartTeach.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setEnabled(false);
        leftAxis.setTextSize(10f);
        leftAxis.setStartAtZero(false);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(0);
        leftAxis.setLabelCount(5);//设置Y轴标签个数

        final ArrayList<BarEntry> barEntries = new ArrayList<>();
        if (!data.isEmpty()){
            // Example: values 2 and 3 give a maximum of 4, so the axis uses 4 labels; a maximum of
            // 9 keeps the 5 set above.
            int maxY=data.get(0);
            for (int i = 0; i < data.size(); i++) {
                Float valueY = (float) data.get(i);
                barEntries.add(new BarEntry(i, valueY));
                if (maxY < data.get(i)) {
                    maxY = data.get(i);
                }

            }
            maxY=maxY+1;
            leftAxis.setAxisMaximum(maxY);

            if(maxY< 5) {
                leftAxis.setLabelCount(maxY);
            }
        }

        // The "a" label is never shown, as the legend is disabled.
        BarDataSet barDataSet = new BarDataSet(barEntries, "a");
        barDataSet.setDrawValues(true);
        // The two colours alternate from bar to bar.
        barDataSet.setColors(new int[]{Color.argb(255,253,179,114),Color.argb(255,235,131,132)});


        List<IBarDataSet> dataSet = new ArrayList<>();
        dataSet.add(barDataSet);// add the datasets

        BarData barData = new BarData(dataSet);
        mBarchartTeach.setData(barData);
        mBarchartTeach.getData().setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                return String.valueOf((int) barEntry.getY());
            }
        });
        mBarchartTeach.getData().setBarWidth(0.5f);
        mBarchartTeach.getData().setValueTextSize(11f);
        // Colour of the text the chart shows when it has no entries.
        mBarchartTeach.setNoDataTextColor(Color.parseColor("#333333"));
        mBarchartTeach.invalidate();
    }


    /**
     * Draws the voice bar chart, fitting the y-axis the same way as the performance chart but with
     * at most 5 labels. Empty data hides its layout.
     */
    void setVoice(ArrayList<String> xValues,ArrayList<Integer> data) {

        mVoiceLayout.setVisibility(data.isEmpty()?View.GONE:View.VISIBLE);

        mBarchartVoice.getAxisLeft().setDrawGridLines(true);
        mBarchartVoice.getLegend().setEnabled(false);//不显示图例
        mBarchartVoice.getDescription().setEnabled(false);
        // scaling can now only be done on x- and y-axis separately
        mBarchartVoice.setPinchZoom(false);
        mBarchartVoice.setDrawBarShadow(false);
        mBarchartVoice.setDrawGridBackground(false);
        mBarchartVoice.setScaleEnabled(false);//禁用缩放
        mBarchartVoice.setDoubleTapToZoomEnabled(false);//缩放
        mBarchartVoice.setHighlightPerDragEnabled(false);
        mBarchartVoice.setHighlightPerTapEnabled(false);
        mBarchartVoice.setTouchEnabled(false); //图像能否触摸
        mBarchartVoice.setDragEnabled(false);// 是否可以拖拽

        XAxis xAxis = mBarchartVoice.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);//设置字体
        xAxis.setTextColor(Color.BLACK);//设置字体颜色
        xAxis.setDrawAxisLine(true);//设置绘制x轴线
        xAxis.setDrawGridLines(false);//设置x轴线不显示方格线
        xAxis.setLabelCount(2);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return xValues.get((int) value);
            }
        });
        YAxis leftAxis = mBarchartVoice.getAxisLeft();
        YAxis rightAxis = mBarchartVoice.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setEnabled(false);
        leftAxis.setTextSize(10f);
        leftAxis.setStartAtZero(false);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(0);
        leftAxis.setLabelCount(5);//设置Y轴标签个数

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        if (!data.isEmpty()){
            int mMin=data.get(0);
            int mMax=data.get(0);
            // Same single pass as the performance chart: entries at x = i, with a running minimum
            // and maximum.
            for (int i = 0; i < data.size(); i++) {
                Float valueY = (float) data.get(i);
                barEntries.add(new BarEntry(i, valueY));
                if (mMax < data.get(i)) {
                    mMax = data.get(i);
                } else if (mMin > data.get(i)) {
                    mMin = data.get(i);
                }

            }
            // Example: values 60, 72, 65 give min 59 and max 73; since max is 5 or more the label
            // count stays 5.
            if (mMin>0){
                mMin =mMin-1;
            }
            mMax=mMax+1;
            leftAxis.setAxisMinimum(mMin);
            leftAxis.setAxisMaximum(mMax);
            if(mMax< 5) {
                leftAxis.setLabelCount(mMax);
            }
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, "a");
        barDataSet.setDrawValues(true);
        // The two colours alternate from bar to bar.
        barDataSet.setColors(new int[]{Color.argb(255,173,115,167),Color.argb(255,127,164,194)});


        List<IBarDataSet> dataSet = new ArrayList<>();
        dataSet.add(barDataSet);// add the datasets

        BarData barData = new BarData(dataSet);
        mBarchartVoice.setData(barData);
        mBarchartVoice.getData().setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                return String.valueOf((int) barEntry.getY());
            }
        });
        mBarchartVoice.getData().setBarWidth(0.5f);
        mBarchartVoice.getData().setValueTextSize(11f);
        mBarchartVoice.getData().setValueTextColor(Color.parseColor("#FBAC91"));
        mBarchartVoice.invalidate();
    }
}
