package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Stand-in for the MPAndroidChart charts: a bar chart. Each entry is a bar from 0 to its value,
 * centred on its x and as wide as the data's bar width (shared side by side when there are several
 * sets), in the set's colour for its index, with its value text above it.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A light grey bar behind each bar, over the whole height.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    protected float xRangePadding() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    protected boolean yRangeIncludesZero() {
        return true;
    }

    /**
     * Left, top, right and bottom of the bar in pixels.
     */
    private float[] barRect(int setIndex, BarEntry e) {
        int sets = mData.getDataSetCount();
        float width = mData.getBarWidth() / sets;
        float left = e.getX() - mData.getBarWidth() / 2f + setIndex * width;
        float base = Math.max(mLeftMin, Math.min(mLeftMax, 0f));
        float[] a = toPixel(left, e.getY(), YAxis.AxisDependency.LEFT);
        float[] b = toPixel(left + width, base, YAxis.AxisDependency.LEFT);
        return new float[] {a[0], Math.min(a[1], b[1]), b[0], Math.max(a[1], b[1])};
    }

    private int visibleCount(IBarDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < visibleCount(set); i++) {
                float[] r = barRect(s, set.getEntryForIndex(i));
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(r[0], mViewPortHandler.getContentRect().top, r[2],
                            mViewPortHandler.getContentRect().bottom, mPaint);
                }
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(r[0], r[1], r[2], r[3], mPaint);
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor());
            for (int i = 0; i < visibleCount(set); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] r = barRect(s, e);
                float x = (r[0] + r[2]) / 2f;
                if (x < mViewPortHandler.getContentRect().left || x > mViewPortHandler.getContentRect().right) {
                    continue;
                }
                float y = e.getY() >= 0 ? r[1] - dp(3) : r[3] + dp(3) + mTextPaint.getTextSize();
                drawLines(canvas, set.getValueFormatter().getBarLabel(e), x, y);
            }
        }
    }
}
