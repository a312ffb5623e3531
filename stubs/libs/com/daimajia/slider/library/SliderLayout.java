package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * Stand-in for the image slider: each slide is shown as a line with its image's URL as given.
 */
public class SliderLayout extends LinearLayout {
    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        TextView line = new TextView(getContext());
        line.setText(slider.getUrl());
        addView(line);
    }

    public void removeAllSliders() {
        removeAllViews();
    }

    public void stopAutoCycle() {
    }
}
