package com.aldenex.wifimaster.ve.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid lines between the cells of a grid list: each cell, itemWidth by itemHeight pixels from its
 * top left, gets a one-pixel line of lineColor on its right and bottom edges.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int itemHeight;
    private final int itemWidth;
    private final Paint linePaint = new Paint();

    public GridSpaceDecoration(int itemHeight, int itemWidth, int lineColor) {
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(1f);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float left = child.getLeft();
            float top = child.getTop();
            float right = left + itemWidth;
            float bottom = top + itemHeight;
            canvas.drawLine(right, top, right, bottom, linePaint);
            canvas.drawLine(left, bottom, right, bottom, linePaint);
        }
    }
}
