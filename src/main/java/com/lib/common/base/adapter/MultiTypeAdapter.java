package com.lib.common.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of several view types. Each row is an Item holding its view type and data; subclasses
 * create and bind the holders for each type.
 */
public abstract class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<Item> items = new ArrayList<>();

    public static Item createItem(int viewType, Object data) {
        return new Item(viewType, data);
    }

    /**
     * Keeps the caller's list by reference and redraws; later changes to that list show after a
     * notify call.
     */
    public void setItems(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    public static class Item {
        private final int viewType;
        private final Object data;

        public Item(int viewType, Object data) {
            this.viewType = viewType;
            this.data = data;
        }

        public int getViewType() {
            return viewType;
        }

        /**
         * The data as the caller's type; a wrong type fails with ClassCastException at the caller.
         */
        @SuppressWarnings("unchecked")
        public <T> T getData() {
            return (T) data;
        }
    }
}
