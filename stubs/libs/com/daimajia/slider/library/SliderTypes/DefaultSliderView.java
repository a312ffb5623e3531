package com.daimajia.slider.library.SliderTypes;

import android.content.Context;

/**
 * Stand-in for the plain slide.
 */
public class DefaultSliderView extends BaseSliderView {
    public DefaultSliderView(Context context) {
        super(context);
    }
}
