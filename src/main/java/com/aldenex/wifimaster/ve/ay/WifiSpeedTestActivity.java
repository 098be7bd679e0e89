/*
 * Runs a Wi-Fi speed test screen in stages: a delay test, a download test, then an upload figure
 * computed from the download result, followed by a result page or an interstitial ad. initData
 * attaches observers to the SpeedTestViewModel LiveData and starts the test. The delay observer
 * starts the download test, the download observer animates the dial and then calls
 * startUploadTest, and the end of that animation calls showResultOrAd. Every stage checks the
 * shared testing flag, so results that arrive after stopTest are ignored. A network-state observer
 * stops the test on disconnect and re-enables the button on reconnect.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.to.base.common.MachineUtils;
import com.to.base.common.StatusBarUtils;
import com.lib.common.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.ad.SceneAdListener;
import com.aldenex.wifimaster.funcguide.event.AdSceneEvent;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.network.TrafficFormat;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.core.viewmodel.NetworkStateViewModel;
import com.aldenex.wifimaster.viewmodel.SpeedTestViewModel;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.widget.CircleProgressView;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.ve.widget.WifiSpeedLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ad.model.AdInfoReport;
import ad.interstitial.InterstitialAd;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import analytics.umeng.UmengEventBuilder;

import org.greenrobot.eventbus.EventBus;

/**
 * WiFi测速页
 */
