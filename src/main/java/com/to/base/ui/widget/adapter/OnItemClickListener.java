/*
 * Callback invoked from BaseRecyclerAdapter.onClick with the tagged position and the item at it.
 */
package com.to.base.ui.widget.adapter;

public interface OnItemClickListener<T>{

    void onItemClicked(int position, T data);
}
