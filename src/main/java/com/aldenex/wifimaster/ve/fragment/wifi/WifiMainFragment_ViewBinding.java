/*
 * Connects WifiMainFragment's fields to the views of its layout and routes three clicks to its
 * methods. The constructor finds each required view in source, stores it in the target's field,
 * and puts debouncing listeners on the ad, settings and permissions views. Those three views are
 * also kept here so that unbind can take their listeners off after clearing the target's fields.
 * unbind may run only once; a second call throws.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;

/**
 * Binds views and clicks for WifiMainFragment: the ad icon, the permissions icon and the
 * settings icon each go to their own method.
 */
public class WifiMainFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind is detected.
   */
  private WifiMainFragment target;

  /**
   * The clickable views are kept apart from the target's fields, so their listeners can still be
   * removed once those fields are null.
   */
  private View viewLottieAds;

  private View viewIvSetting;

  private View viewIvPermissions;

  @UiThread
  public WifiMainFragment_ViewBinding(final WifiMainFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field if the id is missing or the view has another type.
    target.mWifiListFragment = Utils.findRequiredViewAsType(source, R.id.fragment_wifi_list, "field 'mWifiListFragment'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.lottie_ads, "field 'mLottieAds' and method 'clickAds'");
    target.mLottieAds = Utils.castView(view, R.id.lottie_ads, "field 'mLottieAds'", LottieAnimationView.class);
    viewLottieAds = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap runs clickAds once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAds();
      }
    });
    target.mTvAppSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_app_subtitle, "field 'mTvAppSubtitle'", TextView.class);
    target.mIvAppName = Utils.findRequiredViewAsType(source, R.id.iv_app_name, "field 'mIvAppName'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'gotoSettings'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_permissions, "field 'mIvPermissions' and method 'gotoPermissions'");
    target.mIvPermissions = Utils.castView(view, R.id.iv_permissions, "field 'mIvPermissions'", ImageView.class);
    viewIvPermissions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPermissions();
      }
    });
    target.mExtraFunctionsFragment = Utils.findRequiredViewAsType(source, R.id.fragment_wifi_extra_functions, "field 'mExtraFunctionsFragment'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before anything else, so any later call hits the check above.
    WifiMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiListFragment = null;
    target.mLottieAds = null;
    target.mTvAppSubtitle = null;
    target.mIvAppName = null;
    target.mIvSetting = null;
    target.mIvPermissions = null;
    target.mExtraFunctionsFragment = null;

    // Removing the listeners stops the views from holding this binding and, through it, the
    // fragment.
    viewLottieAds.setOnClickListener(null);
    viewLottieAds = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvPermissions.setOnClickListener(null);
    viewIvPermissions = null;
  }
}
