package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart charts: the legend (a colour box and label per data set, or per
 * slice of a pie) a chart draws under its content when enabled.
 */
public class Legend extends ComponentBase {
}
