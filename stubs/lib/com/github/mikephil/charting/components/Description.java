package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description (not served by any registry): keeps the enabled flag;
 * the plain charts draw no description text.
 */
public class Description extends ComponentBase {

    public Description() {
    }
}
