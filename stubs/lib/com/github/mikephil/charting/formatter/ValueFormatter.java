package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Stand-in for MPAndroidChart 3.1's ValueFormatter (not served by any registry): turns axis
 * values into label text; subclasses override getFormattedValue.
 */
public abstract class ValueFormatter {

    public ValueFormatter() {
    }

    /** Label of an axis value; the plain charts call this for every axis label. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
