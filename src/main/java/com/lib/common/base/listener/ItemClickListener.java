/*
 * Callback that receives a clicked item's position and its data.
 */
package com.lib.common.base.listener;

public interface ItemClickListener<T> {
    void onItemClicked(int position, T data);
}
