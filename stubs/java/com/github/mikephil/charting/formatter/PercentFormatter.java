package com.github.mikephil.charting.formatter;

import java.util.Locale;

/**
 * Stand-in for the MPAndroidChart charts: writes a value as a percentage with one decimal, e.g.
 * 12.34 as "12.3 %".
 */
public class PercentFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
