/*
 * Draws a gauge: a grey track spanning 270 degrees and a coloured arc over it whose length is the
 * speed's share of MAX_SPEED, capped at the full track. startAnimation, also reached through
 * setSpeed, animates sweepAngle from its current value to the new target and asks for a redraw on
 * each frame, and onDraw reads sweepAngle. arcBounds is created in onMeasure, so drawing needs a
 * measure pass first.
 */
package com.aldenex.wifimaster.ve.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.to.base.common.ScreenUtils;
import com.aldenex.wifimaster.R;

/**
 * 表盘自定义控件
 */
public class CircleProgressView extends View {
	public interface ProgressListener {
		void onProgress(float progress);

		void onComplete();
	}

	/**
	 * Angles run clockwise from three o'clock, so starting at 135 and sweeping 270 ends at 45,
	 * leaving the bottom quarter of the circle open.
	 */
	private static final int START_ANGLE = 135;
	private static final int SWEEP_ANGLE = 270;
	private static final int STROKE_WIDTH = ScreenUtils.dp2px(6);
	/**
	 * Speed that fills the whole arc, 20971520; a speed of 10485760 draws 135 degrees.
	 */
	private static final long MAX_SPEED = 20*1024*1024;
	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private long speed;
	private RectF arcBounds;
	private float sweepAngle;
	private ValueAnimator currentAnimator;

	public CircleProgressView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
		canvas.drawArc(arcBounds, START_ANGLE, sweepAngle, false, progressPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Height follows the width, so the arc always sits in a square whatever height the parent
		// offers.
		setMeasuredDimension(measuredWidth, measuredWidth);

		updateArcBounds();
	}

	public void setSpeed(long speed) {
		startAnimation(speed, null);
	}

	public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs) {
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeWidth(STROKE_WIDTH);
		progressPaint.setColor(ContextCompat.getColor(getContext(),R.color.colorAppStyle));
		progressPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);
		trackPaint.setStrokeWidth(STROKE_WIDTH);
		trackPaint.setColor(0xFFD1D9E0);
		trackPaint.setStyle(Paint.Style.STROKE);
		// speed is still zero when the constructor runs, so the arc starts empty.
		sweepAngle = (int) ((float) speed / MAX_SPEED * SWEEP_ANGLE);
		sweepAngle = Math.min(SWEEP_ANGLE, sweepAngle);
	}

	private void updateArcBounds() {
		// The half-stroke inset keeps the stroke inside the view: a 6dp stroke at density 3 is
		// 18px, giving an inset of 9px.
		int inset = STROKE_WIDTH / 2;
		arcBounds = new RectF(inset,
				inset,
				getMeasuredWidth() - inset,
				getMeasuredWidth() - inset);
	}
	

	public void startAnimation(long speed, ProgressListener listener) {
		final CircleProgressView progressView = this;
		this.speed = speed;
		// For example 30 MiB gives 405 degrees, which the next line caps at 270.
		float sweep = (float) speed / MAX_SPEED * SWEEP_ANGLE;
		sweep = Math.min(SWEEP_ANGLE, sweep);

		if (currentAnimator != null) {
			currentAnimator.cancel();
		}
		// Starts from the current angle, so a new value continues from wherever the cancelled
		// animation stopped.
		final ValueAnimator valueAnimator = ValueAnimator.ofFloat(sweepAngle, sweep);

		// A fall to zero takes 450 ms and accelerates; any other target takes 300 ms with ease-in
		// and ease-out.
		valueAnimator.setDuration(speed == 0 ? 450 : 300);
		valueAnimator.setInterpolator(speed == 0
				? new AccelerateInterpolator()
				: new AccelerateDecelerateInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				sweepAngle = (float) animation.getAnimatedValue();
				float progress = sweepAngle / SWEEP_ANGLE;
				if (null != listener) {
					listener.onProgress(progress);
				}
				progressView.postInvalidate();
			}
		});
		// onAnimationEnd also runs after cancel(), so a listener whose animation is replaced by a
		// later call still gets onComplete.
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (null != listener) {
					listener.onComplete();
				}
			}
		});
		currentAnimator = valueAnimator;
		valueAnimator.start();
	}
}
