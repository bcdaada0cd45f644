package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis (not served by any registry): a left or right value axis.
 */
public class YAxis extends AxisBase {

    public YAxis() {
    }
}
