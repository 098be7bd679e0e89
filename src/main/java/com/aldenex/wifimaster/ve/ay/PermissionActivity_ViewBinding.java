/*
 * Fills PermissionActivity's four bound fields from a root view and nulls them again in unbind.
 * The one-argument constructor uses the window's decor view as the root. The two-argument
 * constructor looks up each id and throws, naming the field, if a view is missing or not of the
 * expected type. No click listeners are attached here, because the activity installs its own
 * callbacks in initData.
 */
package com.aldenex.wifimaster.ve.ay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.ve.widget.permission.FreePermissionView;
import com.aldenex.wifimaster.ve.widget.permission.PaperPermissionView;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mPaperPermissionView = Utils.findRequiredViewAsType(source, R.id.paper, "field 'mPaperPermissionView'", PaperPermissionView.class);
    target.mFreePermissionView = Utils.findRequiredViewAsType(source, R.id.free, "field 'mFreePermissionView'", FreePermissionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mCommonHeaderView = null;
    target.mPaperPermissionView = null;
    target.mFreePermissionView = null;
  }
}
