/*
 * Wraps a RecyclerView item view and caches its child views by id, so binding code can set text or
 * images through chained calls without repeated findViewById lookups. inflate2 builds the item
 * view and the holder together, and every setter goes through findView.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private View rootView;
    private SparseArray<View> views;

    public CommonViewHolder(Context context, View rootView, ViewGroup parent) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
        views = new SparseArray<>();
    }

    public static CommonViewHolder inflate2(Context context, ViewGroup parent, int layoutID) {
        // attachToRoot is false so that RecyclerView attaches the view itself; parent only
        // supplies the layout params.
        View rootView = LayoutInflater.from(context).inflate(layoutID, parent, false);
        return new CommonViewHolder(context, rootView, parent);
    }

    public CommonViewHolder setText2(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    public CommonViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }
    public CommonViewHolder setTextResource(int viewId, int resId) {
        TextView view = findView(viewId);
        view.setText(resId);
        return this;
    }
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // An id that is not found caches null. Because get then returns null again, the lookup
        // repeats on every call.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // This cast is unchecked and its type is inferred at the call site, so a view of the wrong
        // type fails there with a ClassCastException.
        return (T) view;
    }

}
