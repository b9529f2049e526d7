package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart charts: one slice of a pie, its value (as y) and label.
 */
public class PieEntry extends Entry {

    private final String mLabel;

    public PieEntry(float value, String label) {
        super(0f, value);
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
