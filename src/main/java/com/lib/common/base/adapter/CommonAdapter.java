package com.lib.common.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.ui.widget.adapter.OnItemChildClickListener;
import com.to.base.ui.widget.adapter.OnItemClickListener;

import java.util.List;

/**
 * One layout for every row. Subclasses bind a row in convert; the list is kept by reference, so
 * changes made to it show after a notify call.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context context;
    protected int layoutId;
    protected List<T> items;
    private OnItemClickListener<T> itemClickListener;
    private OnItemChildClickListener<T> itemViewClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final CommonViewHolder holder = CommonViewHolder.create(context, parent, layoutId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The position is read at click time, so rows moved since their bind still
                // report their own item.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClicked(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        onViewHolderCreated(holder);
        return holder;
    }

    private void onItemClicked(View view, int position) {
        T item = items.get(position);
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(position, item);
        }
        if (itemViewClickListener != null) {
            itemViewClickListener.onItemChildClicked(view, position, item);
        }
    }

    /**
     * Called once per holder, before its first bind; the place for listeners on child views.
     */
    public void onViewHolderCreated(CommonViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        convert(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract void convert(CommonViewHolder holder, T item);

    /**
     * Replaces the list, kept by reference like the constructor's, and redraws every row.
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    /**
     * The listener also gets the clicked row's view.
     */
    public void setOnItemClickListener(OnItemChildClickListener<T> listener) {
        this.itemViewClickListener = listener;
    }
}
