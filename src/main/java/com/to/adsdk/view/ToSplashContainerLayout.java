/*
 * A FrameLayout for the splash area that refuses to be hidden: its setVisibility drops GONE and
 * INVISIBLE requests, so callers can only ever make it visible.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ToSplashContainerLayout extends FrameLayout {
    private static final String TAG = "ToSplashContainerLayout";

    public ToSplashContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    public ToSplashContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToSplashContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    public void setVisibility(int visibility) {
        // Returning early means a hide request from any caller leaves the current visibility
        // untouched; only VISIBLE reaches the framework.
        if (View.GONE == visibility || View.INVISIBLE == visibility) return;
        super.setVisibility(visibility);
    }

}
