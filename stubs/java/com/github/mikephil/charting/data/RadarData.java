/*
 * Stand-in for MPAndroidChart 2.x (not served): the data of a RadarChart, one x value per axis.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarData extends ChartData<RadarDataSet> {

    public RadarData(List<String> xVals, List<RadarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
