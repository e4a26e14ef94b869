/*
 * Stand-in for MPAndroidChart 2.x (not served): one shape of a RadarChart, an entry per axis.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends LineRadarDataSet<Entry> {

    public RadarDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}
