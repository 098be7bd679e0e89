/*
 * Adds spacing above group header rows in a RecyclerView backed by RubbishGroupAdapter. The constructor
 * keeps the item list and prepares paints and sizes. getItemOffsets asks the adapter for each
 * child's view type and adds an 8dp top gap when it matches the header type constant. onDraw only
 * delegates to the base decoration.
 */
package com.aldenex.wifimaster.ve.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.to.base.common.ScreenUtils;
import com.aldenex.wifimaster.junk.model.JunkCategory;
import com.aldenex.wifimaster.clean.adapter.RubbishGroupAdapter;

import java.util.List;

public class SectionDecoration extends RecyclerView.ItemDecoration {
    private Paint headerPaint;
    private Paint shadowPaint;
    private Paint dividerPaint;
    private List<JunkCategory> items;
    private int padding = ScreenUtils.dp2px(12.0F);
    private int headerHeight = ScreenUtils.dp2px(24.0F);

    public SectionDecoration(List<JunkCategory> items) {
        this.items = items;
        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(0xFFFFFFFF);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(0xE6FFFFFF);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(0xFFB9C6D4);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isHeader(parent, position)) {
            outRect.top = ScreenUtils.dp2px(8.0F);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
    }

    private boolean isHeader(RecyclerView parent, int position) {
        // Casts the adapter to RubbishGroupAdapter, so this decoration only works on a RecyclerView whose
        // adapter is a RubbishGroupAdapter, or a subclass of it.
        int viewType = ((RubbishGroupAdapter) parent.getAdapter()).getItemViewType(position);
        // A row counts as a header only when its view type equals GroupedRecyclerViewAdapter.TYPE_HEADER.
        return viewType == GroupedRecyclerViewAdapter.TYPE_HEADER;
    }

    private boolean isFooter(RecyclerView parent, int position) {
        int viewType = ((RubbishGroupAdapter) parent.getAdapter()).getItemViewType(position);
        return viewType == GroupedRecyclerViewAdapter.TYPE_FOOTER;
    }

    private boolean isLastInGroup(RecyclerView parent, int position) {
        // Delegates to the adapter's isPositionGroupHeader for this adapter position.
        return ((RubbishGroupAdapter) parent.getAdapter()).isPositionGroupHeader(position);
    }
}
