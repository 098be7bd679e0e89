/*
 * Generic single-layout RecyclerView adapter. onCreateViewHolder inflates layoutId through
 * BaseViewHolder.inflate2 and offers a hook. onBindViewHolder tags each item view with its
 * position, registers the adapter itself as the click listener, and delegates filling to the
 * abstract convert. onClick reads that tag back to look up the item in data, forwards it to the
 * item and child listeners, and then reports the click to SensorsDataAutoTrackHelper. setData
 * swaps the list and rebinds everything.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {



    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected OnItemClickListener<T> itemClickListener;
    protected OnItemChildClickListener<T> childClickListener;
    /**
     * Held by reference and read directly by getItemCount, onBindViewHolder and onClick; it must
     * be non-null, and an empty list shows no rows.
     */
    protected List<T> data;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layoutId.
        BaseViewHolder holder = BaseViewHolder.inflate2(context, parent, layoutId);
        onViewHolderCreated(holder);
        return holder;
    }

    /**
     * No-op by default; it runs once per newly created holder, before any bind, so one-time setup
     * such as child-view listeners belongs here rather than in convert.
     */
    public void onViewHolderCreated(BaseViewHolder holder) {

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The tag is rewritten on every bind, so it holds the position from the last bind; onClick
        // casts it back to int, so nothing else may overwrite the item view's tag.
        holder.itemView.setTag(position);
        // One listener instance, this adapter, serves every row; the row is told apart only by the
        // tag.
        holder.itemView.setOnClickListener(this);
        convert(holder, data.get(position), position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<T> childClickListener){
        this.childClickListener = childClickListener;
    }

    /**
     * Called on every bind with the item at position; it must set every view it touches, because
     * holders are recycled with the previous row's content.
     */
    public abstract void convert(BaseViewHolder holder, T data, int position);

    public void setData(List<T> data){
        this.data = data;
        // Full rebind, which also refreshes each visible item view's position tag.
        notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (itemClickListener != null){
            itemClickListener.onItemClicked((int)v.getTag(), data.get((int)v.getTag()));
        }

        if (childClickListener != null){
            childClickListener.onItemChildClicked(v, (int)v.getTag(), data.get((int)v.getTag()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
