/*
 * Binds ExitActivity's Lottie animation view and ad container by id, searching the window's decor
 * view when no source view is given. unbind nulls both fields. A second unbind throws
 * IllegalStateException, because the target reference is cleared on the first.
 */
package com.aldenex.wifimaster.ve.ay.exit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;

public class ExitActivity_ViewBinding implements Unbinder {
  private ExitActivity target;

  @UiThread
  public ExitActivity_ViewBinding(ExitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExitActivity_ViewBinding(ExitActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming its field, if the view is missing or of the wrong type.
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mAnimationView'", LottieAnimationView.class);
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExitActivity target = this.target;
    // A repeated unbind fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimationView = null;
    target.mFlAdContainer = null;
  }
}
