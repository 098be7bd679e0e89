/*
 * Binds WifiSpeedTestActivity's annotated view fields to views found in a given root, and routes
 * clicks on the operate button to the activity's onClick. The constructor fills the fields and
 * attaches the listener. unbind clears them again and may be called only once, because a second
 * call throws.
 */
package com.aldenex.wifimaster.ve.ay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.ve.widget.WifiSpeedLayout;

public class WifiSpeedTestActivity_ViewBinding implements Unbinder {
  private WifiSpeedTestActivity target;

  private View btnOperateView;

  @UiThread
  public WifiSpeedTestActivity_ViewBinding(WifiSpeedTestActivity target) {
    // With no root given, lookups start at the window's decor view, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiSpeedTestActivity_ViewBinding(final WifiSpeedTestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or has the wrong type. The string names
    // the field in that error.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mTvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay_v, "field 'mTvDelay'", TextView.class);
    target.mTvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download_v, "field 'mTvDownload'", TextView.class);
    target.mTvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload_v, "field 'mTvUpload'", TextView.class);
    target.mWifiSpeedLayout = Utils.findRequiredViewAsType(source, R.id.speed_layout, "field 'mWifiSpeedLayout'", WifiSpeedLayout.class);
    target.mTvSpeedTesting = Utils.findRequiredViewAsType(source, R.id.tv_speed_testing, "field 'mTvSpeedTesting'", TextView.class);
    target.mTvCurSpeed = Utils.findRequiredViewAsType(source, R.id.tv_cur_speed, "field 'mTvCurSpeed'", TextView.class);
    // The button is looked up as a plain View and then cast, so the same instance can be kept in
    // btnOperateView and given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_operate, "field 'mBtnOperate' and method 'onClick'");
    target.mBtnOperate = Utils.castView(view, R.id.btn_operate, "field 'mBtnOperate'", TextView.class);
    btnOperateView = view;
    // DebouncingOnClickListener ignores a second click made in quick succession, so rapid taps do
    // not toggle the test twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTestingLay = Utils.findRequiredViewAsType(source, R.id.lay_testing, "field 'mTestingLay'", ViewGroup.class);
    target.mRootLay = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'mRootLay'", ViewGroup.class);
    target.mLottieDelay = Utils.findRequiredViewAsType(source, R.id.lottie_delay, "field 'mLottieDelay'", LottieAnimationView.class);
    target.mLottieDownload = Utils.findRequiredViewAsType(source, R.id.lottie_download, "field 'mLottieDownload'", LottieAnimationView.class);
    target.mLottieUpload = Utils.findRequiredViewAsType(source, R.id.lottie_upload, "field 'mLottieUpload'", LottieAnimationView.class);
  }

  /**
   * target is set to null first, so a repeated call fails the null check instead of clearing the
   * fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    WifiSpeedTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mTvDelay = null;
    target.mTvDownload = null;
    target.mTvUpload = null;
    target.mWifiSpeedLayout = null;
    target.mTvSpeedTesting = null;
    target.mTvCurSpeed = null;
    target.mBtnOperate = null;
    target.mTestingLay = null;
    target.mRootLay = null;
    target.mLottieDelay = null;
    target.mLottieDownload = null;
    target.mLottieUpload = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    btnOperateView.setOnClickListener(null);
    btnOperateView = null;
  }
}
