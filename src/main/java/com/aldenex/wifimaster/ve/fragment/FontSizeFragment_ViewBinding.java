/*
 * Binds the fragment's Lottie view and sends its clicks to onFontSizeClick. unbind nulls the field
 * and removes the listener. The constructor must run before the fragment uses mLottieFontSize, and
 * calling unbind twice throws.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;

public class FontSizeFragment_ViewBinding implements Unbinder {
  private FontSizeFragment target;

  private View lottieFontSizeView;

  @UiThread
  public FontSizeFragment_ViewBinding(final FontSizeFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a layout without this id fails at bind time.
    view = Utils.findRequiredView(source, R.id.lottie_font_size, "field 'mLottieFontSize' and method 'onFontSizeClick'");
    target.mLottieFontSize = Utils.castView(view, R.id.lottie_font_size, "field 'mLottieFontSize'", LottieAnimationView.class);
    lottieFontSizeView = view;
    // Debouncing drops rapid repeat taps, so the settings page and guide are not launched twice by
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFontSizeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontSizeFragment target = this.target;
    // target is nulled first, so a repeated unbind is reported instead of silently redoing the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLottieFontSize = null;

    lottieFontSizeView.setOnClickListener(null);
    lottieFontSizeView = null;
  }
}
