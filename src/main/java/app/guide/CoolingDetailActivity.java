/*
 * Runs the phone-cooling page. A scan animation plays while AppListViewModel loads apps; the scan
 * result fragment is added as soon as the app list arrives, and the result header appears only
 * once both have finished. A change in selectedCount starts the cooling animation. When it ends,
 * the page either shows a preloaded interstitial or lays out the final result fragment. The flags
 * animationDone, dataLoaded, finishedCooling and adShown link these asynchronous paths so the
 * final result is laid out only once. Leaving through finish() may also open the main screen and a
 * full-screen ad page.
 */
package app.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseActivity;
import com.to.base.common.StatusBarUtils;
import com.lib.common.utils.TemperatureUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.ad.SceneAdListener;
import com.aldenex.wifimaster.funcguide.event.AdSceneEvent;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.viewmodel.AppListViewModel;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.ay.wf.SGManager;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.CoolingScanResultFragment;
import com.aldenex.wifimaster.ve.fragment.main.MainFragmentNavigator;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.wifi.big.big.R;

import org.greenrobot.eventbus.EventBus;

import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.interstitial.InterstitialAd;
import analytics.umeng.UmengEventBuilder;
import app.config3.AdConfigHolder;
import app.config3.SplashAutoConfig;

public class CoolingDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra read back in initData and passed on to the scan result fragment; start() sets
     * it true when the splash config is in auto mode or the launch source is valid.
     */
    private static final String AUTO_OPT_KEY = "intent_key_auto_opt";
    /**
     * Scene posted on the EventBus at startup and handed to the final result fragment; it differs
     * from the interstitial scene that loadAd picks.
     */
    private static final AdScene AD_SCENE = AdScene.NATIVE_INTERNAL;
    CommonHeaderView toolBar;
    ViewGroup resultHeadLayout;
    private CoolingScanResultFragment scanResultFragment;

    LottieAnimationView scanAnimation;
    private AppListViewModel viewModel;
    LottieAnimationView coolingAnimation;
    ViewGroup rootLayout;
    TextView cancelView;

    ImageView snowBanner;
    TextView titleView;
    TextView subtitleView;
    ImageView iconView;

    /**
     * Set when the scan animation ends; together with dataLoaded it gates refreshResultHead, so
     * whichever of the two arrives second shows the header.
     */
    private boolean animationDone = false;
    private boolean dataLoaded = false;
    /**
     * Set by showCoolingResult; it blocks a second layout, makes an ad that loads late show at
     * once, and makes finish() open the full-screen ad page.
     */
    private boolean finishedCooling;

    private int sourceType;
    private boolean autoCooling = false;

    /**
     * Set when the interstitial reports it is shown, so showAdOrCoolingResult goes to the result
     * instead of showing the ad again.
     */
    private boolean adShown;
    private InterstitialAd loadedAd;

    public static void start(Context context, int fromSource) {
        Intent intent = new Intent(context, CoolingDetailActivity.class);
        intent.putExtra(AUTO_OPT_KEY, SplashAutoConfig.isAuto() || SplashSource.isValidFrom(fromSource));
        // A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK
        // is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashSource.setFrom(intent, fromSource);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cooling;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before initData, which uses toolBar and cancelView and starts
        // animations on the bound views.
        bindViews();
        initData();
    }

    private void bindViews() {
        rootLayout = findViewById(com.lib.common2.R.id.lay_root);
        toolBar = findViewById(R.id.tool_bar);
        iconView = findViewById(R.id.iv_head);
        resultHeadLayout = findViewById(R.id.lay_scan_result_head);
        titleView = findViewById(com.lib.common2.R.id.tv_title);
        subtitleView = findViewById(com.lib.common2.R.id.tv_subtitle);
        scanAnimation = findViewById(R.id.lottie_cooling_scan);
        coolingAnimation = findViewById(R.id.lottie_cooling);
        snowBanner = findViewById(R.id.iv_snow_banner);
        cancelView = findViewById(R.id.tv_cancel);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void initData() {
        autoCooling = getIntent().getBooleanExtra(AUTO_OPT_KEY, false);
        // sourceType must be read before loadAd, which picks the interstitial scene and slot name
        // from it.
        sourceType = SplashSource.getFrom(getIntent());
        StatusBarUtils.fitStatusBar(this, toolBar);
        toolBar.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                CoolingDetailActivity.this.finish();
            }
        });
        loadAd();
        registerEventBus();
        viewModel = ViewModelProviders.of(this).get(AppListViewModel.class);
        viewModel.apps.observe(this, apps -> {
            // Data and scan animation can finish in either order; each path sets its own flag,
            // then calls refreshResultHead, which acts only when both are set.
            dataLoaded = true;
            refreshResultHead();
            showScanResultFragment();
        });
        // A selected-count change counts as the user's cooling tap: it logs the click and starts
        // the cooling animation.
        viewModel.selectedCount.observe(this, count -> {
            UmengEventBuilder.of("click_phone_cool_btn").upload();
            startCoolingAnimation();
        });
        startScanAnimation();
        UmengEventBuilder.of("show_phone_cool_detail").upload();
        SGManager.onShowPage(sourceType);
        // Cancel shows only for external launch sources while the secondary ad config is enabled;
        // otherwise it is INVISIBLE and still takes up layout space.
        if (!SplashSource.isExternalFrom(sourceType) || !AdConfigHolder.isSecondaryEnabled()) {
            cancelView.setVisibility(View.INVISIBLE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    private void registerEventBus() {
        // Posts an AdSceneEvent carrying AD_SCENE to the default EventBus; no subscriber is
        // registered here.
        EventBus.getDefault().post(new AdSceneEvent(AD_SCENE));
    }

    private void startScanAnimation() {
        // App loading starts before the animation plays, so both run at the same time.
        viewModel.loadApps();
        // 扫描动画
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Fades the finished scan animation out over 300 ms. animationDone is set whatever
                // the data state is.
                scanAnimation.animate().alpha(0).setDuration(300);
                animationDone = true;
                refreshResultHead();
            }
        });
        scanAnimation.playAnimation();

    }

    private void loadAd() {
        AdScene scene;
        // External launch sources use the outside interstitial scene; all other sources use the
        // internal one.
        if (SplashSource.isExternalFrom(sourceType)) {
            scene = AdScene.INTERACTION_VIDEO_OUTSIDE;
        } else {
            scene = AdScene.INTERACTION_VIDEO_INTERNAL;
        }

        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setTitle(scene.getAdSceneDesc())
                .setSourceId(scene.getAdSceneId())
                .setSlotId(SplashSource.getFromName(sourceType))
                .setSubtitle(AppSaPage.COOLING_DETAIL.getPageTitle())
                .build();
        ToAdManager.getInstance().loadAdWithBid(this, adRequest, new SceneAdListener(scene) {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd, AdInfoReport adInfoReport, boolean b) {
                loadedAd = interstitialAd;
                if (finishedCooling) {
                    showAdOrCoolingResult();
                }
            }

            @Override
            public void startFunction() {
                // Continues to the result; showCoolingResult ignores repeat calls, so this is
                // harmless if the result is already shown.
                showCoolingResult();
            }

            @Override
            public void onAdShown() {
                SGManager.onShowAd(sourceType);
                adShown = true;
                // Laid out under the ad, as on the sibling pages: an express interstitial reports
                // no close, and the page would stay empty after it.
                showCoolingResult();
            }
        });
    }

    private void removeScanFragment() {
        // Removes the fragment only while it is added. commitAllowingStateLoss lets this run after
        // state is saved, though the change is then lost on restore.
        if (scanResultFragment != null && scanResultFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(scanResultFragment)
                    .commitAllowingStateLoss();
        }
    }

    // 结果页
    private void showScanResultFragment() {
        // A new fragment is created for each app-list emission; the field keeps the latest one for
        // removeScanFragment.
        scanResultFragment = new CoolingScanResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("args_auto_cooling", autoCooling);
        scanResultFragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_scan_result, scanResultFragment)
                .commitAllowingStateLoss();

        AppSaTracker.trackPageExposure(AppSaPage.COOLING_DETAIL);
    }

    private void refreshResultHead() {
        // Only the second of the two completion events gets past this check.
        if (dataLoaded && animationDone) {
            float temperature = getCoolingTemperature();
            int subtitleString;
            // With the 35 fallback, 35 falls in [30, 40) and selects subtitle2; 29.9 selects
            // subtitle1; 40 and above selects subtitle3.
            if (temperature < 30) {
                subtitleString = R.string.cooling_scan_result_subtitle1;
            } else if (temperature < 40) {
                subtitleString = R.string.cooling_scan_result_subtitle2;
            } else {
                subtitleString = R.string.cooling_scan_result_subtitle3;
            }
            subtitleView.setText(subtitleString);
            resultHeadLayout.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before the 300 ms fade-in, so the header fades in even if it was
            // already visible.
            resultHeadLayout.setAlpha(0f);
            resultHeadLayout.animate()
                    .alpha(1f)
                    .setDuration(300);

        }
    }

    private float getCoolingTemperature() {
        float temperature = TemperatureUtils.getCurrentTemperature();
        // A reading of zero or below is treated as unavailable and replaced with 35, which falls
        // in the middle subtitle band.
        if (temperature <= 0) {
            temperature = 35f;
        }
        return temperature;
    }

    public void startCoolingAnimation() {
        // Clears the scan stage: cancel, icon, header and scan fragment are hidden or removed, and
        // a scan animation still running is cancelled, so only the cooling animation remains.
        cancelView.setVisibility(View.INVISIBLE);
        if (scanAnimation != null && scanAnimation.isAnimating()) {
            scanAnimation.cancelAnimation();
        }
        iconView.setVisibility(View.GONE);
        resultHeadLayout.setVisibility(View.GONE);
        removeScanFragment();
        coolingAnimation.setVisibility(View.VISIBLE);
        coolingAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end of cooling is the single point where ad-or-result is decided.
                showAdOrCoolingResult();
            }
        });
        coolingAnimation.playAnimation();
    }

    public void showAdOrCoolingResult() {
        // Shows the interstitial only if it has loaded and has not been shown yet; otherwise goes
        // straight to the result. If the ad is still loading, the result appears now and
        // onAdLoaded shows the ad later.
        if (loadedAd != null && !adShown) {
            loadedAd.show(this);
        } else {
            showCoolingResult();
        }
    }

    public void showCoolingResult() {
        // The guard makes repeat calls from onAdShown, startFunction or showAdOrCoolingResult do
        // nothing after the first.
        if (finishedCooling) {
            return;
        }
        finishedCooling = true;
        rootLayout.setBackgroundResource(R.drawable.bg_cool_down_finish);
        coolingAnimation.setVisibility(View.INVISIBLE);
        snowBanner.setVisibility(View.VISIBLE);
        CommonCleanResultFragment resultFragment = CommonCleanResultFragment.newInstance(Html.fromHtml(getString(R.string.cooling_result_title)), getString(R.string.cooling_result_subtitle), AD_SCENE, 2);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, resultFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the cooling animation plays, so the page cannot be left
        // mid-cooling.
        if (coolingAnimation != null && coolingAnimation.isAnimating()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // If the main screen is not alive, it is started first, so closing this page does not
        // leave the app.
        if (!MainFragmentNavigator.getInstance().isActivityAlive()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_key_disable_paper", true);
            startActivity(intent);
        }
        // The full-screen native ad page opens only after the cooling result was laid out.
        if (finishedCooling) {
            NativeAdWithFullScreenActivity.start(this,
                    sourceType,
                    2);
        }
        super.finish();
        // Posted after super.finish() so listeners learn that the cooling entry was closed.
        EventBus.getDefault().post(new MainEntryEvent("key_main_entry_cooling"));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (R.id.tv_cancel == view.getId()){
            onCloseFromDetail();
        }
        // Click tracking runs for every click, including the cancel click that finished the page.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void onCloseFromDetail(){
        UmengEventBuilder.of("click_close_from_phone_cool_detail").upload();
        finish();
    }
}
