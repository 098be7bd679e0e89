/*
 * Draws the drawable cropped to a centered circle, with an optional solid or two-color gradient
 * ring and a filled circle behind the image. Attributes are read in the constructor. Every change
 * of drawable, size, padding or border goes through updateBitmap and/or updateShader, which
 * rebuild the shader, paints, bounds, radii and shader matrix that onDraw uses. The ready and
 * pendingInit flags defer that work for calls made by the superclass constructor before init runs.
 * Only CENTER_CROP is allowed, touches outside the circle are ignored, and on Lollipop and later
 * the outline matches the same square.
 */
package com.lib.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import com.lib.common.R;

public class CircleImageView extends AppCompatImageView {

    private static final boolean DEBUG = false;
    // Gradient orientations of the civ_border_orientation attribute
    private static final int ORIENTATION_HORIZONTAL = 0;
    private static final int ORIENTATION_DIAGONAL = 2;


    /**
     * getScaleType always reports this value, and setScaleType rejects any other.
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Config BITMAP_CONFIG = Config.ARGB_8888;

    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    /**
     * Area in which the image circle is drawn: squareBounds, inset by the border width unless
     * borderOverlay is set.
     */
    private final RectF imageBounds = new RectF();
    /**
     * Largest centered square inside the padding; the solid ring, the touch test and the outline
     * all use it.
     */
    private final RectF squareBounds = new RectF();

    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint circleBackgroundPaint = new Paint();
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Has no initializer, so a bitmap set during the superclass constructor is kept when the field
     * initializers run.
     */
    private Bitmap bitmap;
    private BitmapShader shader;
    private int gradientOrientation = ORIENTATION_HORIZONTAL;
    /**
     * The gradient ring is drawn only when both of these colors are nonzero.
     */
    private int borderStartColor = 0;
    private int borderEndColor = 0;
    /**
     * onDraw compares this against DEFAULT_BORDER_COLOR: any other value draws a solid ring, while
     * the default value chooses the gradient path.
     */
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;
    private ColorFilter colorFilter;
    private int circleBackgroundColor = Color.TRANSPARENT;
    private int bitmapWidth;
    private boolean disableCircularTransformation;
    private int bitmapHeight;
    private float circleRadius;
    /**
     * Radius to the middle of the stroke, half the side minus half the border width, so the whole
     * stroke stays inside squareBounds.
     */
    private float borderRadius;
    private boolean ready;
    /**
     * Has no initializer, so a true value set during the superclass constructor survives field
     * initialization, and init can act on it.
     */
    private boolean pendingInit;
    private boolean borderOverlay;


    /**
     * Start and end points span the given width and height from the origin: the horizontal case
     * runs along the top edge and the diagonal case runs corner to corner. CLAMP repeats the end
     * colors beyond those points.
     */
    @SuppressWarnings({"SameParameterValue", "DanglingJavadoc"})
    private LinearGradient createGradient(int width, int height, int orientation, int color_start, int color_end) {

        switch (orientation) {
            case ORIENTATION_HORIZONTAL:
                /*****
                 * 第一个变量表示渐变开始的点的横坐标
                 * 第二个变量表示渐变开始的点的纵坐标
                 * 第三个变量表示渐变结束的点的横坐标
                 * 第四个变量表示渐变结束的点的纵坐标
                 * 第五个变量表示渐变开始的点的颜色
                 * 第六个变量表示渐变结束的点的颜色
                 * 第七个变量表示渐变的模式， CLAMP表示如果渲染器超出原始边界范围，则会复制边缘颜色对超出范围的区域进行着色
                 * MIRROR表示会重复应用梯度颜色来对超出范围的区域进行着色。
                 * REPEAT表示会在水平和垂直两个方向上重复应用梯度颜色来对超出范围的区域进行着色。
                 */
                return new LinearGradient(
                        0,
                        0,
                        width,
                        0,
                        color_start,
                        color_end,
                        TileMode.CLAMP
                );
            // Orientation 1 runs top to bottom; any value other than 0 or 1 falls through to the
            // diagonal case.
            case 1:
                // vertical
                return new LinearGradient(
                        0,
                        0,
                        0,
                        height,
                        color_start,
                        color_end,
                        TileMode.CLAMP
                );
            case ORIENTATION_DIAGONAL:
            default:
                return new LinearGradient(
                        0,
                        0,
                        width,
                        height,
                        color_start,
                        color_end,
                        TileMode.CLAMP
                );
        }
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // defStyle is passed as the default style attribute, and no default style resource is
        // given.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);

        // The border width is read in pixels. The attributes are read and the array recycled
        // before init, so init sees their values.
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, DEFAULT_BORDER_COLOR);
        borderStartColor = a.getColor(R.styleable.CircleImageView_civ_border_start_color, 0);
        borderEndColor = a.getColor(R.styleable.CircleImageView_civ_border_end_color, 0);
        gradientOrientation = a.getInteger(R.styleable.CircleImageView_civ_border_orientation, ORIENTATION_HORIZONTAL);
        borderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        circleBackgroundColor = a.getColor(R.styleable.CircleImageView_civ_circle_background_color, Color.TRANSPARENT);

