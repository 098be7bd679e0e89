/*
 * A text view that sweeps a shimmer band across its text by animating a gradient shader on its
 * text paint. The gradient is built once, on the first size change. Each onDraw then shifts the
 * gradient further and calls invalidate(), so the view redraws every frame while it is shown.
 */
package com.to.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.to.base.common.ScreenUtils;

public class ShimmerTextView extends AppCompatTextView {

    private LinearGradient gradient;
    private Paint paint;
    private float offset = 0;
    private float speed = 0;
    private Matrix shaderMatrix;
    private boolean initialized = false;
    private int gradientColor = Color.WHITE;
    private int baseColor = Color.DKGRAY;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initShader() {
        if (initialized) {
            return;
        }

        paint = getPaint();
        // The gradient spans from minus the width to 0, with the edge color at both ends. CLAMP
        // repeats the edge color outside that span, so only the middle baseColor band stands out.
        gradient = new LinearGradient(-getMeasuredWidth(), 0, 0, 0,
                new int[]{
                        gradientColor,
                        baseColor,
                        gradientColor},
                new float[]{0, 0.5f, 1},
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        shaderMatrix = new Matrix();

        speed = ScreenUtils.density * 2;
        initialized = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (initialized) {
            if (paint.getShader() == null) {
                paint.setShader(gradient);
            }

            offset += speed;

            // Take width 300 px and density 3, so speed is 6. The band is translated by twice the
            // offset and passes the right edge at offset 300. The text then stays plain until the
            // reset at 600, giving a pause as long as the sweep.
            if (offset >= getMeasuredWidth() * 2) {
                offset = 0;
            }

            shaderMatrix.setTranslate(offset * 2, 0);
            gradient.setLocalMatrix(shaderMatrix);
        }
        super.onDraw(canvas);

        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initShader();
    }

    public void setColor(int color) {
        gradientColor = color;
        paint = getPaint();
        gradient = new LinearGradient(-getMeasuredWidth(), 0, 0, 0,
                new int[]{
                        gradientColor,
                        baseColor,
                        gradientColor},
                new float[]{0, 0.5f, 1},
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }
}
