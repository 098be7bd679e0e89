/*
 * Runs a Wi-Fi optimization screen that plays an animation, loads an interstitial ad in parallel,
 * and then shows either the ad or a result fragment. setupContent reads the extras written by
 * start, begins the ad load, and plays either the scan animation or, when the static isNetOpt is
 * already set, a shorter finish animation. Both animation paths end in showAdOrResult. The ad
 * callbacks and the guards nativeAd, adShown and resultShown make the result appear only once and
 * the ad show at most once. The overridden finish runs on every exit, may reopen MainActivity, and
 * launches a full-screen ad page once the result has been shown.
 */
package app.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseActivity;
import event.bus.EventBusUtils;
import event.bus.CodeEvent;
import com.to.base.common.SpHelper;
import com.to.base.common.StatusBarUtils;
import com.lib.common.utils.Logger;
import com.aldenex.wifimaster.ad.SceneAdListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.funcguide.event.AdSceneEvent;
import com.aldenex.wifimaster.core.event.OptimizeResultEvent;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.ay.wf.SGManager;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.main.MainFragmentNavigator;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.to.wifimanager.WifiControllerImpl;
import com.wifi.big.big.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;

import ad.interstitial.InterstitialAd;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;

/**
 * <pre>
 *     desc   :wifi优化
 * </pre>
 */
public class WifiOptimizeActivity extends BaseActivity {

    /**
     * Scene posted in AdSceneEvent and passed to the result fragment; the interstitial uses a
     * different scene, chosen in loadAd.
     */
    private static final AdScene adScene = AdScene.NATIVE_INTERNAL;
    private static final String EXTRA_WIFI = "wifi";
    private static final String EXTRA_IS_AUTO = "is_auto";

    /**
     * Set by onAdLoaded; showAdOrResult shows it only while adShown is false.
     */
    private InterstitialAd nativeAd;
    private boolean adShown;
    /**
     * Becomes true in showResult. It blocks a second result, unlocks back and the toolbar icon for
     * automatic runs, and makes finish start NativeAdWithFullScreenActivity.
     */
    private boolean resultShown;
    /**
     * Static, so it persists across instances: false plays the scan and a random percentage, and
     * showResult sets it true, so later openings in the same process play the finish animation and
     * the second pair of strings.
     */
    public static boolean isNetOpt;
    private boolean isAuto;
    /**
     * Last percentage drawn by showResult, in the range 20 to 49.
     */
    public static int percent;

