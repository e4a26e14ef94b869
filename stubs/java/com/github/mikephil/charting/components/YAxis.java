/*
 * Stand-in for MPAndroidChart 2.x (not served): the value axis and its range.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean mStartAtZero = true;
    /** Extra room above / below the data, in percent of the data range. */
    private float mSpaceTop = 10f;
    private float mSpaceBottom = 10f;
    private float mAxisMaxValue = Float.NaN;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    /** A fixed top for the axis instead of one taken from the data. */
    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
    }

    /**
     * @param count number of labels
     * @param force exactly count evenly spaced labels from the bottom to the top of the axis
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    /** Bottom of the axis for data whose values run from min to max. */
    public float getAxisMinimum(float min, float max) {
        if (mStartAtZero && min >= 0) {
            return 0f;
        }
        float range = Math.max(max - min, 1f);
        return min - range * mSpaceBottom / 100f;
    }

    /** Top of the axis for data whose values run from min to max. */
    public float getAxisMaximum(float min, float max) {
        if (!Float.isNaN(mAxisMaxValue)) {
            return mAxisMaxValue;
        }
        float range = Math.max(max - getAxisMinimum(min, max), 1f);
        return max + range * mSpaceTop / 100f;
    }
}
