/*
 * Stand-in for MPAndroidChart 2.x (not served): turns a drawn value into its label.
 */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
