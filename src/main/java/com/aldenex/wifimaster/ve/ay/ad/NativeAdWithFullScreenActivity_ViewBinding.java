/*
 * Binds NativeAdWithFullScreenActivity's ad container by id and clears it again on unbind. The
 * one-argument constructor searches the window's decor view. unbind may run only once, because the
 * target reference is dropped on the first call.
 */
package com.aldenex.wifimaster.ve.ay.ad;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class NativeAdWithFullScreenActivity_ViewBinding implements Unbinder {
  private NativeAdWithFullScreenActivity target;

  @UiThread
  public NativeAdWithFullScreenActivity_ViewBinding(NativeAdWithFullScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeAdWithFullScreenActivity_ViewBinding(NativeAdWithFullScreenActivity target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the layout lacks fl_ad_container or that view is not a
    // FrameLayout.
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeAdWithFullScreenActivity target = this.target;
    // A second unbind fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlAdContainer = null;
  }
}
