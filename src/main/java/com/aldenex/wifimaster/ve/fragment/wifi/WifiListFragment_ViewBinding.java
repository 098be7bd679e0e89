/*
 * Binds WifiListFragment's four views to its fields and wires the enable and grant-permission
 * buttons to its onClick through debounced listeners; unbind reverses both.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class WifiListFragment_ViewBinding implements Unbinder {
  private WifiListFragment target;

  /**
   * Button references are kept only so unbind can detach their listeners.
   */
  private View viewBtnEnable;

  private View viewBtnGrantPermission;

  @UiThread
  public WifiListFragment_ViewBinding(final WifiListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing or of the wrong type, using the given field or
    // method name in the error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mDisconnectLay = Utils.findRequiredViewAsType(source, R.id.ll_disconnect, "field 'mDisconnectLay'", ViewGroup.class);
    target.mGrantPermissionLay = Utils.findRequiredViewAsType(source, R.id.ll_grant_permission, "field 'mGrantPermissionLay'", ViewGroup.class);
    target.mTvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tv_permission_tips, "field 'mTvPermissionTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_enable, "method 'onClick'");
    viewBtnEnable = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_grant_permission, "method 'onClick'");
    viewBtnGrantPermission = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiListFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDisconnectLay = null;
    target.mGrantPermissionLay = null;
    target.mTvPermissionTips = null;

    // Listeners are removed so the buttons stop holding the fragment after unbinding.
    viewBtnEnable.setOnClickListener(null);
    viewBtnEnable = null;
    viewBtnGrantPermission.setOnClickListener(null);
    viewBtnGrantPermission = null;
  }
}
