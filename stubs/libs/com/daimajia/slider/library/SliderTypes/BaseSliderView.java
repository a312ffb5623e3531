package com.daimajia.slider.library.SliderTypes;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Stand-in for a slide: keeps the URL of its image.
 */
public abstract class BaseSliderView {
    public enum ScaleType {CenterCrop, CenterInside, Fit, FitCenterCrop}

    protected final Context context;
    private String url;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The scale type is ignored here; the library keeps it for drawing.
     */
    public BaseSliderView setScaleType(ScaleType type) {
        return this;
    }

    public void setPicasso(Picasso picasso) {
    }
}
