/*
 * Decoration for a grouped RecyclerView whose adapter must be a RubbishGroupAdapter, since the
 * helpers cast parent.getAdapter() to it and ask it about a position. Row spacing is changed only
 * through getItemOffsets, which adds a gap above each group footer. The constructor stores the
 * category list and sets up the colours of three paints.
 */
package com.aldenex.wifimaster.ve.widget;

import android.graphics.Canvas;
import android.graphics.Color;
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

/**
 * 分组装饰
 */
public class GroupedItemDecoration extends RecyclerView.ItemDecoration {
    private List<JunkCategory> items;
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Sizes are converted from dp to pixels once, when the decoration is created.
     */
    private int sectionSpacing  = ScreenUtils.dp2px(12);
    private int headerHeight  = ScreenUtils.dp2px(24);

    public GroupedItemDecoration(List<JunkCategory> items) {
        this.items = items;
        this.backgroundPaint.setColor(Color.WHITE);
        this.separatorPaint.setColor(0xE6FFFFFF);
        this.borderPaint.setColor(0xFFB9C6D4);
    }

    private boolean isGroupHeader(RecyclerView parent, int currentPosition) {
        // Any other adapter type makes this cast throw ClassCastException, as in the two helpers
        // below.
        RubbishGroupAdapter adapter = (RubbishGroupAdapter) parent.getAdapter();
        return adapter.getItemViewType(currentPosition) == GroupedRecyclerViewAdapter.TYPE_HEADER;
    }

    private boolean isGroupLastItem(RecyclerView parent, int currentPosition) {
        RubbishGroupAdapter adapter = (RubbishGroupAdapter) parent.getAdapter();
        return adapter.isPositionGroupHeader(currentPosition);
    }

    private boolean isGroupFooter(RecyclerView parent,int currentPosition) {
        RubbishGroupAdapter adapter = (RubbishGroupAdapter) parent.getAdapter();
        return adapter.getItemViewType(currentPosition) == GroupedRecyclerViewAdapter.TYPE_FOOTER;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int currentPosition = parent.getChildAdapterPosition(view);
        // Footer rows get 8dp of space above them; every other row keeps the default zero offsets,
        // since outRect is left untouched.
        if (isGroupFooter(parent, currentPosition)) {
            outRect.top = ScreenUtils.dp2px(8);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
