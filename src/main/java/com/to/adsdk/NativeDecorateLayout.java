/*
 * Spins a square image around the layout's center, one second after startRotationDelayed,
 * rebuilding it on each start. setAnimationEnabled and clearRotation remove the current square,
 * and the enabled flag gates later starts.
 */
package com.to.adsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.tosdk.R;

/**
 * 在布局上显示一个不断旋转的装饰视图
 */
public class NativeDecorateLayout extends FrameLayout {

    private View rotatingView;

    private boolean animationEnabled = true;

    public NativeDecorateLayout(@NonNull Context context) {
        this(context, null);
    }

    public NativeDecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeDecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing false also blocks future startRotation runs until the flag is set back to true.
     */
    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
        // Always drop the current rotating view
        if (rotatingView != null) {
            rotatingView.clearAnimation();
            removeView(rotatingView);
            rotatingView = null;
        }
    }

    /**
     * The enabled flag and the layout size are read when the runnable runs, 1000 ms later, not
     * when it is posted.
     */
    public void startRotationDelayed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRotation();
            }
        }, 1000);
    }

    private void startRotation() {
        if (!animationEnabled) return;
        // Clears every child, not only an earlier rotating view, so each start leaves exactly one
        // square.
        removeAllViews();
        final int halfWidth = getWidth() / 2;
        final int halfHeight = getHeight() / 2;
        // Example: a 200×100 layout gives halves 100 and 50 and r = (int) sqrt(12500) = 111, the
        // distance from center to corner; a zero size gives r = 0.
        int r = (int) Math.sqrt((halfWidth * halfWidth + halfHeight * halfHeight));
        rotatingView = new View(getContext());
        rotatingView.setBackgroundResource(R.drawable.to_ad_img_color);

        LayoutParams lp = new LayoutParams(r, r);
        lp.width = r;
        lp.height = r;
        lp.leftMargin = halfWidth;
        // Puts the square's bottom-left corner, the pivot set below, at the layout's center.
        lp.topMargin = halfHeight - r;
        addView(rotatingView, lp);

        final RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // -1 repeats without end: one full turn every 1500 ms at constant speed.
        rotateAnimation.setRepeatCount(-1);
        rotatingView.startAnimation(rotateAnimation);
    }

    /**
     * Removes the square but leaves rotation enabled for the next startRotationDelayed.
     */
    public void clearRotation() {
        setAnimationEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotatingView != null) {
            rotatingView.clearAnimation();
        }
    }
}
