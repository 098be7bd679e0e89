/*
 * Binds the ad row's container to its holder and releases it again. The constructor finds the
 * required ad_layout view in the inflated row and stores it as a ViewGroup in the holder's
 * mAdLayout.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class DeepCleanAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private DeepCleanAdapter.AdViewHolder target;

  @UiThread
  public DeepCleanAdapter$AdViewHolder_ViewBinding(DeepCleanAdapter.AdViewHolder target,
      View source) {
    this.target = target;

    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepCleanAdapter.AdViewHolder target = this.target;
    // Nulling the target makes a second unbind throw here rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLayout = null;
  }
}
