/*
 * A RelativeLayout that clips itself and its children to a rounded rectangle. Each size change
 * redraws a white rounded-rectangle mask bitmap matching the view's size. draw() renders the
 * normal content into an offscreen layer and composites the mask over it with DST_IN, keeping only
 * the pixels under the mask. The corner radius and an enable flag come from XML attributes,
 * defaulting to 4dp and enabled.
 */
package com.to.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class RoundRelativeLayout extends RelativeLayout {

    private static final int DEFAULT_CORNER_RADIUS = ScreenUtils.dp2px(4.0F);

    private int cornerRadius;
    private Bitmap maskBitmap;
    private Paint maskPaint;
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private boolean roundEnable;
    private final Paint layerPaint = new Paint();

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundRelativeLayout_to_round_corner,
                DEFAULT_CORNER_RADIUS);
        roundEnable = a.getBoolean(R.styleable.RoundRelativeLayout_to_round_enable, true);
        a.recycle();
    }

    private void initPaint() {
        // ViewGroups that will not draw skip draw() and go straight to dispatchDraw; clearing the
        // flag makes the overridden draw() run.
        setWillNotDraw(false);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(Color.WHITE);
    }

    private void createMaskBitmap() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        // A zero width or height makes createBitmap throw, and memory may also run out. Either
        // failure is swallowed and leaves maskBitmap null, which makes draw() fall back to
        // unclipped drawing.
        try {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
        }

        if (maskBitmap != null) {
            Canvas canvas = new Canvas(maskBitmap);
            RectF rectF = new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, maskPaint);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        if (maskBitmap == null || !roundEnable) {
            super.draw(canvas);
        } else {
            // The offscreen layer confines DST_IN to this view's own pixels; applied straight to
            // the parent canvas, it would also cut away whatever lies behind the view.
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            maskPaint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            // The mode is cleared so the same paint draws the next mask normally; with DST_IN left
            // on, drawing onto a fresh transparent bitmap would leave it empty.
            maskPaint.setXfermode(null);

            canvas.restoreToCount(count);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createMaskBitmap();
    }

    public void setRoundEnable(boolean enable) {
        roundEnable = enable;
        invalidate();
    }
}
