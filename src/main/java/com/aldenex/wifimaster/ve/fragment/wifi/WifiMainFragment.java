/*
 * Main Wi-Fi tab screen: a header with the current-connection subtitle, the embedded Wi-Fi list,
 * pull-to-refresh, a floating animated ad icon and entries to permissions and settings. The
 * connected network from the shared WifiViewModel decides the subtitle and whether the ad icon
 * shows. Interstitial ads are driven by three fields: ad caches a loaded ad, adLoading stops
 * parallel loads, and pendingAdShow marks a click waiting for a load to finish. initView preloads
 * an ad, a click shows it or starts a load, and the load callback shows it if a click is pending.
 * The fragment also subscribes to permission-granted events between initView and onDestroy.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseBlurFragment;
import event.bus.EventBusUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.StatusBarUtils;
import com.lib.common.utils.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.to.wifimanager.WifiNetwork;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.free.FreeVersionChecker;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.ad.SceneAdListener;
import com.aldenex.wifimaster.common.event.PermissionGrantedEvent;
import com.aldenex.wifimaster.module.viewmodel.WifiViewModel;
import com.aldenex.wifimaster.ve.ay.PermissionActivity;
import com.aldenex.wifimaster.ve.ay.SettingsActivity;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.interstitial.InterstitialAd;
import analytics.umeng.UmengEventBuilder;
import app.config3.SdkConfig2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiMainFragment extends BaseBlurFragment {
    @BindView(R.id.fragment_wifi_list)
    ViewGroup mWifiListFragment; // Wi-Fi列表
    @BindView(R.id.lottie_ads)
    LottieAnimationView mLottieAds;
    @BindView(R.id.tv_app_subtitle)
    TextView mTvAppSubtitle;
    @BindView(R.id.iv_app_name)
    ImageView mIvAppName;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.iv_permissions)
    ImageView mIvPermissions;
    @BindView(R.id.fragment_wifi_extra_functions)
    ViewGroup mExtraFunctionsFragment;
    /**
     * Null while no network is connected; the ad icon is hidden in that case.
     */
    private WifiNetwork currentWifi;
    private SmartRefreshLayout refreshLayout;
    private InterstitialAd ad;
    //是否显示广告，加载或缓存完成后才展示
    private boolean pendingAdShow;
    //是否正在加载广告
    private boolean adLoading;
    private ObjectAnimator permissionAnimator;

    /**
     * Shows the cached ad if one exists, otherwise starts a load; with pendingAdShow set, a
     * finished load then calls back here to show it.
     */
    private void showAdOrLoad() {
        if (ad != null) {
            ad.show(getActivity());
        } else {
            loadAd();
        }
    }

    private void loadAd() {
        // When the induce-ad config is off, nothing is loaded and adLoading stays false, so clicks
        // have no ad to show.
        if (!SdkConfig2.isMainInduceAdOn()) return;
        if (adLoading) {
            return;
        }
        // Set before the request and cleared on load success or failure, so repeated clicks while
        // loading are ignored.
        adLoading = true;
        //广告
        AdScene adScene = AdScene.INTERACTION_VIDEO_INTERNAL;
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setTitle(adScene.getAdSceneDesc())
                .setSourceId(adScene.getAdSceneId())
                .setSlotId("主动打开")
                .setSubtitle(AppSaPage.WIFI_TAB.getPageTitle())
                .build();
        ToAdManager.getInstance().loadAdWithBid(getActivity(), adRequest, new SceneAdListener(adScene) {
            @Override
            public void onAdLoaded(InterstitialAd ad, AdInfoReport adInfoReport, boolean isCache) {
                WifiMainFragment.this.ad = ad;
                adLoading = false;
                // A click made while loading is honoured now; without a pending click the ad just
                // stays cached for the next tap.
                if (pendingAdShow) {
                    showAdOrLoad();
                }
            }

            @Override
            public void onAdShown() {
                // A shown ad restarts the icon animation, which switches the icon to the other
                // colour set.
                updateAdAnimation(true);
            }

            @Override
            public void onAdLoadFailed(AdErrorInfo errorInfo, AdInfoReport adInfoReport) {
                super.onAdLoadFailed(errorInfo, adInfoReport);
                adLoading = false;
            }

            @Override
            public void startFunction() {
                // Drops the pending flag and the cached ad so the next tap requests a fresh ad
                // instead of reusing this one.
                pendingAdShow = false;
                ad = null;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_main;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        //注册事件总线
        EventBusUtils.register(this);

        // Makes the status bar translucent with the app-name image as the offset view, and pads
        // the settings icon below the status bar.
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(getActivity(), 0, mIvAppName);
        StatusBarUtils.fitStatusBar(getActivity(), mIvSetting);

        ViewModelProvider viewModelProvider = new ViewModelProvider(getActivity());
        WifiViewModel viewModel = viewModelProvider.get(WifiViewModel.class);
        viewModel.currentWifiLiveData.observe(this, new Observer<WifiNetwork>() {
            @Override
            public void onChanged(WifiNetwork wifiNetwork) {
                currentWifi = wifiNetwork;
                // Subtitle text depends only on whether a network is connected; the ad icon is
                // updated without forcing a restart.
                mTvAppSubtitle.setText(wifiNetwork == null ? R.string.wifi_head_subtitle_2 : R.string.wifi_head_subtitle_1);
                updateAdAnimation(false);
            }
        });
        // The inflated root may itself be the refresh layout, so it is used directly before
        // falling back to a lookup by id.
        if (view instanceof SmartRefreshLayout) {
            refreshLayout = ((SmartRefreshLayout) view);
        } else {
            refreshLayout = view.findViewById(R.id.refresh_layout);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Refreshing re-runs the list fragment's permission request, which on grant
                // reloads and rescans networks.
                WifiListFragment fragment = (WifiListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_wifi_list);
                if (fragment != null) {
                    fragment.requestLocationPermission();
                }
                // The spinner is closed after an 800 ms delay, independent of whether the scan
                // finished.
                WifiMainFragment.this.refreshLayout.finishRefresh(800);
            }
        });
        boolean showExtraFunctions = SdkConfig2.isWifiShowCleanFunctions();
        mExtraFunctionsFragment.setVisibility(showExtraFunctions ? View.VISIBLE : View.GONE);
        // When the extra-functions panel is shown inside a RelativeLayout, 112 dp of bottom margin
        // is reserved under the list container; the cast assumes its layout params support
        // margins.
        if (showExtraFunctions && mExtraFunctionsFragment.getParent() instanceof RelativeLayout) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mWifiListFragment.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dp2px(112.0F);
            mWifiListFragment.setLayoutParams(lp);
        }
        mIvPermissions.setVisibility(FreeVersionChecker.isFreeVersion(getContext()) ? View.VISIBLE : View.INVISIBLE);
        startPermissionIconAnimation();

        // Preloads an ad and starts the icon animation with a restart so the icon appears as soon
        // as a network is known.
        loadAd();
        updateAdAnimation(true);
    }

    /**
     * Shakes the permission icon only if it is visible at this point. The eight rotation values
     * give seven equal steps over 1200 ms, about 171 ms each, and the final 0 to 0 step holds the
     * icon still before the next infinite repeat.
     */
    private void startPermissionIconAnimation() {
        final ImageView ivUninstall = mIvPermissions;
        if (ivUninstall.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(ivUninstall, "rotation",
                    0.0F, 15.0F, -15.0F, 15.0F, -15.0F, 15.0F, 0.0F, 0.0F);
            animator.setDuration(1200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
            permissionAnimator = animator;
        }
    }

    @OnClick(R.id.lottie_ads)
    public void clickAds() {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        // Marks the click as waiting so an ad that is still loading is shown once it arrives.
        pendingAdShow = true;
        showAdOrLoad();
        UmengEventBuilder.of("click_suspension_ad").upload();
    }

    /**
     * The icon shows only when the ad config is on and a network is connected. A restart, or
     * having no assets folder yet, reloads the animation and toggles colour: empty or blue becomes
     * green, green becomes blue, so each restart alternates.
     */
    private void updateAdAnimation(boolean restart) {
        // Returns while the view field is null, so callbacks that arrive without a bound view do
        // nothing.
        if (mLottieAds == null) {
            return;
        }
        if (SdkConfig2.isMainInduceAdOn() && currentWifi != null) {
            mLottieAds.setVisibility(View.VISIBLE);
            //全部重新加载
            if (restart || TextUtils.isEmpty(mLottieAds.getImageAssetsFolder())) {
                mLottieAds.cancelAnimation();
                if ("lottie/icon_ads_green/images".equals(mLottieAds.getImageAssetsFolder())) {
                    mLottieAds.setAnimation("lottie/icon_ads_blue/data.json");
                    mLottieAds.setImageAssetsFolder("lottie/icon_ads_blue/images");
                } else {
                    mLottieAds.setAnimation("lottie/icon_ads_green/data.json");
                    mLottieAds.setImageAssetsFolder("lottie/icon_ads_green/images");
                }
                mLottieAds.playAnimation();
                UmengEventBuilder.of("show_suspension_ad").upload();
            }
        } else {
            mLottieAds.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_permissions)
    public void gotoPermissions() {
        PermissionActivity.startSelf(getActivity());
        UmengEventBuilder.of("click_main_permission_guide").upload();
    }

    @OnClick(R.id.iv_setting)
    public void gotoSettings() {
        SettingsActivity.startSelf(getActivity());
        AppSaTracker.trackElementClick(AppSaPage.WIFI_TAB, "点击设置");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(PermissionGrantedEvent event) {
        // Only visibility is updated; the shake animation started in initView is not started or
        // stopped here.
        mIvPermissions.setVisibility(FreeVersionChecker.isFreeVersion(getContext()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        // The infinite animator is cancelled before the view is torn down so it stops updating the
        // icon.
        if (permissionAnimator != null) {
            permissionAnimator.cancel();
            permissionAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件总线
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page exposure is recorded on every resume, including returns from the settings and
        // permission screens.
        AppSaTracker.trackPageExposure(AppSaPage.WIFI_TAB);
    }
}
