package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart 3.0's Easing (the chart library is not served by any registry
 * reachable here): the named easing curves a chart animation may take.
 */
public class Easing {
    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad
    }
}
