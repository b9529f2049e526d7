package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for the MPAndroidChart charts: the content area of a chart (inside the axis labels and
 * offsets) and the zoom/pan matrix applied to the data inside it (in content coordinates, before
 * the content area's offset).
 */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private final Matrix mMatrixTouch = new Matrix();

    public RectF getContentRect() {
        return mContentRect;
    }

    /**
     * The live zoom/pan matrix; changes to it show on the next draw.
     */
    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /**
     * Makes the zoom/pan matrix a copy of the given one and returns it, redrawing the chart if asked.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        if (invalidate && chart != null) {
            chart.invalidate();
        }
        return mMatrixTouch;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }
}
