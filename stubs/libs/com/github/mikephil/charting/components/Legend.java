package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0's Legend (the chart library is not served by any registry
 * reachable here).
 */
public class Legend extends ComponentBase {
}
