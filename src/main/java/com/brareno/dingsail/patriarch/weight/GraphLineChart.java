/*
 * Draws an icon at each point of the first data set, after the base LineChart has drawn itself.
 * Each icon is chosen by which learning-standard range contains the point's y value. The ranges
 * must be supplied with setLearnStandards before the chart draws with data.
 */
package com.brareno.dingsail.patriarch.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.GraphInfo;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointD;

import java.util.List;

public class GraphLineChart extends LineChart {

    private static final String TAG = "CustomLineChart";
    private List<Entry> list;
    private List<GraphInfo.LearnStandardsBean> mLearnStandards = null;


    public GraphLineChart(Context context) {
        super(context);
    }

    public GraphLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GraphLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * The list is kept as given, and its order decides which icon each range maps to.
     */
    public void setLearnStandards(List<GraphInfo.LearnStandardsBean> learnStandards) {
        mLearnStandards = learnStandards;
    }

    /**
     * 绘制图层
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(getData()==null){
            return;
        }
        LineData lineData= getData();
        LineDataSet lineDataSet= (LineDataSet) lineData.getDataSetByIndex(0);
        list = lineDataSet.getValues();
        // Turns off the data set's default circles so the icons stand in for them; this comes
        // after super.onDraw, so it affects later draws.
        lineDataSet.setDrawCircles(false);
        for (int index = 0; index < list.size(); index++) {
            Entry entry = list.get(index);
            // Maps the data coordinates to screen pixels using the left axis.
            MPPointD mpPoint = this.getPixelForValues(entry.getX(), entry.getY(), YAxis.AxisDependency.LEFT);
            Bitmap bitmap = null;
            // Bounds are inclusive and the loop never breaks, so a later matching range wins. With
            // ranges [0,60] and [60,80], y=60 gets icon_graph_two. Ranges past index 4 match
            // without setting an icon.
            for (int i= 0; i< mLearnStandards.size(); i++) {
                if (entry.getY() <= mLearnStandards.get(i).getMax() && entry.getY() >= mLearnStandards.get(i).getMin()) {
                    if (i == 0) {
                        bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.icon_graph_one);
                    }else if (i == 1) {
                        bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.icon_graph_two);
                    }else if (i == 2) {
                        bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.icon_graph_three);
                    }else if (i == 3) {
                        bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.icon_graph_four);
                    }else if (i == 4) {
                        bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.icon_graph_five);
                    }
                }
            }
            // Points that no range claims, and the last point in every case, use icon_graph_six.
            if (bitmap == null || ((list.size()-1) == index)) {
                bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.icon_graph_six);
            }
            // Centres the icon on the point, e.g. a 40-pixel-wide icon at x=200 starts at x=180.
            canvas.drawBitmap(bitmap, (float)mpPoint.x - (bitmap.getWidth()/2), (float)mpPoint.y - (bitmap.getHeight()/2), null);
        }
    }
}
