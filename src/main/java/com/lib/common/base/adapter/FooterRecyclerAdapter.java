package com.lib.common.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A CommonAdapter with an optional footer row after the last item, for lists that load more at
 * the bottom. The footer is not bound and does not report clicks.
 */
public abstract class FooterRecyclerAdapter<T> extends CommonAdapter<T> {

    private static final int TYPE_FOOTER = -1;

    /**
     * 0 means no footer.
     */
    private int footerLayoutId;

    public FooterRecyclerAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    public void setFooterLayout(int layoutId) {
        this.footerLayoutId = layoutId;
        notifyDataSetChanged();
    }

    /**
     * Shows the given list in place of the current one.
     */
    public void setNewData(List<T> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, before the footer. The first page redraws the whole list, so it
     * opens at its first item.
     */
    public void addData(List<T> data) {
        int start = items.size();
        items.addAll(data);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, data.size());
        }
    }

    private boolean isFooter(int position) {
        return footerLayoutId != 0 && position == items.size();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (footerLayoutId != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return CommonViewHolder.create(context, parent, footerLayoutId);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        if (!isFooter(position)) {
            super.onBindViewHolder(holder, position);
        }
    }
}
