/*
 * Shows one native ad full screen after a feature's result page, then closes itself. start()
 * launches it with a launch-source code and a feature code. initData reads both back, records a
 * page exposure for that feature, and requests an ad for the NATIVE_RESULT_BACK scene. The ad
 * callbacks keep the wrapper, show it and place its rendered view in the container, while an error
 * or a close ends the activity. finish() releases the wrapper and posts an AdSceneFinishEvent for
 * the scene before the activity closes.
 */
package com.aldenex.wifimaster.ve.ay.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.SceneAdClickListener;
import com.aldenex.wifimaster.module.event.AdSceneFinishEvent;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.launchsource.SplashSource;

import org.greenrobot.eventbus.EventBus;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.nativead.NativeAdWrapper;

/**
 * 全屏原生广告展示
 */
public class NativeAdWithFullScreenActivity extends BaseActivity {

    /**
     * The one scene shared by the ad request, the click listener and the finish event.
     */
    private static final AdScene adScene = AdScene.NATIVE_RESULT_BACK;
    private static final String FROM_FUNC_KEY = "from_func";

    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;

    /**
     * Launch-source code read back from the intent in initData, and later turned into the ad slot
     * id.
     */
    private int requestCode;//启动来源
    /**
     * Stays null when the feature code is not recognised; then no exposure is tracked and the ad
     * subtitle is empty.
     */
    private AppSaPage appSaPage;
    /**
     * Set only once an ad has loaded; while null, lifecycle forwarding, release and the
     * back-button check all skip the ad.
     */
    private NativeAdWrapper adHolder;

    public static void start(Activity activity, int requestCode, int fromFunc) {
        Intent intent = new Intent(activity, NativeAdWithFullScreenActivity.class);
        SplashSource.setFrom(intent, requestCode);
        // Feature code read by trackEntryPage to choose the tracked page.
        intent.putExtra(FROM_FUNC_KEY, fromFunc);
        activity.startActivity(intent);
        // Applied right after startActivity so this launch slides in from the right.
        activity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_alpha_out);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        requestCode = SplashSource.getFrom(getIntent());
        StatusBarUtil.setColor(this, Color.BLACK);

        // trackEntryPage must run before loadAd, because loadAd takes its subtitle from appSaPage.
        trackEntryPage();
        loadAd();
    }

    /**
     * 埋点页面进入
     */
    private void trackEntryPage() {
        // -1 when the extra is absent; that value, or any code with no case below such as 3,
        // leaves appSaPage null.
        int from = getIntent().getIntExtra(FROM_FUNC_KEY, -1);
        switch (from) {
            case 1:
                appSaPage = AppSaPage.ACC_RESULT_BACK;
                break;
            case 2:
                appSaPage = AppSaPage.COOLING_RESULT_BACK;
                break;
            case 6:
                appSaPage = AppSaPage.NET_NET_SPEED_TEST_RESULT_BACK;
                break;
            case 4:
                appSaPage = AppSaPage.NET_OPT_RESULT_BACK;
                break;
            case 5:
                appSaPage = AppSaPage.ANTI_RUB_RESULT_BACK;
                break;
            case 11:
                appSaPage = AppSaPage.SHORT_VIDEO_CLEAN_RESULT_BACK;
                break;
            case 10:
                appSaPage = AppSaPage.QQ_CLEAN_RESULT_BACK;
                break;
            case 9:
                appSaPage = AppSaPage.WX_CLEAN_RESULT_BACK;
                break;
            case 8:
                appSaPage = AppSaPage.CCTV_DETECT_RESULT_BACK;
                break;
            case 7:
                appSaPage = AppSaPage.NOTIFICATION_CLEAN_RESULT_BACK;
                break;
        }
        if (appSaPage != null) AppSaTracker.trackPageExposure(appSaPage);
    }

    /**
     * 获取广告
     */
    private void loadAd() {
        // The slot id is the name SplashSource gives the launch code, so the ad is reported
        // against where the user came from.
        String slotId = SplashSource.getFromName(requestCode);
        String subtitle = appSaPage != null ? appSaPage.getPageTitle() : "";

        // Request for this scene with a timeout of 2 and the app style colour as background.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setSourceId(adScene.getAdSceneId())
                .setTitle(adScene.getAdSceneDesc())
                .setTimeout(2)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorAppStyle))
                .setSlotId(slotId)
                .setSubtitle(subtitle)
                .build();
        ToAdManager.getInstance().loadNativeAd(this, adRequest, new SceneAdClickListener(adScene, slotId, subtitle) {
            @Override
            public void onAdLoaded(final NativeAdWrapper nativeAdWrapper, AdInfoReport adInfoReport, boolean fromCache) {
                adHolder = nativeAdWrapper;
                // The ad view reaches the screen in onViewRendered, not here.
                adHolder.show(NativeAdWithFullScreenActivity.this);
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
                // With no ad there is nothing to show, so the activity closes at once.
                finish();
            }

            @Override
            public void onViewRendered(View adView) {
                super.onViewRendered(adView);

                // Clearing first keeps a single ad view in the container even if rendering is
                // reported more than once.
                mFlAdContainer.removeAllViews();
                mFlAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(View view) {
                // 不处理
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_ad_with_fullscreen;
    }

    @Override
    public void finish() {
        // Releases the ad before the event is posted and the activity closes.
        if (adHolder != null) {
            adHolder.onDestroy();
        }
        // Lets other components react to this ad scene ending, whatever caused the finish.
        EventBus.getDefault().post(new AdSceneFinishEvent(adScene));
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // While the loaded ad reports itself enabled, back does nothing and the ad itself has to
        // be closed.
        if (adHolder != null && adHolder.isEnabled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override protected void onPause() {
        super.onPause();
        // Forwards pause so the ad follows the activity lifecycle.
        if (adHolder != null) adHolder.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        // Forwards resume to the ad, matching the pause above.
        if (adHolder != null) adHolder.onResume();
    }
}
