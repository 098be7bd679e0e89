/*
 * Draws an expanding, fading circle behind the text of a text view, repeated for as long as the
 * view stays attached. The wave colour comes from a styleable attribute, the maximum radius from
 * the view size, and a repeating animator sets the radius and alpha on every frame before it
 * invalidates the view.
 */
package com.aldenex.wifimaster.ve.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.aldenex.wifimaster.R;

public class WaveTextView extends androidx.appcompat.widget.AppCompatTextView {
    private float currentRadius;
    private float maxRadius;
    private Paint paint;
    private static final int WAVE_DURATION = 750;
    private ValueAnimator animator;

    public WaveTextView(Context context) {
        this(context, null);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveTextView);
        // The attribute at index 0 gives the wave colour, and the literal is used when that
        // attribute is not set.
        final int waveColor = ta.getColor(0, 0x4CFFFFFF);
        ta.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(waveColor);
        startWave();
    }

    private void startAnimation() {
        // This guard stops a second startWave call from stacking another animator.
        if (animator != null) {
            return;
        }
        // Create a new ValueAnimator instance to animate the radius and alpha
        animator = ValueAnimator.ofFloat(0, 1F)
                .setDuration(WAVE_DURATION);
        // Register an update listener to update the radius and alpha values during the animation
        animator.addUpdateListener(animation -> {
            // Get the current animation progress as a float value between 0 and 1
            float progress = (float) animation.getAnimatedValue();
            // Calculate the new radius based on the animation progress and the maximum radius
            currentRadius = maxRadius * progress;
            // Set the paint's alpha value based on the animation progress
            paint.setAlpha((int) (255 - progress * 255));
            // Invalidate the view to trigger a redraw with the new radius and alpha values
            invalidate();

        });
        // A repeat count of -1 repeats forever, and RESTART makes each cycle grow again from
        // radius 0.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();

    }

    public void startWave() {
        // Posting runs the animator start later on the view's message queue rather than inside the
        // constructor.
        post(this::startAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets a later startWave create a new animator; without such a call
            // the wave stays stopped after the view is re-attached.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn before super.onDraw, so the text is painted on top of it.
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, currentRadius, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half of the larger side, so the circle reaches the edges of the longer dimension.
        this.maxRadius = Math.max(w, h) / 2F;
    }

}
