package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0's ChartData (the chart library is not served by any registry
 * reachable here): the data sets of a chart and whether their values are drawn.
 */
public abstract class ChartData<T> {
    protected final List<T> dataSets = new ArrayList<>();
    private boolean drawValues = true;

    protected ChartData(T dataSet) {
        dataSets.add(dataSet);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
