/*
 * Paints a rounded track over the whole view and, on top of it, a rounded fill from the left edge
 * whose width is the stored fraction times the view width. setCurrentPercent clamps the fraction,
 * stores it and calls invalidate, so the next onDraw repaints with the new width.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Horizontal bar filled to a fraction of its width. setCurrentPercent takes 0 to 1; values
 * outside are drawn as empty or full.
 */
public class ProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One rectangle reused by every draw; onDraw resets it to the full size before it shrinks it
     * for the fill.
     */
    private final RectF rect = new RectF();
    private float currentPercent;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFFFE0C2);
        progressPaint.setColor(0xFFFF7819);
    }

    public void setCurrentPercent(float percent) {
        currentPercent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height makes both ends semicircles, for the track and the fill
        // alike.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // At 0 no fill is drawn; for example, width 200 and fraction 0.25 give a fill from x 0 to
        // x 50.
        if (currentPercent > 0) {
            rect.right = getWidth() * currentPercent;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