public class WifiSpeedTestActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.tv_delay_v)
    TextView mTvDelay;
    @BindView(R.id.tv_download_v)
    TextView mTvDownload;
    @BindView(R.id.tv_upload_v)
    TextView mTvUpload;

    @BindView(R.id.speed_layout)
    WifiSpeedLayout mWifiSpeedLayout;

    @BindView(R.id.tv_speed_testing)
    TextView mTvSpeedTesting;
    @BindView(R.id.tv_cur_speed)
    TextView mTvCurSpeed;

    @BindView(R.id.btn_operate)
    TextView mBtnOperate;


    @BindView(R.id.lay_testing)
    ViewGroup mTestingLay;
    @BindView(R.id.lay_root)
    ViewGroup mRootLay;


    @BindView(R.id.lottie_delay)
    LottieAnimationView mLottieDelay;
    @BindView(R.id.lottie_download)
    LottieAnimationView mLottieDownload;
    @BindView(R.id.lottie_upload)
    LottieAnimationView mLottieUpload;


    /**
     * Scene posted as an AdSceneEvent when the screen opens, and handed to the result fragment.
     */
    private static final AdScene adScene = AdScene.NATIVE_INTERNAL;


    /**
     * True from startTest until stopTest. The observers, startUploadTest and showResultOrAd all
     * return early while it is false.
     */
    private boolean testing;
    /**
     * Set only by showResult. finish reads it to decide whether to open the full-screen native ad
     * page.
     */
    private boolean resultShown;


    /**
     * Stays null until the first network-state emission. LiveData delivers its current value on
     * observe, so that first value neither stops nor rebuilds the test.
     */
    private NetworkInfo.DetailedState lastNetworkState;

    private SpeedTestViewModel viewModel;
    /**
     * Holds the interstitial once it loads. If it is still null when the upload animation ends,
     * the result is shown directly.
     */
    private InterstitialAd pendingAd;
    /**
     * Last value from the download LiveData, including non-positive ones. showResult formats it
     * for the subtitle.
     */
    private long downloadSpeed;

    /**
     * Read from the intent in initData. It is used as the ad slot id and passed on to the native
     * ad page.
     */
    private int sourceType;

    public static void launch(Context context, int sourceType) {
        Intent intent = new Intent(context, WifiSpeedTestActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashSource.setFrom(intent, sourceType);
        context.startActivity(intent);
    }

    /**
     * The header view is returned as the status bar view and padded by fitStatusBar instead.
     */
    @Override
    protected boolean useStatusBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speed_test;
    }

    @Override
    protected View getStatusBarView() {
        return mHeaderView;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        StatusBarUtil.setColor(this, 0, 0);
        // This must run before loadInteractionAd, which turns sourceType into the ad slot id.
        sourceType = SplashSource.getFrom(getIntent());

        // A resource boolean picks light or dark status bar icons for the testing layout;
        // showResult later forces dark mode.
        if (getResources().getBoolean(R.bool.speed_test_light_mode)) {
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setDarkMode(this);
        }

        StatusBarUtils.fitStatusBar(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });

        viewModel = new ViewModelProvider(this).get(SpeedTestViewModel.class);
        // A positive delay moves on to the download stage. Zero or a negative value shows a toast
        // and stops with the button left enabled for a retry.
        delayObserver = new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                if (!testing) {
                    return;
                }
                if (aLong > 0) {
                    mTvDelay.setText(aLong + "ms");
                    startDownloadTest();
                } else {
                    ToastUtil.show("网络不稳定，建议重新测速");
                    stopTest(true);
                }
            }
        };
        // A positive speed hides the download animation, shows the formatted value and plays it on
        // the dial. Zero or a negative value stops the test the same way the delay observer does.
        downloadObserver = new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                if (!testing) {
                    return;
                }
                downloadSpeed = aLong;
                if (aLong > 0) {
                    mLottieDownload.setVisibility(View.INVISIBLE);
                    mLottieDownload.cancelAnimation();

                    String text = TrafficFormat.formatSpeed(aLong);

                    mTvDownload.setText(text);
                    mTvCurSpeed.setText(text);

                    // The needle swings to 4 points: the value, value plus offset, value minus
                    // offset (not below zero), then the value again. The offset ranges from
                    // 524,288 to 1,047,552.
                    Random random = new Random();
                    int add = random.nextInt(512);

                    List<Long> speedSequence = new ArrayList<>();
                    speedSequence.add(aLong);
                    speedSequence.add(aLong + (add + 512) * 1024L);
                    speedSequence.add(Math.max(0L, aLong - (add + 512) * 1024L));
                    speedSequence.add(aLong);
                    // onComplete passes the measured speed on. startUploadTest checks testing
                    // again, because the user may stop the test while the dial is still animating.
                    mWifiSpeedLayout.startSpeedQueue(speedSequence, new CircleProgressView.ProgressListener() {
                        @Override
                        public void onProgress(float progress) {

                        }

                        @Override
                        public void onComplete() {
                            startUploadTest(aLong);
                        }
                    });
                } else {
                    ToastUtil.show("网络不稳定，建议重新测速");
                    stopTest(true);
                }
            }
        };

        ViewModelProvider provider = new ViewModelProvider(this);
        NetworkStateViewModel netStateViewModel = provider.get(NetworkStateViewModel.class);
        // A disconnect after the first emission stops the test and disables the button. A later
        // reconnect while idle calls stopTest(true), which only restores an enabled button.
        netStateViewModel.networkState.observe(this, new Observer<NetworkInfo.DetailedState>() {
            @Override
            public void onChanged(NetworkInfo.DetailedState detailedState) {
                // A disconnect while no test is running still calls stopTest(false), so the button
                // is disabled until the connection returns.
                if (detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
                    if (lastNetworkState != null) {
                        ToastUtil.show("网络变化，停止测速");
                        stopTest(false);
                    }
                } else if (detailedState == NetworkInfo.DetailedState.CONNECTED) {
                    if (!testing) {
                        if (lastNetworkState != null) {
                            // 网络重新连接，恢复可继续测速的状态
                            stopTest(true);
                        }
                    }
                }
                lastNetworkState = detailedState;
            }
        });

        // The interstitial starts loading before the test so it may be ready by the time the
        // upload stage ends.
        loadInteractionAd();
        postAdRequest();

        // The test starts as soon as the screen opens, without a click.
        startTest();
        UmengEventBuilder.of("show_speed_test_detail").upload();
        AppSaTracker.trackPageExposure(AppSaPage.NET_NET_SPEED_TEST_DETAIL);
    }

    /**
     * Once a result has been shown, leaving opens the native ad page for scene 6 before this
     * activity closes. A MainEntryEvent is posted on every exit.
     */
    @Override
    public void finish() {
        if (resultShown) {
            NativeAdWithFullScreenActivity.start(this, sourceType, 6);
        }
        super.finish();
        EventBus.getDefault().post(new MainEntryEvent("key_entry_main_other"));
    }

    private void postAdRequest() {
        EventBus.getDefault().post(new AdSceneEvent(adScene));
    }

    /**
     * The ad stays in pendingAd until showResultOrAd shows it. onAdShown then calls showResult, so
     * the result page appears once the ad is displayed.
     */
    private void loadInteractionAd() {
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setTitle(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                .setSourceId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                .setSlotId(SplashSource.getFromName(sourceType))
                .setSubtitle(AppSaPage.NET_NET_SPEED_TEST_DETAIL.getPageTitle())
                .build();
        ToAdManager.getInstance().loadAdWithBid(this, adRequest, new SceneAdListener(AdScene.INTERACTION_VIDEO_INTERNAL) {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd, AdInfoReport info, boolean prefetch) {
                pendingAd = interstitialAd;
            }

            @Override
            public void onAdShown() {
                showResult();
            }

            @Override
            public void startFunction() {

            }
        });
    }

    /**
     * Kept in fields so stopTest removes the same instances that startTest added again.
     */
    private Observer<Long> delayObserver;
    private Observer<Long> downloadObserver;


    /**
     * Without a network connection the click is only tracked and changes nothing. Otherwise it
     * toggles between stopping and starting the test.
     */
    @OnClick(R.id.btn_operate)
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (!MachineUtils.isNetworkConnected(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (testing) {
            stopTest(true);
        } else {
            startTest();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Observers are added again here because stopTest removes them. The delay result arrives on
     * delay, which delayObserver listens to.
     */
    private void startTest() {
        // Re-adding to a LiveData that already holds a value sends that old value at once while
        // testing is still false. The observer ignores it, and startDelayTest supplies the fresh
        // result.
        viewModel.delay.observe(this, delayObserver);
        viewModel.downloadSpeed.observe(this, downloadObserver);
        testing = true;

        mTvDelay.setText(null);
        mTvSpeedTesting.setText(R.string.wifi_delay_testing);
        mTvCurSpeed.setText(null);

        viewModel.startDelayTest();

        mBtnOperate.setText(R.string.wifi_speed_test_stop);
        mBtnOperate.setTextColor(ContextCompat.getColor(this, R.color.colorAppStyle));
        mBtnOperate.setBackgroundResource(R.drawable.bg_speed_test_stop_btn);
        mBtnOperate.setEnabled(true);

        mLottieDelay.setVisibility(View.VISIBLE);
        mLottieDelay.playAnimation();
    }

    /**
     * Called from the delay observer. The download result comes back through downloadObserver.
     */
    private void startDownloadTest() {
        mLottieDelay.setVisibility(View.INVISIBLE);
        mLottieDelay.cancelAnimation();

        mLottieDownload.setVisibility(View.VISIBLE);
        mLottieDownload.playAnimation();

        mTvDownload.setText(null);
        mTvSpeedTesting.setText(R.string.wifi_download_testing);
        viewModel.startDownloadTest();
    }

    /**
     * Computes the upload figure and animates it. For example, a download of 6,000,000 and add = 0
     * and add1 = 0 give baseSpeed 1,999,998 and the sequence 0, 1,999,998, 2,524,286, 1,475,710,
     * 2,262,142, 1,737,854, 1,999,998.
     */
    private void startUploadTest(long downloadSpeed) {
        if (!testing) {
            return;
        }
        mTvSpeedTesting.setText(R.string.wifi_upload_testing);

        mLottieUpload.setVisibility(View.VISIBLE);
        mLottieUpload.playAnimation();

        mTvUpload.setText(null);
        Random random = new Random();
        int add = random.nextInt(512);
        int add1 = random.nextInt(256);

        // baseSpeed is one third of the download speed, raised to at least (add + 512) KiB. A
        // download of 900,000 with add = 100 gives 299,999, which is raised to 626,688.
        long baseSpeed = (long) (downloadSpeed * 0.333333);
        if (baseSpeed < (add + 512) * 1024L) {
            baseSpeed = (add + 512) * 1024L;
        }

        List<Long> speedSequence = new ArrayList<>();
        // Starting at 0 makes the dial rise from zero before it settles.
        speedSequence.add(0L);
        speedSequence.add(baseSpeed);
        speedSequence.add(baseSpeed + (add + 512) * 1024L);
        // The floor applied above keeps this value from going below zero, and the smaller add1
        // offset two lines down also stays non-negative.
        speedSequence.add(baseSpeed - (add + 512) * 1024L);
        speedSequence.add(baseSpeed + (add1 + 256) * 1024L);
        speedSequence.add(baseSpeed - (add1 + 256) * 1024L);
        speedSequence.add(baseSpeed);

        // The text is fixed at baseSpeed. It shows as the current speed now and becomes the upload
        // value when the animation ends.
        String text = TrafficFormat.formatSpeed(baseSpeed);
        mTvCurSpeed.setText(text);
        mWifiSpeedLayout.startSpeedQueue(speedSequence, new CircleProgressView.ProgressListener() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onComplete() {
                mLottieUpload.setVisibility(View.INVISIBLE);
                mLottieUpload.cancelAnimation();

                mTvUpload.setText(text);
                showResultOrAd();
            }
        });
    }

    /**
     * The testing check drops a completion that arrives after a stop. If an interstitial is loaded
     * it is shown, and its onAdShown callback brings up the result.
     */
    public void showResultOrAd() {
        if (!testing) {
            return;
        }
        if (pendingAd != null) {
            pendingAd.show(this);
        } else {
            showResult();
        }
    }

    /**
     * Swaps the testing layout for the result fragment. The title uses the download text as shown
     * on screen, while the subtitle formats the raw downloadSpeed with FileSizeUtils.
     */
    public void showResult() {
        resultShown = true;
        StatusBarUtil.setDarkMode(this);
        mTestingLay.setVisibility(View.INVISIBLE);
        mRootLay.setBackgroundResource(R.drawable.bg_app_main);
        mHeaderView.setLeftIcon(R.drawable.ic_home_back);
        mHeaderView.setTitleColor(Color.WHITE);

        String content = getString(R.string.wifi_speed_test_result_subtitle, FileSizeUtils.formatSize(downloadSpeed));
        String title = getString(R.string.wifi_speed_test_result_title, mTvDownload.getText().toString());
        CommonCleanResultFragment resultFragment =
                CommonCleanResultFragment.newInstance(Html.fromHtml(title),
                        content, adScene, 6);
        // commitAllowingStateLoss lets the transaction go through without throwing even if the
        // activity state has already been saved, for example when the ad callback fires while the
        // screen is in the background.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, resultFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Removes both observers and cancels the view-model tests, then resets every reading to a
     * placeholder. rebuild controls the button: true leaves it enabled at full opacity for a
     * retry, and false disables it at half opacity until the network reconnects.
     */
    private void stopTest(boolean rebuild) {
        viewModel.delay.removeObserver(delayObserver);
        viewModel.downloadSpeed.removeObserver(downloadObserver);
        viewModel.cancelTests();
        testing = false;
        mTvDelay.setText("--ms");
        mTvDownload.setText("--/S");
        mTvUpload.setText("--/S");
        mTvCurSpeed.setText(null);
        mTvSpeedTesting.setText(R.string.wifi_test_stopped);

        mBtnOperate.setText(R.string.wifi_speed_test_continue);
        mBtnOperate.setTextColor(Color.WHITE);
        mBtnOperate.setBackgroundResource(R.drawable.bg_speed_test_continue_btn);
        mBtnOperate.setAlpha(rebuild ? 1 : 0.5f);
        mBtnOperate.setEnabled(rebuild);

        mWifiSpeedLayout.reset();
        mLottieDelay.setVisibility(View.INVISIBLE);
        mLottieDelay.cancelAnimation();

        mLottieDownload.setVisibility(View.INVISIBLE);
        mLottieDownload.cancelAnimation();

        mLottieUpload.setVisibility(View.INVISIBLE);
        mLottieUpload.cancelAnimation();
    }

}
