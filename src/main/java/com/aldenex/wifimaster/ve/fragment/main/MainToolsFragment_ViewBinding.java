/*
 * Assigns the fragment's two bound views by id when the binding is created, and nulls them again
 * in unbind. findRequiredViewAsType throws if a view is missing or has the wrong type, and a
 * second unbind throws IllegalStateException because target is already null.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class MainToolsFragment_ViewBinding implements Unbinder {
    private MainToolsFragment target;

    @UiThread
    public MainToolsFragment_ViewBinding(MainToolsFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainToolsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mCardView = null;
    }
}
