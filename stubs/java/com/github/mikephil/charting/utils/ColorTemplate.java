/*
 * Stand-in for MPAndroidChart 2.x (not served): a ready-made colour set for data sets.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Five soft colours: green, yellow, orange, blue, red. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(160, 214, 120), Color.rgb(250, 226, 120), Color.rgb(250, 176, 110),
            Color.rgb(130, 190, 240), Color.rgb(240, 130, 130)
    };
}
