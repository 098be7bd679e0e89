/*
 * Wraps one inflated row for the adapters in this package: create inflates the layout, getView
 * finds each child by id at most once, and each setter casts that child to TextView or ImageView
 * and returns the holder so calls can be chained.
 */
package com.lib.common.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item view holder for the adapters in this package. Child views are looked up once by id and
 * cached, so the setters can be called on every bind.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id; an id that is not found is stored as null, so it is searched again on the
     * next call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false, parent only supplies the layout params, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(view);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public CommonViewHolder setTextRes(int viewId, int resId) {
        ((TextView) getView(viewId)).setText(resId);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }
}
