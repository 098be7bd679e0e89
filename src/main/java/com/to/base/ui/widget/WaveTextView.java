/*
 * Draws a pulsing circle behind the view's text. A repeating 750 ms animator grows the circle's
 * radius from zero to half the larger side while fading its alpha from opaque to clear, then
 * restarts. The animator exists only while the view is attached. It is started through a posted
 * call from the constructor and again on attach. On detach it is cancelled and dropped, so a later
 * attach builds a new one.
 */
package com.to.base.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class WaveTextView extends AppCompatTextView {
    private static final int DURATION_MS = 750;
    private ValueAnimator animator;
    /**
     * Half of the larger view dimension, set in onSizeChanged. It stays 0 until the first layout,
     * so frames before that draw an empty circle.
     */
    private float maxRadius;
    private float radius;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveTextView(Context context) {
        this(context, null);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置画笔的颜色
        paint.setColor(0x4cffffff);
        startWave();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 开始播放动画
        startWave();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 退出停止播放动画
        if (null != animator) {
            animator.cancel();
            animator = null;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制一个圆形区域
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, paint);
        // Drawing the circle before super.onDraw keeps the text painted on top of it.
        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 计算波纹的最大半径
        maxRadius = Math.max(w, h) / 2.0f;
    }

    private void startAnimation() {
        // This guard makes repeated startWave calls, from the constructor and from every attach,
        // create at most one running animator.
        if (null != animator) {
            return;
        }
        animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                radius = maxRadius * fraction;
                // This overwrites the alpha from the constructor's color, so only the white RGB
                // remains. Fraction 0.5 gives 255 - 127.5 = 127.5, cast to 127, and fraction 1
                // gives 0.
                paint.setAlpha((int) (255 - 255 * fraction));
                invalidate();
            }
        });
        animator.setRepeatCount(-1);
        // 设置循环模式
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    public void startWave() {
        post(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        });
    }
}
