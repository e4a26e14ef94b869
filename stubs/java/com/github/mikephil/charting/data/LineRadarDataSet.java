/*
 * Stand-in for MPAndroidChart 2.x (not served): what line and radar data sets share, a line
 * with an optional filled area.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {

    private Integer mFillColor;
    private int mFillAlpha = 85;
    private boolean mDrawFilled = false;
    /** In dp. */
    private float mLineWidth = 1f;

    public LineRadarDataSet(List<T> yVals, String label) {
        super(yVals, label);
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    /** The fill colour, or the line colour when none was set. */
    public int getFillColor() {
        return mFillColor == null ? getColor() : mFillColor;
    }

    /** 0 (clear) to 255 (opaque). */
    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }
}
