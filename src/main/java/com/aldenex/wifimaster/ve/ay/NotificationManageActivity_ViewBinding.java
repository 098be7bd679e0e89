/*
 * Binds NotificationManageActivity's header view and its three frame containers to the views with
 * matching ids under a root view, and clears them on unbind. The one-argument constructor uses the
 * window's decor view as that root. A missing or wrongly typed view makes findRequiredViewAsType
 * throw during binding. Once unbind has run, the fields are null again, and a second unbind throws
 * IllegalStateException.
 */
package com.aldenex.wifimaster.ve.ay;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

public class NotificationManageActivity_ViewBinding implements Unbinder {
  private NotificationManageActivity target;

  @UiThread
  public NotificationManageActivity_ViewBinding(NotificationManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationManageActivity_ViewBinding(NotificationManageActivity target, View source) {
    this.target = target;

    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mFlShow = Utils.findRequiredViewAsType(source, R.id.fl_show, "field 'mFlShow'", FrameLayout.class);
    target.mFlClean = Utils.findRequiredViewAsType(source, R.id.fl_clean, "field 'mFlClean'", FrameLayout.class);
    target.mFlResult = Utils.findRequiredViewAsType(source, R.id.fl_result, "field 'mFlResult'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationManageActivity target = this.target;
    // Clearing target first makes a repeated unbind fail instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonHeaderView = null;
    target.mFlShow = null;
    target.mFlClean = null;
    target.mFlResult = null;
  }
}
