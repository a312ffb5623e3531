package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0's Description (the chart library is not served by any registry
 * reachable here).
 */
public class Description extends ComponentBase {
}
