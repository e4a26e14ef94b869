/*
 * Stand-in for MPAndroidChart 2.x (not served): the data of a PieChart, a single data set.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, toList(dataSet));
    }

    private static List<PieDataSet> toList(PieDataSet dataSet) {
        List<PieDataSet> sets = new ArrayList<>();
        if (dataSet != null) {
            sets.add(dataSet);
        }
        return sets;
    }

    /** The pie's only data set, or null. */
    public PieDataSet getDataSet() {
        return getDataSets().isEmpty() ? null : getDataSets().get(0);
    }
}
