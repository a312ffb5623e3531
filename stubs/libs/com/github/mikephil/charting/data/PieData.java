package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * Stand-in for MPAndroidChart 3.0's PieData (the chart library is not served by any registry
 * reachable here): a pie has one data set.
 */
public class PieData extends ChartData<IPieDataSet> {
    public PieData(IPieDataSet dataSet) {
        super(dataSet);
    }

    public IPieDataSet getDataSet() {
        return dataSets.get(0);
    }

    /** The sum of the slice values. */
    public float getYValueSum() {
        float sum = 0;
        IPieDataSet set = getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) sum += set.getEntryForIndex(i).getValue();
        return sum;
    }
}
