package com.github.mikephil.charting.utils;

/**
 * Stand-in for the MPAndroidChart charts: a point in pixels on the chart view.
 */
public class MPPointD {

    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
