/*
 * Runs the notification cleaning flow in three stacked containers. First comes an intro page when
 * listener access is missing, then the clean page, then a result page. NotificationFragment and
 * NotificationCleanFragment advance the flow through onIntroFinished and onCleanFinished. An
 * interstitial loads meanwhile. If notifications existed when cleaning began and the ad has
 * loaded, the ad is shown and its onAdShown callback opens the result; otherwise the result opens
 * directly. Once the result has shown, finishing also starts a full-screen native ad page.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lib.common.base.BaseActivity;
import com.lib.common.utils.Logger;
import com.to.base.common.StatusBarUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.SceneAdListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.funcguide.event.AdSceneEvent;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.notification.NotificationCleanFragment;
import com.aldenex.wifimaster.ve.fragment.notification.NotificationFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import analytics.umeng.UmengEventBuilder;
import ad.interstitial.InterstitialAd;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知栏页面
 */
public class NotificationManageActivity extends BaseActivity {

    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.fl_show)
    FrameLayout mFlShow;
    @BindView(R.id.fl_clean)
    FrameLayout mFlClean;
    @BindView(R.id.fl_result)
    FrameLayout mFlResult;

    /**
     * Becomes true in showCleanFragment when OptNotificationService reports at least one
     * notification, and is never reset.
     */
    private boolean hasNotifications;
    /**
     * Set by showCleanResult; finish reads it to decide on the full-screen ad page.
     */
    private boolean cleanResultShown;
    /**
     * Null until the load callback runs, so a clean that ends before the ad loads goes straight to
     * the result.
     */
    private InterstitialAd loadedAd;

    /**
     * MainActivity's native-ad subscriber handles this post, but only while it is registered.
     */
    private void postResultAdEvent() {
        AdSceneEvent event = new AdSceneEvent(AdScene.NATIVE_RESULT_BACK);
        EventBus.getDefault().post(event);
    }

    private void showCleanResult() {
        // Set first so that any later finish starts the ad page.
        cleanResultShown = true;
        UmengEventBuilder.of("show_notice_clean_result").upload();
        // INVISIBLE hides the earlier pages but keeps their layout space.
        mFlClean.setVisibility(View.INVISIBLE);
        mFlShow.setVisibility(View.INVISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_result,
                        CommonCleanResultFragment.newInstance(
                                Html.fromHtml(getString(R.string.notification_clear_result_title)),
                                getString(R.string.notification_clear_result_subtitle),
                                AdScene.NATIVE_INTERNAL,
                                7))
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .commitAllowingStateLoss();
        // MainActivity receives this event and shows either the permission dialog or the function
        // guide for this key.
        String message = "key_entry_main_other";
        EventBus.getDefault().post(new MainEntryEvent(message));
        Logger.info("FuncGuideDialog", "功能完成", message);
    }

    private void requestCleanAd() {
        AdScene scene = AdScene.INTERACTION_VIDEO_INTERNAL;
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setTitle(scene.getAdSceneDesc())
                .setSourceId(scene.getAdSceneId())
                .setSlotId("主动打开")
                .setSubtitle(AppSaPage.NOTIFICATION_CLEAN_DETAIL.getPageTitle())
                .build();
        // onAdShown also leads to showCleanResult, so on the ad path the result appears once the
        // ad is displayed.
        ToAdManager.getInstance().loadAdWithBid(this, request,
                new SceneAdListener(scene) {
                    @Override
                    public void onAdLoaded(InterstitialAd ad, AdInfoReport report, boolean hadCached) {
                        NotificationManageActivity.this.loadedAd = ad;
                    }

                    @Override
                    public void onAdShown() {
                        showCleanResult();
                    }

                    @Override
                    public void startFunction() {
                    }
                });
    }

    public void showNotificationFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_show, new NotificationFragment())
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .commitAllowingStateLoss();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showCleanFragment() {
        // The count is sampled when the clean page opens, not when cleaning ends.
        if (OptNotificationService.notificationCount > 0) {
            hasNotifications = true;
        }
        mFlShow.setVisibility(View.INVISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_clean, new NotificationCleanFragment())
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        // Only a flow that reached the result page opens the extra ad page before closing.
        if (cleanResultShown) {
            NativeAdWithFullScreenActivity.start(this, 0, 7);
        }
        super.finish();
    }

    /**
     * Called by NotificationFragment when its intro animation ends.
     */
    public void onIntroFinished() {
        showCleanFragment();
    }

    /**
     * Called by NotificationCleanFragment when its clean animation ends.
     */
    public void onCleanFinished() {
        showCleanResultOrAd();
    }

    public void showCleanResultOrAd() {
        // Both conditions are needed: e.g. zero notifications with a loaded ad still shows the
        // result directly.
        if (hasNotifications && loadedAd != null) {
            loadedAd.show(this);
        } else {
            showCleanResult();
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        StatusBarUtils.fitStatusBar(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });

        // With listener access already granted, the intro page is skipped.
        if (OptNotificationService.isNotificationListenerEnabled((Context) this)) {
            showCleanFragment();
        } else {
            showNotificationFragment();
        }
        // Both ad requests start as soon as the first page is added, giving the interstitial the
        // whole animation time to load.
        postResultAdEvent();
        requestCleanAd();
        AppSaTracker.trackPageExposure(AppSaPage.NOTIFICATION_CLEAN_DETAIL);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manage;
    }
}
