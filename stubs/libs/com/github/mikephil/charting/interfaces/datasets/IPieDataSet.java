package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

/**
 * Stand-in for MPAndroidChart 3.0's IPieDataSet (the chart library is not served by any registry
 * reachable here): the entries of one pie and the colour of each slice.
 */
public interface IPieDataSet {
    int getEntryCount();

    PieEntry getEntryForIndex(int index);

    /** The colour of the slice at the index; the colours repeat when there are fewer than slices. */
    int getColor(int index);

    String getLabel();
}
