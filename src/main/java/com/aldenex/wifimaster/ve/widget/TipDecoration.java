/*
 * Draws a recommendation icon and a fixed label over the top-left of the list on each draw pass,
 * in the list's canvas coordinates, so they stay put while items scroll.
 */
package com.aldenex.wifimaster.ve.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.ScreenUtils;
import com.aldenex.wifimaster.R;

public class TipDecoration extends RecyclerView.ItemDecoration {
    private Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TipDecoration() {
        this.textPaint.setTextSize(ScreenUtils.dp2px(14));
        this.textPaint.setColor(0xFF2D2B3B);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The icon bitmap is decoded from resources again on every onDrawOver call.
        final Bitmap iconBitmap = BitmapFactory.decodeResource(parent.getResources(), R.drawable.ic_result_recommend, null);
        c.drawBitmap(iconBitmap,ScreenUtils.dp2px(8),ScreenUtils.dp2px(12),iconPaint);
        // The paint centres text, so 70dp is the label's horizontal middle and 30dp its baseline.
        c.drawText("每日看点",ScreenUtils.dp2px(70),ScreenUtils.dp2px(30),textPaint);
    }
}
