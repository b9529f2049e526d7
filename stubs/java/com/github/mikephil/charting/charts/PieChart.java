/*
 * Fits the pie inside the padding, the extra offsets and the legend band. It then draws the
 * slices, the hole, the value texts and the entry labels in that order, and each pass walks the
 * slices from the rotation angle.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Stand-in for the MPAndroidChart charts: a pie chart. Slices run clockwise from the rotation
 * angle, each in its colour for its index; the highlighted slice stands out from the centre; an
 * optional hole with a translucent ring sits in the middle; value texts (as percentages of the sum
 * when so set) go inside the slices or outside at the end of a line, and entry labels inside.
 */
public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues;
    private float mRotationAngle = 270f;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawCenterText = true;
    private boolean mRotationEnabled = true;
    private final RectF mOval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /**
     * Where the first slice starts, in degrees clockwise from 3 o'clock.
     */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /**
     * In percent of the pie's radius.
     */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /**
     * In percent of the pie's radius.
     */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /**
     * Kept with the other settings; these charts are given no centre text to draw.
     */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /**
     * Kept with the other settings; the pie does not turn under the finger.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /**
     * For a pie the x of a highlight is the slice's index.
     */
    @Override
    protected int indexForHighlight(IDataSet<? extends Entry> set, float x) {
        int index = (int) x;
        return index >= 0 && index < set.getEntryCount() ? index : -1;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        if (set == null || total <= 0) {
            return;
        }
        float left = getPaddingLeft() + dp(mExtraLeftOffset);
        float top = getPaddingTop() + dp(mExtraTopOffset);
        float right = getWidth() - getPaddingRight() - dp(mExtraRightOffset);
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraBottomOffset) - legendHeight();
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - dp(6));
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        if (outside && set.isDrawValuesEnabled()) {
            radius *= 0.7f;
        }
        // The highlighted slice moves out by a fixed 6 dp here, whereas MPAndroidChart takes this
        // distance from the data set's selection shift.
        float shift = dp(6);

        // Slices.
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / total * 360f * mPhaseX;
            float dx = 0;
            float dy = 0;
            if (i == mHighlightIndex && mHighlightDataSet == 0) {
                double mid = Math.toRadians(angle + sweep / 2f);
                dx = (float) Math.cos(mid) * shift;
                dy = (float) Math.sin(mid) * shift;
            }
            mOval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(mOval, angle, sweep, true, mPaint);
            angle += sweep;
        }

        // Hole.
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }

        // Value texts and entry labels.
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        float inner = mDrawHole ? radius * mHoleRadius / 100f : 0f;
        angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getY() / total * 360f * mPhaseX;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            angle += sweep;
            if (entry.getY() == 0) {
                continue;
            }
            float insideRadius = (inner + radius) / 2f;
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? entry.getY() / total * 100f : entry.getY();
                String text = set.getValueFormatter().getPieLabel(value, entry);
                mTextPaint.setColor(set.getValueTextColor());
                if (outside) {
                    float start = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                    // The elbow at 115% of the radius and the 10 dp tail are fixed here, whereas
                    // MPAndroidChart takes both parts of the value line from the data set.
                    float elbow = radius * 1.15f;
                    float ex = cx + cos * elbow;
                    float ey = cy + sin * elbow;
                    float end = ex + (cos >= 0 ? dp(10) : -dp(10));
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dp(1));
                    mPaint.setColor(set.getColor(i));
                    canvas.drawLine(cx + cos * start, cy + sin * start, ex, ey, mPaint);
                    canvas.drawLine(ex, ey, end, ey, mPaint);
                    mPaint.setStyle(Paint.Style.FILL);
                    mTextPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    drawLines(canvas, text, end + (cos >= 0 ? dp(2) : -dp(2)), ey + mTextPaint.getTextSize() / 3f);
                } else {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    drawLines(canvas, text, cx + cos * insideRadius, cy + sin * insideRadius);
                }
            }
            if (mDrawEntryLabels && entry.getLabel() != null && !entry.getLabel().isEmpty()) {
                // Entry labels are always white here, whereas MPAndroidChart lets the chart set
                // their colour.
                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float y = cy + sin * insideRadius + (set.isDrawValuesEnabled() && !outside ? mTextPaint.getFontSpacing() : 0f);
                canvas.drawText(entry.getLabel(), cx + cos * insideRadius, y, mTextPaint);
            }
        }
    }

    /**
     * One colour box and label per slice.
     */
    @Override
    protected void drawLegend(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float size = dp(getLegend().getTextSize());
        float x = getPaddingLeft() + dp(4);
        float y = getHeight() - getPaddingBottom() - dp(4);
        mTextPaint.setTextSize(size);
        mTextPaint.setColor(getLegend().getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(x, y - size, x + size, y, mPaint);
            x += size + dp(4);
            canvas.drawText(label, x, y, mTextPaint);
            x += mTextPaint.measureText(label) + dp(10);
        }
    }
}
