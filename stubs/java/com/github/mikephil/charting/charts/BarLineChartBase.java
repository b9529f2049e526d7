/*
 * Lays out the axes, grid and labels and maps values to pixels as MPAndroidChart's bar and line
 * base does, but its touch handling is reduced: it only pans an already zoomed view sideways, and
 * the zoom, double-tap and highlight switches are only stored.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart charts: the base of the bar and line charts. It keeps an x axis
 * and a left and a right y axis, works out their ranges from the data and the axis settings, maps
 * values to pixels in the content area (through the zoom/pan matrix, which a drag moves when
 * dragging is on), and draws the grid, the axis lines and the labels around the subclass's data.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mDrawGridBackground;
    private boolean mCustomViewPortOffsets;
    private final RectF mViewPortOffsets = new RectF();
    private float mLastTouchX;

    protected float mXMin;
    protected float mXMax;
    protected float mLeftMin;
    protected float mLeftMax;
    protected float mRightMin;
    protected float mRightMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * This is only stored and never read in this stub, so no pinch zoom happens, whereas in
     * MPAndroidChart it turns zooming on both axes on or off.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /**
     * This is also only stored here, whereas MPAndroidChart uses it to scale both axes together on
     * a pinch.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /**
     * This is only stored, whereas MPAndroidChart zooms in on a double tap when it is on.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /**
     * This is only stored and this stub never highlights entries, whereas MPAndroidChart
     * highlights values as the finger drags when it is on.
     */
    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * Fixes the space, in dp, between the view's edges and the content area instead of making
     * room for the labels.
     */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortOffsets = true;
        mViewPortOffsets.set(left, top, right, bottom);
        invalidate();
    }

    /**
     * Undoes any zoom and pan.
     */
    public void fitScreen() {
        mViewPortHandler.getMatrixTouch().reset();
        invalidate();
    }

    /**
     * The pixel on the view where this value would be drawn, against the given y axis.
     */
    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        computeRanges();
        layoutContent();
        float[] p = toPixel(x, y, axis);
        return new MPPointD(p[0], p[1]);
    }

    @Override
    public void notifyDataSetChanged() {
        computeRanges();
        super.notifyDataSetChanged();
    }

    /**
     * How far the x range reaches beyond the outermost entries, in x units (half a bar for bars).
     */
    protected float xRangePadding() {
        return 0f;
    }

    /**
     * Whether the y range must include 0 (bars grow from 0).
     */
    protected boolean yRangeIncludesZero() {
        return false;
    }

    protected void computeRanges() {
        if (!hasData()) {
            return;
        }
        float pad = xRangePadding();
        mXMin = mData.getXMin() - pad;
        mXMax = mData.getXMax() + pad;
        if (mXMax <= mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        float[] left = yRange(mAxisLeft);
        mLeftMin = left[0];
        mLeftMax = left[1];
        float[] right = yRange(mAxisRight);
        mRightMin = right[0];
        mRightMax = right[1];
    }

    private float[] yRange(YAxis axis) {
        float min = mData.getYMin();
        float max = mData.getYMax();
        if (yRangeIncludesZero()) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        float span = max - min;
        if (span <= 0) {
            span = Math.abs(max) > 0 ? Math.abs(max) : 1f;
        }
        if (!axis.isAxisMinCustom() && !(yRangeIncludesZero() && min == 0f)) {
            min -= span * 0.1f;
        }
        if (!axis.isAxisMaxCustom()) {
            max += span * 0.1f;
        }
        if (axis.isAxisMinCustom()) {
            min = axis.getAxisMinimum();
        }
        if (axis.isAxisMaxCustom()) {
            max = axis.getAxisMaximum();
        }
        if (max <= min) {
            max = min + 1f;
        }
        return new float[] {min, max};
    }

    /**
     * Places the content area inside the view, leaving room for the labels and offsets.
     */
    protected void layoutContent() {
        float left;
        float top;
        float right;
        float bottom;
        if (mCustomViewPortOffsets) {
            left = dp(mViewPortOffsets.left);
            top = dp(mViewPortOffsets.top);
            right = getWidth() - dp(mViewPortOffsets.right);
            bottom = getHeight() - dp(mViewPortOffsets.bottom);
        } else {
            left = getPaddingLeft() + dp(mExtraLeftOffset) + dp(4);
            top = getPaddingTop() + dp(mExtraTopOffset) + dp(6);
            right = getWidth() - getPaddingRight() - dp(mExtraRightOffset) - dp(4);
            bottom = getHeight() - getPaddingBottom() - dp(mExtraBottomOffset) - dp(6) - legendHeight();
            if (showsOutsideLabels(mAxisLeft)) {
                left += maxLabelWidth(mAxisLeft, mLeftMin, mLeftMax) + dp(4);
            }
            if (showsOutsideLabels(mAxisRight)) {
                right -= maxLabelWidth(mAxisRight, mRightMin, mRightMax) + dp(4);
            }
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
                float height = mTextPaint.getFontSpacing() + dp(4);
                if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                    bottom -= height;
                } else {
                    top += height;
                }
            }
        }
        if (right < left) {
            right = left;
        }
        if (bottom < top) {
            bottom = top;
        }
        mViewPortHandler.setContentRect(left, top, right, bottom);
    }

    private boolean showsOutsideLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float maxLabelWidth(YAxis axis, float min, float max) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0;
        for (float v : axis.computeLabelValues(min, max)) {
            width = Math.max(width, mTextPaint.measureText(label(axis, v)));
        }
        return width;
    }

    private static String label(AxisBase axis, float value) {
        String text = axis.getValueFormatter().getAxisLabel(value, axis);
        return text == null ? "" : text;
    }

    /**
     * Value to pixel: into the content area's own coordinates, through the zoom/pan matrix, then
     * moved to the content area's place.
     */
    protected float[] toPixel(float x, float y, YAxis.AxisDependency axis) {
        RectF content = mViewPortHandler.getContentRect();
        float min = axis == YAxis.AxisDependency.RIGHT ? mRightMin : mLeftMin;
        float max = axis == YAxis.AxisDependency.RIGHT ? mRightMax : mLeftMax;
        float[] p = {
                (x - mXMin) / (mXMax - mXMin) * content.width(),
                (1f - (y - min) / (max - min)) * content.height()
        };
        mViewPortHandler.getMatrixTouch().mapPoints(p);
        p[0] += content.left;
        p[1] += content.top;
        return p;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        computeRanges();
        layoutContent();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        drawGrid(canvas);

        int save = canvas.save();
        canvas.clipRect(content.left, content.top - dp(2), content.right, content.bottom);
        drawData(canvas);
        canvas.restoreToCount(save);

        drawAxisLines(canvas);
        drawAxisLabels(canvas);
        drawValues(canvas);
    }

    /**
     * Draws the data sets inside the (clipped) content area.
     */
    protected abstract void drawData(Canvas canvas);

    /**
     * Draws the value texts of the data sets, unclipped.
     */
    protected abstract void drawValues(Canvas canvas);

    private void drawGrid(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.75f));
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            for (float v : mXAxis.computeLabelValues(mXMin, mXMax)) {
                float x = toPixel(v, mLeftMin, YAxis.AxisDependency.LEFT)[0];
                if (x >= content.left - 1 && x <= content.right + 1) {
                    canvas.drawLine(x, content.top, x, content.bottom, mPaint);
                }
            }
        }
        drawYGrid(canvas, mAxisLeft, mLeftMin, mLeftMax);
        drawYGrid(canvas, mAxisRight, mRightMin, mRightMax);
    }

    private void drawYGrid(Canvas canvas, YAxis axis, float min, float max) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        if (axis.isDrawGridLinesEnabled()) {
            mPaint.setColor(axis.getGridColor());
            for (float v : axis.computeLabelValues(min, max)) {
                float y = toPixel(mXMin, v, axis.getAxisDependency())[1];
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && min <= 0 && max >= 0) {
            mPaint.setColor(Color.GRAY);
            float y = toPixel(mXMin, 0f, axis.getAxisDependency())[1];
            canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
    }

    private void drawAxisLines(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, mPaint);
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float y = bottom ? content.bottom + dp(3) + mTextPaint.getTextSize() : content.top - dp(4);
            for (float v : mXAxis.computeLabelValues(mXMin, mXMax)) {
                float x = toPixel(v, mLeftMin, YAxis.AxisDependency.LEFT)[0];
                if (x >= content.left - 1 && x <= content.right + 1) {
                    canvas.drawText(label(mXAxis, v), x, y, mTextPaint);
                }
            }
        }
        drawYLabels(canvas, mAxisLeft, mLeftMin, mLeftMax);
        drawYLabels(canvas, mAxisRight, mRightMin, mRightMax);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float min, float max) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float x;
        if (left) {
            mTextPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = outside ? content.left - dp(4) : content.left + dp(4);
        } else {
            mTextPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = outside ? content.right + dp(4) : content.right - dp(4);
        }
        List<Float> values = axis.computeLabelValues(min, max);
        for (float v : values) {
            float y = toPixel(mXMin, v, axis.getAxisDependency())[1];
            canvas.drawText(label(axis, v), x, y + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
    }

    /**
     * This handles only a horizontal drag, whereas MPAndroidChart also pans vertically, flings
     * after the drag, zooms, and highlights on taps.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        if (!mDragEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastTouchX;
                mLastTouchX = event.getX();
                if (panBy(dx)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves a zoomed-in view sideways, keeping the content area covered; false when nothing moved.
     */
    private boolean panBy(float dx) {
        Matrix touch = mViewPortHandler.getMatrixTouch();
        float[] values = new float[9];
        touch.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float width = mViewPortHandler.getContentRect().width();
        if (scale <= 1f || width <= 0) {
            return false;
        }
        float trans = values[Matrix.MTRANS_X];
        float target = Math.max(width - scale * width, Math.min(0f, trans + dx));
        if (target == trans) {
            return false;
        }
        touch.postTranslate(target - trans, 0f);
        return true;
    }
}
