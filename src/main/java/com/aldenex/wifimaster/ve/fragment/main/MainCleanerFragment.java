/*
 * Runs the home screen's junk cleaner card. Shortly after the view is set up, it starts a scan
 * through the activity-scoped JunkScanViewModel and plays a looping Lottie animation. The size,
 * detail and button views are then filled from the model's LiveData. The button's current text
 * decides what a click does: the scan label asks for storage permission and rescans, and any other
 * text opens the clean screen. A clean click can mark a widget request as pending, which the
 * runnable posted from onResume acts on, while event-bus codes ask the model to refresh its data.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseBlurFragment;
import event.bus.CodeEvent;
import event.bus.EventBusUtils;
import com.to.base.common.ClickUtil;
import com.lib.common.utils.DateUtils;
import com.to.base.common.SpHelper;
import com.to.base.common.ThreadUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.JunkCategory;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.viewmodel.JunkScanViewModel;
import com.aldenex.wifimaster.widget.CleanerWidgetManager;
import analytics.umeng.UmengEventBuilder;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainCleanerFragment extends BaseBlurFragment {

  @BindView(R.id.tv_rubbish_size)
  TextView mTvRubbishSize;
  @BindView(R.id.vs_finger_guide)
  ViewStub mFingerGuideVs;
  @BindView(R.id.tv_one_key_clean)
  TextView mTvOneKeyClean;
  @BindView(R.id.tv_rubbish_detail)
  TextView mTvRubbishDetail;
  @BindView(R.id.lottie_animation)
  LottieAnimationView mLottieAnimationView;

  /**
   * Whether the one-key clean button has ever been used. It is read from preferences in initView
   * and set on the first clean click, and it decides whether the finger guide stub is shown after
   * the button animates in.
   */
  private boolean hasUsedOneKeyClean;
  private JunkScanViewModel viewModel;
  /**
   * False while a scan runs and true once categories arrive, so scanResult updates only show the
   * per-app "scanning" text before the results are ready.
   */
  private boolean dataLoaded = false;

  // 点击一键清理且到了自动添加小部件的时机时置为true，在onResume时自动添加小部件。
  private boolean autoWidgetPending = false;
  /**
   * The no-argument Handler uses the looper of the thread that constructs the fragment, which is
   * where widgetRunnable runs.
   */
  private Handler handler = new Handler();
  /**
   * The pin request is made only if a clean click set the pending flag and the fragment is still
   * resumed. Clearing the flag means one click yields at most one request, even across later
   * resumes.
   */
  private Runnable widgetRunnable = () -> {
    if (autoWidgetPending && isResumed()) {
      CleanerWidgetManager.getInstance()
          .requestPinWidget(requireContext(), true);
      autoWidgetPending = false;
    }
  };

  @Override
  public void onResume() {
    super.onResume();
    // Posted on every resume with a 500 ms delay. If the fragment has been paused again by then,
    // isResumed makes the runnable do nothing and the flag stays set for the next resume.
    handler.postDelayed(widgetRunnable, 500);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered in onCreate and unregistered in onDestroy, so updateRubbish gets events for the
    // fragment's whole life, including while its view is destroyed.
    EventBusUtils.register(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_main_cleaner;
  }

  // 进入页面后延时自动扫描一次
  private Runnable startScanRunnable = new Runnable() {
    @Override
    public void run() {
      // A scan is not started once the fragment is being removed.
      if (!isRemoving()) {
        startScan();
      }
    }
  };

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops a scan that is still waiting, so startScanRunnable cannot fire after destruction.
    ThreadUtils.removeCallbacks(startScanRunnable);
    EventBusUtils.unregister(this);
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    // Scoped to the activity, so any fragment asking that activity's provider receives this same
    // model and its scan results.
    viewModel = ViewModelProviders.of(getActivity()).get(JunkScanViewModel.class);

    hasUsedOneKeyClean = SpHelper.getInstance("cleaner_cache")
        .getBoolean("sp_key_has_used_one_key_clean", false);

    // Observed with the view lifecycle as owner; the null check still guards cleared bindings.
    viewModel.sizeText.observe(getViewLifecycleOwner(), new Observer<String>() {
      @Override
      public void onChanged(String s) {
        if (mTvRubbishSize != null) {
          mTvRubbishSize.setVisibility(View.VISIBLE);
          mTvRubbishSize.setText(s);
        }
      }
    });
    // Runs when a scan or refresh delivers categories. It turns the button into either "scan" or
    // "clean" mode and then animates it in.
    viewModel.categories.observe(getViewLifecycleOwner(), new Observer<List<JunkCategory>>() {
      @Override
      public void onChanged(List<JunkCategory> junkCategories) {
        dataLoaded = true;
        // A total of zero shows "done" if write permission is held and "no permission" otherwise.
        // The button gets the scan label, which onOneKeyClick treats as a request to ask for
        // permission and rescan.
        if (viewModel.getTotalSize() == 0L) {
          mTvRubbishDetail.setVisibility(View.INVISIBLE);
          mTvOneKeyClean.setVisibility(View.VISIBLE);
          mTvRubbishSize.setText(hasStoragePermission()?"清理完成":"缺乏权限");
          mTvOneKeyClean.setText(getString(R.string.main_one_key_scan));
        } else {
          mTvOneKeyClean.setText(getString(R.string.main_one_key_clean));
          mTvOneKeyClean.setVisibility(View.VISIBLE);
          mTvRubbishDetail.setVisibility(View.VISIBLE);
          mTvRubbishDetail.setText(getString(R.string.main_cleaner_detail));
        }

        // The button starts at zero scale and grows to full size over 300 ms. At the end, users
        // who never clicked clean get the finger guide stub made visible, which inflates it.
        mTvOneKeyClean.setScaleX(0);
        mTvOneKeyClean.setScaleY(0);

        ViewCompat.animate(mTvOneKeyClean)
            .scaleX(1)
            .scaleY(1)
            .setDuration(300)
            .setInterpolator(new AccelerateInterpolator())
            .setListener(new ViewPropertyAnimatorListener() {
              @Override
              public void onAnimationStart(View view) {
              }

              @Override
              public void onAnimationEnd(View view) {
                if (!hasUsedOneKeyClean) {
                  if (mFingerGuideVs != null) {
                    mFingerGuideVs.setVisibility(View.VISIBLE);
                  }
                }
              }

              @Override
              public void onAnimationCancel(View view) {
              }
            })
            .start();
      }
    });
    viewModel.scanResult.observe(getViewLifecycleOwner(), new Observer<AppJunkInfo>() {
      @Override
      public void onChanged(AppJunkInfo appJunkInfo) {
        // Once categories have arrived, late per-app updates are ignored so they do not overwrite
        // the result text.
        if (!dataLoaded) {
          mTvRubbishDetail.setVisibility(View.VISIBLE);
          mTvRubbishDetail.setText(getString(R.string.main_cleaner_scanning, appJunkInfo.getLabel()));
        }
      }
    });
    // The first scan waits 500 ms after view setup. onDestroy removes it if it has not run.
    ThreadUtils.postDelayed(startScanRunnable, 500);

  }

  /**
   * Returns early when the views are unbound, since unbind nulls mTvOneKeyClean. Otherwise it
   * resets dataLoaded so scanning text shows again, starts the model scan, shrinks and hides the
   * button, and loops the animation until results arrive.
   */
  private void startScan() {
    if (mTvOneKeyClean == null) {
      return;
    }
    dataLoaded = false;
    viewModel.scanAll();
    ViewCompat.animate(mTvOneKeyClean)
        .scaleX(0)
        .scaleY(0)
        .setDuration(300)
        .setInterpolator(new AccelerateInterpolator())
        .start();
    mTvOneKeyClean.setVisibility(View.INVISIBLE);

    mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
    mLottieAnimationView.playAnimation();
  }

  private boolean hasStoragePermission() {
    // Only write external storage is checked. The same permission is requested before a rescan.
    int write = ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
    return write == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * True when the stored time is not today. With the default of 0 when nothing is stored, the
   * value falls on a past day, so a widget request is due.
   */
  private boolean isAutoWidgetDue() {
    long lastUsedTime = SpHelper.getInstance("cleaner_cache")
        .getLong("sp_key_auto_widget_time", 0L);
    return !DateUtils.isToday(lastUsedTime);
  }

  @OnClick(R.id.tv_one_key_clean)
  public void onOneKeyClick() {
    if (ClickUtil.isFastClick()) {
      return;
    }
    // The text comparison picks the mode. The categories observer sets the scan label only when
    // the total is zero, so any other text means there is junk to clean.
    if (mTvOneKeyClean.getText().equals(getString(R.string.main_one_key_scan))) {
      RxPermissions rxPermissions = new RxPermissions(this);
      addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
              // If permission is denied, the button keeps the scan label and nothing is scanned.
              if (aBoolean) {
                startScan();
              }
            }
          }));
    } else {
      UmengEventBuilder.of("click_main_rubbish_clean").upload();
      MainFragmentNavigator.getInstance().showAppRubbishClean(true);
      // On the first clean click, the used flag is persisted so the finger guide is never shown
      // again, and the guide is hidden now.
      if (!hasUsedOneKeyClean) {
        hasUsedOneKeyClean = true;
        SpHelper.getInstance("cleaner_cache")
            .putBoolean("sp_key_has_used_one_key_clean", true);
        if (mFingerGuideVs != null) {
          mFingerGuideVs.setVisibility(View.GONE);
        }
      }

      // 跳转清理结果后，加载小部件
      if (isAutoWidgetDue()) {
        // Only sets the flag. widgetRunnable makes the actual pin request 500 ms after the next
        // onResume.
        autoWidgetPending = true;
      }
    }
  }

  @OnClick(R.id.tv_rubbish_detail)
  public void onRubbishDetailClick() {
    UmengEventBuilder.of("click_main_rubbish_detail").upload();
    MainFragmentNavigator.getInstance().showRubbishDetail();
  }

  @Subscribe
  public void updateRubbish(CodeEvent event) {
    // Code 258 refreshes the app category and code 259 refreshes all categories. Any other code is
    // ignored.
    if (event.getCode() == 258) {
      viewModel.refreshAppCategory();
    } else if (event.getCode() == 259) {
      viewModel.refreshCategory();
    }
  }
}
