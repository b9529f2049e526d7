package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for the MPAndroidChart charts: a data set a bar chart draws.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {
}
