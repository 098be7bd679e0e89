/*
 * Row holder that keeps the inflated root view and caches child views by id in a SparseArray, so
 * repeated binds skip findViewById. Each setter resolves its view through findView and returns
 * this for chaining.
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

public class BaseViewHolder extends RecyclerView.ViewHolder {


    private View rootView;
    private SparseArray<View> views;

    private Context context;


    public BaseViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.views = new SparseArray<>();
    }


    public static BaseViewHolder inflate2(Context context, ViewGroup parent, int layoutId){
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params are resolved.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(context, view, parent);

    }



    public BaseViewHolder setTextRes(int id, int strId){
        TextView textView = findView(id);
        // The int overload treats strId as a string resource id, not as text to display.
        textView.setText(strId);
        return this;
    }

    /**
     * Looks in the cache first and falls back to rootView.findViewById. A missing id caches null,
     * and the null check causes a fresh lookup on the next call. The cast is unchecked, so a wrong
     * target type fails with ClassCastException at the caller's assignment.
     */
    public <T extends View> T findView(int id){
        View dest = views.get(id);
        if (dest == null){
            dest = rootView.findViewById(id);
            views.put(id, dest);
        }
        return (T)dest;
    }

    public BaseViewHolder setText2(int id, CharSequence str){
        TextView textView = findView(id);
        textView.setText(str);
        return this;
    }

    public BaseViewHolder setImageRes(int id, int imgId){
        ImageView imageView = findView(id);
        imageView.setImageResource(imgId);
        return this;
    }

}
