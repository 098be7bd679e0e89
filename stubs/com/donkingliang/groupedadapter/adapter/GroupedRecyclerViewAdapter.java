/*
 * Stand-in for GroupedRecyclerViewAdapter (donkingliang), which no Maven registry serves. It lays
 * out each group as an optional header row, its child rows, then an optional footer row, and
 * maps every adapter position back to (group, child) when binding. The subclass says how many
 * groups and children there are, whether a group has a header or footer, and which layout each
 * kind of row uses.
 */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += countOfGroup(group);
        }
        return count;
    }

    /** TYPE_HEADER, TYPE_CHILD or TYPE_FOOTER; INVALID_TYPE for a position outside the list. */
    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= getItemCount()) {
            return RecyclerView.INVALID_TYPE;
        }
        return locate(position)[1];
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, at[0]);
        } else if (at[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[2]);
        }
    }

    /** Redraws the header, children and footer of one group. */
    public void notifyGroupChanged(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return;
        }
        int start = 0;
        for (int group = 0; group < groupPosition; group++) {
            start += countOfGroup(group);
        }
        int count = countOfGroup(groupPosition);
        if (count > 0) {
            notifyItemRangeChanged(start, count);
        }
    }

    private int countOfGroup(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition)
                + (hasFooter(groupPosition) ? 1 : 0);
    }

    /** {group, row type, child index (-1 for header and footer)} of an adapter position. */
    private int[] locate(int position) {
        int offset = position;
        int groups = getGroupCount();
        for (int group = 0; group < groups; group++) {
            if (hasHeader(group)) {
                if (offset == 0) {
                    return new int[]{group, TYPE_HEADER, -1};
                }
                offset--;
            }
            int children = getChildrenCount(group);
            if (offset < children) {
                return new int[]{group, TYPE_CHILD, offset};
            }
            offset -= children;
            if (hasFooter(group)) {
                if (offset == 0) {
                    return new int[]{group, TYPE_FOOTER, -1};
                }
                offset--;
            }
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }
}
