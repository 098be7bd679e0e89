/*
 * Connects a WifiDetailAdapter AdViewHolder to its layout by finding the ad container by id. The
 * lookup throws if the view is missing or is not a ViewGroup. unbind clears the reference and
 * throws if called twice.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class WifiDetailAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private WifiDetailAdapter.AdViewHolder target;

  @UiThread
  public WifiDetailAdapter$AdViewHolder_ViewBinding(WifiDetailAdapter.AdViewHolder target,
      View source) {
    this.target = target;

    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiDetailAdapter.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLayout = null;
  }
}