        a.recycle();

        init();
    }

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 获取干净的位图
     *
     * @param drawable Drawable
     * @return 位图
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        // A BitmapDrawable gives back its own bitmap without a copy. Any other drawable is
        // rendered into a new ARGB_8888 bitmap at its intrinsic size. A drawable without an
        // intrinsic size (-1) makes createBitmap throw; the exception is caught and null is
        // returned, so onDraw draws nothing.
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // ColorDrawable 没有固有尺寸，使用 2x2 的位图
            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable reports no intrinsic size, so its color is rendered into 2x2
                // pixels, which the shader matrix then scales up to fill the circle.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            // The bounds match the bitmap, so the drawable fills it completely.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 初始化
     */
    private void init() {
        // Calls super directly because the setScaleType override here only checks its argument and
        // never forwards it.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets elevation shadows and outline clipping follow the circle instead of the
            // rectangle.
            setOutlineProvider(new CircleOutlineProvider());
        }

        if (pendingInit) {
            updateShader();
            pendingInit = false;
        }
    }

    /**
     * 更新 Shader 和 Rect
     */
    private void updateShader() {
        // Calls that arrive from the superclass constructor find ready false. At that point the
        // Paint and RectF fields are still null because their initializers have not run, so the
        // work is left to init.
        if (!ready) {
            //如果还未初始化则使其初始化
            pendingInit = true;
            return;
        }

        // Before layout both sizes are 0; onSizeChanged calls this again once the real size is
        // known.
        if (getWidth() == 0 && getHeight() == 0) {
            //假如都为0，就没必要往下走了
            return;
        }

        if (bitmap == null) {
            //如果从各个方法的逻辑走下来没有初始化过bitmap的话，说明bitmap为null或者是初始化失败
            invalidate();
            // The invalidate lets onDraw, which returns early without a bitmap, clear whatever was
            // drawn before.
            return;
        }

        shader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);

        //初始化imagePaint
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        //初始化borderPaint
        borderPaint.setStyle(Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        //初始化circleBackgroundPaint
        circleBackgroundPaint.setStyle(Style.FILL);
        circleBackgroundPaint.setAntiAlias(true);
        circleBackgroundPaint.setColor(circleBackgroundColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // Example: a 100x100 square with borderWidth 10 gives borderRadius 45, so the stroke
        // covers radii 40 to 50 and ends at the square's edge.
        squareBounds.set(calculateSquareBounds());

        borderRadius = Math.min((squareBounds.height() - borderWidth) / 2.0f, (squareBounds.width() - borderWidth) / 2.0f);

        imageBounds.set(squareBounds);
        // Continuing the example: the inset of 9 on each side leaves 82x82 and a circleRadius of
        // 41, so the image reaches 1px under the stroke's inner edge at 40. With borderOverlay
        // true the image fills the whole square and the ring is painted over its edge.
        if (!borderOverlay && borderWidth > 0) {
            //对画图的范围需要创建一个向内部缩小的大小/缩小
            imageBounds.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }

        circleRadius = Math.min(imageBounds.height() / 2.0f, imageBounds.width() / 2.0f);

        updateColorFilter();
        updateShaderMatrix();
        invalidate();
    }

    /**
     * 更新Shader矩阵
     */
    private void updateShaderMatrix() {
        // Center-crop scaling: the bitmap is scaled so that it covers imageBounds completely, and
        // the overflow on one axis is split evenly. Example: a 200x100 bitmap in 82x82 bounds
        // gives scale 0.82 and a scaled width of 164, so dx is -41 and 41px are cropped on each
        // side.
        float scale;
        float dx = 0;
        float dy = 0;

        // Resets to identity, so the previous scale and translation don't build up.
        shaderMatrix.set(null);

        if (bitmapWidth * imageBounds.height() > imageBounds.width() * bitmapHeight) {
            scale = imageBounds.height() / (float) bitmapHeight;
            dx = (imageBounds.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageBounds.width() / (float) bitmapWidth;
            dy = (imageBounds.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels before imageBounds' top-left corner is added,
        // because the shader works in view coordinates.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + imageBounds.left, (int) (dy + 0.5f) + imageBounds.top);

        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * 计算四方形(边界)
     *
     * @return 内切圆区域
     */
    private RectF calculateSquareBounds() {

        //获取内容框宽度
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        //获取内容框高度
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        //选择最小边作为参考
        int sideLength = Math.min(availableWidth, availableHeight);

        // Example: a 300x200 view with 10px padding leaves 280x180, so the side is 180 and the
        // square is (60, 10, 240, 190).
        float left = getPaddingLeft() + (availableWidth - sideLength) / 2.0f;
        float top = getPaddingTop() + (availableHeight - sideLength) / 2.0f;

        return new RectF(left, top, left + sideLength, top + sideLength);
    }

    /**
     * 更新位图
     */
    private void updateBitmap() {
        // Disabling clears the bitmap, so onDraw uses the plain ImageView drawing; enabling it
        // again extracts the bitmap from the current drawable.
        if (disableCircularTransformation) {
            bitmap = null;
        } else {
            bitmap = getBitmapFromDrawable(getDrawable());
        }
        updateShader();
    }

    /**
     * 更新颜色过滤器
     */
    private void updateColorFilter() {
        // The filter is set only on the image paint, so the ring and the background circle are
        // never filtered.
        imagePaint.setColorFilter(colorFilter);
    }

    @SuppressWarnings("unused")
    public int getBorderColor() {
        return borderColor;
    }

    @SuppressWarnings("unused")
    public int getBorderWidth() {
        return borderWidth;
    }

    @SuppressWarnings("unused")
    public int getCircleBackgroundColor() {
        return circleBackgroundColor;
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The reference is compared, so passing the same filter object again neither updates nor
        // redraws.
        if (cf == colorFilter) {
            return;
        }
        colorFilter = cf;
        updateColorFilter();
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @SuppressWarnings("unused")
    public boolean isBorderOverlay() {
        return borderOverlay;
    }

    @SuppressWarnings("unused")
    public boolean isDisableCircularTransformation() {
        return disableCircularTransformation;
    }

    /**
     * 是否禁用圆周围变换
     *
     * @param disableCircularTransformation boolean
     */
    public void setDisableCircularTransformation(boolean disableCircularTransformation) {
        // Ignores repeated values, so the bitmap is only extracted again when the mode actually
        // changes.
        if (this.disableCircularTransformation == disableCircularTransformation) {
            return;
        }

        this.disableCircularTransformation = disableCircularTransformation;
        updateBitmap();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding moves squareBounds, so the bounds, radii and matrix are recomputed.
        updateShader();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        updateShader();
    }

    /**
     * Draws in order: the background circle, the image circle, then the ring. The solid ring is
     * drawn around squareBounds with borderRadius. The gradient branch creates a new
     * LinearGradient over the whole view on every draw and strokes it at circleRadius around the
     * center of imageBounds.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (disableCircularTransformation) {
            super.onDraw(canvas);
            return;
        }

        if (bitmap == null) {
            return;
        }

        if (circleBackgroundColor != Color.TRANSPARENT) {
            canvas.drawCircle(imageBounds.centerX(), imageBounds.centerY(), circleRadius, circleBackgroundPaint);
        }

        canvas.drawCircle(imageBounds.centerX(), imageBounds.centerY(), circleRadius, imagePaint);
        if (borderWidth > 0) {

            //A non-default border color takes precedence over the gradient.
            if (borderColor != DEFAULT_BORDER_COLOR) {

                borderPaint.setShader(null);
                canvas.drawCircle(squareBounds.centerX(), squareBounds.centerY(), borderRadius, borderPaint);

            } else if (borderStartColor != 0 && borderEndColor != 0) {
                LinearGradient mGradient = createGradient(this.getWidth(), this.getHeight(), gradientOrientation, borderStartColor, borderEndColor);
                borderPaint.setShader(mGradient);
                canvas.drawCircle(imageBounds.centerX(), imageBounds.centerY(), circleRadius, borderPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes squareBounds and everything derived from it, which is why the shader
        // has to be rebuilt here.
        updateShader();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disableCircularTransformation || bitmap == null) {
            return super.onTouchEvent(event);
        }
        // A touch outside the circle returns false without reaching the superclass, so the view
        // does not handle that gesture and clicks register only inside the circle.
        return isInsideCircle(event.getX(), event.getY()) && super.onTouchEvent(event);
    }

    /**
     * 判断坐标是否在圆内
     *
     * @param x 点击点x坐标
     * @param y 点击点y坐标
     * @return true ：在圆内，false：在圆外
     */
    private boolean isInsideCircle(float x, float y) {
        // Compares squared distance with the squared radius. Example: center (50,50) and
        // borderRadius 45; the point (80,80) gives 1800 ≤ 2025 and is inside, while (85,85) gives
        // 2450 and is outside.
        return Math.pow(x - squareBounds.centerX(), 2) + Math.pow(y - squareBounds.centerY(), 2) <= Math.pow(borderRadius, 2);
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // false is accepted but never passed to super; true always throws.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Each image setter lets the superclass store the new image first, so that getDrawable
        // returns it when updateBitmap extracts the bitmap.
        super.setImageBitmap(bm);
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    @SuppressWarnings("unused")
    public void setBorderColor(@ColorInt int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        // Only the paint changes here, because the geometry does not depend on the border color.
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * 设置边框是覆盖，还是填入原图
     *
     * @param borderOverlay boolean
     */
    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        // The overlay setting decides whether imageBounds is inset, so the geometry is rebuilt.
        this.borderOverlay = borderOverlay;
        updateShader();
    }

    /**
     * 设置边框大小
     *
     * @param borderWidth 边框大小，单位，px
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        // The width feeds borderRadius, the inset of imageBounds and the stroke width, so all of
        // them are recomputed.
        this.borderWidth = borderWidth;
        updateShader();
    }

    /**
     * 设置背景颜色
     *
     * @param color int
     */
    public void setCircleBackgroundColor(@ColorInt int color) {
        if (color == this.circleBackgroundColor) {
            return;
        }

        this.circleBackgroundColor = color;
        // Only the paint changes; onDraw skips the background circle while the color is
        // transparent.
        circleBackgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置背景圆颜色资源
     *
     * @param colorRes int
     */
    @SuppressWarnings("unused")
    public void setCircleBackgroundColorResource(@ColorRes int colorRes) {
        // Resolves the color resource through the context's resources and takes the same path as
        // setCircleBackgroundColor.
        setCircleBackgroundColor(getContext().getResources().getColor(colorRes));
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted silently, and any other scale type throws. The value is never
        // passed to super, because init already set it.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * The outline rounds squareBounds outward to an integer rect and uses half its width as the
     * corner radius, which turns the square into a circle. It reads squareBounds from the view, so
     * it reflects the last computed layout.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private class CircleOutlineProvider extends ViewOutlineProvider {

        @Override
        public void getOutline(View view, Outline outline) {
            Rect bounds = new Rect();
            squareBounds.roundOut(bounds);
            outline.setRoundRect(bounds, bounds.width() / 2.0f);
        }

    }

}
