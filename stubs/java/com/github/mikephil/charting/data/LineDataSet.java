/*
 * Stand-in for MPAndroidChart 2.x (not served): one line of a LineChart, with a dot at each
 * entry.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends LineRadarDataSet<Entry> {

    /** Radius of the dots, in dp. */
    private float mCircleSize = 4f;
    private Integer mCircleColor;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private boolean mDrawCubic = false;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    /** The dot colour, or the line colour when none was set. */
    public int getCircleColor() {
        return mCircleColor == null ? getColor() : mCircleColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    /** Draws the line as a smooth curve through the entries instead of straight segments. */
    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return mDrawCubic;
    }
}
