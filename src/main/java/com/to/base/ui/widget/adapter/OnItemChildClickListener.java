/*
 * Callback that gets the clicked view itself, its tagged position and the item at that position.
 */
package com.to.base.ui.widget.adapter;

import android.view.View;

public interface OnItemChildClickListener<T> {
    void onItemChildClicked(View view, int position, T data);
}
