package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart charts: the description line a chart draws in its bottom right
 * corner when enabled and not empty.
 */
public class Description extends ComponentBase {

    private String mText = "";

    public String getText() {
        return mText;
    }
}
