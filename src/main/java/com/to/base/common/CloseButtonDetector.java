package com.to.base.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class CloseButtonDetector {

    /**
     * Makes the view pulse to draw the eye: it grows to 110% and back about its centre, 600 ms
     * each way, until the view is detached or its animation is cleared.
     */
    public static void startPulseAnimation(View view) {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        view.startAnimation(pulse);
    }
}
