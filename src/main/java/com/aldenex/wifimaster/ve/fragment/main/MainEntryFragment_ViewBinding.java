/*
 * Finds MainEntryFragment's recycler view and card container in the root view and assigns them to
 * its fields. unbind nulls both.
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

public class MainEntryFragment_ViewBinding implements Unbinder {
  private MainEntryFragment target;

  @UiThread
  public MainEntryFragment_ViewBinding(MainEntryFragment target, View source) {
    this.target = target;

    // Required lookups throw if an id is missing or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainEntryFragment target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCardView = null;
  }
}
