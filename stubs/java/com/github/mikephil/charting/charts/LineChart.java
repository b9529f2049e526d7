/*
 * Plots each line set in pixels and draws its path, fill, circles and value labels, showing only
 * as many entries as the x animation has revealed.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for the MPAndroidChart charts: a line chart. Each set is a line through its points in
 * x order, straight or smoothed, with an optional fill down to the bottom of the range, circles on
 * the points and value texts above them.
 */
public class LineChart extends BarLineChartBase<LineData> {

    /**
     * The curve tension is fixed here, whereas MPAndroidChart reads it from each set's cubic
     * intensity.
     */
    private static final float SMOOTHING = 0.2f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    private float[][] points(ILineDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
        float[][] points = new float[count][];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            // Every set is placed on the left axis here, whereas MPAndroidChart uses each set's
            // own axis dependency.
            points[i] = toPixel(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
        }
        return points;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            float[][] p = points(set);
            if (p.length == 0) {
                continue;
            }
            Path line = new Path();
            line.moveTo(p[0][0], p[0][1]);
            for (int i = 1; i < p.length; i++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float[] before = p[Math.max(0, i - 2)];
                    float[] prev = p[i - 1];
                    float[] cur = p[i];
                    float[] next = p[Math.min(p.length - 1, i + 1)];
                    line.cubicTo(prev[0] + (cur[0] - before[0]) * SMOOTHING, prev[1] + (cur[1] - before[1]) * SMOOTHING,
                            cur[0] - (next[0] - prev[0]) * SMOOTHING, cur[1] - (next[1] - prev[1]) * SMOOTHING,
                            cur[0], cur[1]);
                } else {
                    // STEPPED and HORIZONTAL_BEZIER sets get straight segments here, unlike
                    // MPAndroidChart, which draws steps and horizontal curves for them.
                    line.lineTo(p[i][0], p[i][1]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                float bottom = toPixel(mXMin, mLeftMin, YAxis.AxisDependency.LEFT)[1];
                Path fill = new Path(line);
                fill.lineTo(p[p.length - 1][0], bottom);
                fill.lineTo(p[0][0], bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor(0));
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, mPaint);
            if (set.isDrawCirclesEnabled()) {
                float radius = dp(set.getCircleRadius());
                mPaint.setStyle(Paint.Style.FILL);
                for (float[] point : p) {
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(point[0], point[1], radius, mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(point[0], point[1], radius / 2f, mPaint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor());
            float[][] p = points(set);
            float lift = (set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f) + dp(4);
            for (int i = 0; i < p.length; i++) {
                if (p[i][0] < mViewPortHandler.getContentRect().left - 1 || p[i][0] > mViewPortHandler.getContentRect().right + 1) {
                    continue;
                }
                drawLines(canvas, set.getValueFormatter().getPointLabel(set.getEntryForIndex(i)), p[i][0], p[i][1] - lift);
            }
        }
    }
}
