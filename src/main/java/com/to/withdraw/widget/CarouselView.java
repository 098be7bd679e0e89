package com.to.withdraw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import app.carousel.CarouselSource;

/**
 * Flips through the views of a CarouselSource, one at a time, at the ViewFlipper interval.
 */
public class CarouselView extends ViewFlipper {

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the current children with one view per item of the source.
     */
    public void setAdapter(CarouselSource source) {
        removeAllViews();
        for (int i = 0; i < source.getCount(); i++) {
            addView(source.getView(i, getContext(), this));
        }
    }
}
