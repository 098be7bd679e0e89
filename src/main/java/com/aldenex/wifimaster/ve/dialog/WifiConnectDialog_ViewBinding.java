/*
 * Finds the dialog's name text, password field and eye icon, writes them into WifiConnectDialog's
 * fields, and routes clicks on the eye icon and both buttons to its onClick. Each clickable view
 * is also kept in a field of its own so unbind can remove its listener.
 */
package com.aldenex.wifimaster.ve.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

/**
 * Binds views and clicks for WifiConnectDialog. The eye icon and both buttons go to the same
 * onClick, which dispatches by view id.
 */
public class WifiConnectDialog_ViewBinding implements Unbinder {
  private WifiConnectDialog target;

  private View viewIvWifiPwOpen;

  private View viewBtnWifiNo;

  private View viewBtnWifiYes;

  /**
   * Only this two-argument form exists, so the caller must supply the root view that holds these
   * ids.
   */
  @UiThread
  public WifiConnectDialog_ViewBinding(final WifiConnectDialog target, View source) {
    this.target = target;

    View view;
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    target.mEtWifiPw = Utils.findRequiredViewAsType(source, R.id.et_wifi_pw, "field 'mEtWifiPw'", EditText.class);
    // Found once as a plain View, so one reference serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_wifi_pw_open, "field 'mIvWifiPwOpen' and method 'onClick'");
    target.mIvWifiPwOpen = Utils.castView(view, R.id.iv_wifi_pw_open, "field 'mIvWifiPwOpen'", ImageView.class);
    viewIvWifiPwOpen = view;
    // ButterKnife's debouncing listener drops further clicks until the re-enable it posts after a
    // click has run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The buttons have no field in the dialog; only their listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_wifi_no, "method 'onClick'");
    viewBtnWifiNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wifi_yes, "method 'onClick'");
    viewBtnWifiYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiConnectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWifiName = null;
    target.mEtWifiPw = null;
    target.mIvWifiPwOpen = null;

    // Removing the listeners means the views no longer reach the dialog through the anonymous
    // listeners after unbinding.
    viewIvWifiPwOpen.setOnClickListener(null);
    viewIvWifiPwOpen = null;
    viewBtnWifiNo.setOnClickListener(null);
    viewBtnWifiNo = null;
    viewBtnWifiYes.setOnClickListener(null);
    viewBtnWifiYes = null;
  }
}
