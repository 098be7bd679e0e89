/*
 * Binds the fragment's two icons, grid and ad container from the inflated layout. Clicks on the
 * permission icon go to gotoPermissions and clicks on the settings icon go to gotoSettings. unbind
 * nulls all four fields and detaches both listeners.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class MineToolsFragment_ViewBinding implements Unbinder {
  private MineToolsFragment target;

  /**
   * The raw clickable views are kept so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View permissionsView;

  private View settingView;

  @UiThread
  public MineToolsFragment_ViewBinding(final MineToolsFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a missing id fails during binding.
    view = Utils.findRequiredView(source, R.id.iv_permissions, "field 'mIvPermissions' and method 'gotoPermissions'");
    target.mIvPermissions = Utils.castView(view, R.id.iv_permissions, "field 'mIvPermissions'", ImageView.class);
    permissionsView = view;
    // Debounced listeners drop rapid repeat taps, so a double tap does not open the target screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoPermissions();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'gotoSettings'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoSettings();
      }
    });
    // The recycler view and ad container get no listeners, only field assignments.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineToolsFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of acting on released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPermissions = null;
    target.mIvSetting = null;
    target.mRecyclerView = null;
    target.mAdLayout = null;

    // Only the two clickable views had listeners, so only they are detached here.
    permissionsView.setOnClickListener(null);
    permissionsView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
