package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart charts: the slices of a pie, with where their value texts go
 * (inside the slice, or outside it at the end of a line starting at the given percentage of the
 * radius).
 */
public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private float mValueLinePart1OffsetPercentage = 75f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setYValuePosition(ValuePosition position) {
        mYValuePosition = position;
    }

    public ValuePosition getYValuePosition() {
        return mYValuePosition;
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
        mValueLinePart1OffsetPercentage = percent;
    }

    public float getValueLinePart1OffsetPercentage() {
        return mValueLinePart1OffsetPercentage;
    }
}
