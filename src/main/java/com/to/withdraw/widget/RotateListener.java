/*
 * Callbacks for a spinning turntable: per-frame animation updates and the landed result.
 */
package com.to.withdraw.widget;

import android.animation.ValueAnimator;

public interface RotateListener {

    void rotateBefore();

    void rotating(ValueAnimator valueAnimator);

    void rotateEnd(int current, String prizeState);

}
