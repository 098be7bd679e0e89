/*
 * A FrameLayout whose height follows its width through a width-to-height ratio read from XML.
 */
package com.to.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.tosdk.R;

public class SimplePercentFrameLayout extends FrameLayout {

    private float proportion; // 宽高比例

    public SimplePercentFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public SimplePercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimplePercentFrameLayout);
        // 默认 16:9
        proportion = typedArray.getFloat(R.styleable.SimplePercentFrameLayout_v_proportion, 1.778f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Zero disables the ratio and measures normally, avoiding a division by zero.
        if (proportion != 0) {
            // The parent's height spec is replaced, so the ratio wins over any height given in the
            // layout. For example, width 1080 px with the default 1.778 gives 607.4, truncated to
            // 607 px.
            int height = (int) (width / proportion);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