    CommonHeaderView toolBar;
    LottieAnimationView lottieWifiOpt;
    ViewGroup layTips;
    TextView tvWifiName;
    ImageView ivStatus1;
    ImageView ivStatus2;
    ViewGroup layFinish;
    LottieAnimationView lottieFinish;
    TextView tvBestStatus;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_optimize;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupContent();
    }

    private void loadAd() {
        AdScene scene;
        // An external launch source selects the outside interstitial scene; any other source uses
        // the internal one.
        if (SplashSource.isExternalFrom(type)) {
            scene = AdScene.INTERACTION_VIDEO_OUTSIDE;
        } else {
            scene = AdScene.INTERACTION_VIDEO_INTERNAL;
        }
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setTitle(scene.getAdSceneDesc())
                .setSourceId(scene.getAdSceneId())
                .setSlotId(SplashSource.getFromName(type))
                .setSubtitle(AppSaPage.NET_OPT_DETAIL.getPageTitle())
                .build();
        // If the ad loads after the result is already up, onAdLoaded shows it at once because
        // adShown is still false; onAdShown shows the result underneath the ad.
        ToAdManager.getInstance().loadAdWithBid(this, request, new SceneAdListener(scene) {
            @Override
            public void onAdLoaded(InterstitialAd ad, AdInfoReport info, boolean fromCache) {
                nativeAd = ad;
                if (resultShown) {
                    showAdOrResult();
                }
            }

            @Override
            public void onAdShown() {
                showResult();
            }

            @Override
            public void startFunction() {
                SGManager.onShowAd(type);
                // Marks the ad as used so that later showAdOrResult calls go straight to the
                // result.
                adShown = true;
            }
        });
    }

    private void postSceneEvent() {
        EventBus.getDefault().post(new AdSceneEvent(adScene));
    }

    private void initViews() {
        toolBar = findViewById(R.id.tool_bar);
        lottieWifiOpt = findViewById(R.id.lottie_wifi_opt);
        layTips = findViewById(R.id.lay_tips);
        tvWifiName = findViewById(R.id.tv_wifi_name);
        ivStatus1 = findViewById(R.id.iv_status_1);
        ivStatus2 = findViewById(R.id.iv_status_2);
        layFinish = findViewById(R.id.lay_finish);
        lottieFinish = findViewById(R.id.lottie_finish);
        tvBestStatus = findViewById(R.id.tv_best_status);
    }

    private void setupContent() {
        StatusBarUtils.fitStatusBar(this, toolBar);
        String wifiName = getIntent().getStringExtra(EXTRA_WIFI);
        isAuto = getIntent().getBooleanExtra(EXTRA_IS_AUTO, false);
        // An automatic launch permanently records this flag in the shared preferences.
        if (isAuto) {
            SpHelper.getInstance("cleaner_cache")
                    .putBoolean("sp_key_has_auto_start_acc", true);
        }
        // type must be set before loadAd and SGManager.onShowPage, which both read it.
        type = SplashSource.getFrom(getIntent());
        toolBar.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // During an automatic run the toolbar back icon is ignored until the result
                // appears, like the hardware back in onBackPressed.
                if (isAuto && !resultShown) {
                    // 自动优化，未出现结果页前禁用左上角返回键
                    return;
                }
                finish();
            }
        });
        // Android reports "<unknown ssid>" when the network name is unavailable; it is treated
        // like an empty name and leaves the label blank.
        if ("<unknown ssid>".equals(wifiName) || TextUtils.isEmpty(wifiName)) {
            tvWifiName.setText(null);
        } else {
            tvWifiName.setText(wifiName);
        }
        loadAd();
        postSceneEvent();

        if (isNetOpt) {
            showFinishAnimation();
        } else {
            startScanAnimation();
        }
        SGManager.onShowPage(type);
        AppSaTracker.trackPageExposure(AppSaPage.NET_OPT_DETAIL);
    }

    private void startScanAnimation() {
        final long startTime = System.currentTimeMillis();
        // This listener only logs the elapsed time; the rotate animations move the flow on.
        lottieWifiOpt.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                long duration = System.currentTimeMillis() - startTime;
                Logger.debug("pkkk", "duration = " + duration);
            }
        });
        lottieWifiOpt.playAnimation();
        // Each rotation lasts 600 ms, and the repeat counts 3 and 6 mean 4 and 7 runs, about 2.4 s
        // and 4.2 s. Only the second continues, calling showAdOrResult 500 ms after it ends,
        // roughly 4.7 s in.
        ivStatus1.startAnimation(createRotateAnimation(3, ivStatus1, false));
        ivStatus2.startAnimation(createRotateAnimation(6, ivStatus2, true));
    }

    private void showFinishAnimation() {
        lottieWifiOpt.setVisibility(View.INVISIBLE);
        layTips.setVisibility(View.INVISIBLE);

        layFinish.setVisibility(View.VISIBLE);
        // When the finish animation ends, tvBestStatus fades in over 250 ms, and 500 ms later
        // showAdOrResult runs.
        lottieFinish.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator animator = ObjectAnimator.ofFloat(tvBestStatus, View.ALPHA, 0f, 1f)
                        .setDuration(250);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        lottieFinish.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAdOrResult();
                            }
                        }, 500);
                    }
                });
                animator.start();
            }
        });
        lottieFinish.playAnimation();
    }

    /**
     * Reached from the animation paths and from onAdShown; the resultShown guard makes only the
     * first call build the fragment.
     */
    public void showResult() {
        if (resultShown) {
            return;
        }
        resultShown = true;
        lottieWifiOpt.setVisibility(View.INVISIBLE);
        layTips.setVisibility(View.INVISIBLE);
        layFinish.setVisibility(View.INVISIBLE);
        String title;
        CharSequence subtitle;
        if (!isNetOpt) {
            // nextInt(30) yields 0 to 29, so the percentage is 20 to 49; a draw of 17 shows "37%".
            percent = new Random().nextInt(30) + 20;
            title = getString(R.string.wifi_opt_result_title);
            subtitle = Html.fromHtml(getString(R.string.wifi_opt_result_subtitle, percent + "%"));
        } else {
            title = getString(R.string.net_opt_result_title_2);
            subtitle = getString(R.string.net_opt_result_subtitle_2);
        }
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                title, subtitle, adScene, 4
        );
        // commitAllowingStateLoss lets the replacement go through even after the activity state
        // has been saved, for example when the ad callback arrives while the ad covers the screen,
        // instead of throwing.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
        isNetOpt = true;
        EventBus.getDefault().post(new OptimizeResultEvent(isAuto));

        // The main-entry event is posted only for manual runs.
        if (!isAuto) {
            EventBus.getDefault().post(new MainEntryEvent("key_entry_main_other"));
            Logger.info("FuncGuideDialog", "功能完成", "key_entry_main_other");
        }
    }

    public void showAdOrResult() {
        // isFinishing keeps the ad from showing on a closing activity; in that case the result is
        // built instead.
        if (nativeAd != null && !adShown && !isFinishing()) {
            nativeAd.show(this);
        } else {
            showResult();
        }
    }

    @Override
    public void finish() {
        // Starts the main screen with the "intent_key_disable_paper" extra when
        // MainFragmentNavigator reports that it is not alive.
        if (!MainFragmentNavigator.getInstance().isActivityAlive()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_key_disable_paper", true);
            startActivity(intent);
        }
        if (resultShown) {
            NativeAdWithFullScreenActivity.start(
                    this, type, 4);
        }
        EventBusUtils.post(new CodeEvent(266));
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (isAuto && !resultShown) {
            // 自动优化，未出现结果页前禁用物理返回键
            return;
        }
        super.onBackPressed();
    }

    public static void start(Context context, int type) {
        start(context, type, false);
    }

    public static void start(Context context, int type, boolean isAuto) {
        Intent intent = new Intent(context, WifiOptimizeActivity.class);
        intent.putExtra(EXTRA_IS_AUTO, isAuto);
        intent.putExtra(EXTRA_WIFI, WifiControllerImpl.getCurrentSsid(context));
        // A non-Activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Stores the launch source that setupContent later reads back with SplashSource.getFrom.
        SplashSource.setFrom(intent, type);
        context.startActivity(intent);
    }

    private Animation createRotateAnimation(
            int repeatCount,
            final ImageView imageView,
            final boolean delayAction) {
        // Full turn around the view's own centre; the pivot values 0.5 are relative to the view's
        // size.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotateAnimation.setDuration(600);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(repeatCount);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the spin ends the icon switches to the selected drawable, and only the view
                // created with delayAction set moves on to showAdOrResult.
                imageView.setImageResource(R.drawable.ic_fast_items_select);
                if (delayAction) {
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAdOrResult();
                        }
                    }, 500);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return rotateAnimation;
    }
}
