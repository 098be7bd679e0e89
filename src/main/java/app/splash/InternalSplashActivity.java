/*
 * Splash screen that shows up to two ads and then finishes itself. onCreate sets a full-screen
 * layout, starts an optional countdown and posts a timeout message. The first onResume builds the
 * ad configs and hands them to DoubleSplashLoader with this activity as the listener. Loader
 * events, the timeout and resumes after leaving all lead to goNext. It defers while paused, lets
 * the second ad take over once, and otherwise clears pending messages and calls finish. Subclasses
 * supply slot ids, scene keys and whether the splash background is enabled.
 */
package app.splash;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import app.config3.SdkConfig2;
import com.to.adsdk.AdConfig;
import com.to.adsdk.platform.callback.InterstitialAdCallback;
import com.to.adsdk.splash.wrapper.SplashAdWrapper;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.AdConstants;
import com.to.base.common.Logger;
import com.to.base.common.WeakHandler;
import com.to.tosdk.ChannelListener;
import com.to.tosdk.R;

/**
 * Acts as its own handler callback and ad listener, so every queued message and every loader event
 * lands in methods of this instance.
 */
public abstract class InternalSplashActivity extends BaseSplashActivity implements WeakHandler.HandlerCallback, InterstitialAdCallback, ChannelListener {

    private static final String TAG = "InternalSplashAdActivity";

    /**
     * Becomes the first ad's config key.
     */
    protected abstract String getFirstSlotId();

    /**
     * An empty value means no second ad config is built.
     */
    protected abstract String getSecondSlotId();

    /*
     * 广告代码的key
     */
    protected abstract String getFirstAdKey();

    /*
     * 广告代码的key
     */
    protected abstract String getSecondAdKey();

    private ImageView splashImage;
    private ToSplashProgressBar progressBar;
    private ToSplashContainerLayout splashContainer;
    /**
     * Delivers MSG_GO_NEXT and MSG_TIME_OUT to handleMsg.
     */
    private final WeakHandler handler = new WeakHandler(this);
    private static final int MSG_GO_NEXT = 1;
    private static final int MSG_TIME_OUT = 3;
    /**
     * Milliseconds, used when SdkConfig2.getSplashTimeoutMillis returns 0.
     */
    private static final int DEFAULT_TIMEOUT = 7000;
    /**
     * Set by onInterstitialClicked. onResume then calls goNext.
     */
    public boolean adClicked = false;

    private DoubleSplashLoader doubleSplashLoader;
    private boolean adLoadRequested;
    /**
     * Set when goNext runs while paused, so onResume retries it.
     */
    private boolean goNextPending = false;
    /**
     * Set in onPause and cleared in onResume. goNext reads it to decide between finishing and
     * deferring.
     */
    private boolean stopped = false;

    /**
     * Set when the first ad reports shown. It turns the timeout into a no-op and feeds isAdShown.
     */
    public boolean adShown = false;
    /**
     * Zero means not yet computed; see getSplashTimeoutPeriod.
     */
    private int splashTimeout;

    private void initViews() {
        splashImage = findViewById(R.id.iv_start_page_img);
        progressBar = findViewById(R.id.progress_bar);
        splashContainer = findViewById(R.id.splash_container);
        // Background and countdown are applied only when SplashResources holds a non-zero id and
        // the subclass enables the splash.
        if (SplashResources.bgImgResId != 0 && isSplashEnabled()) {
            splashImage.setBackgroundResource(SplashResources.bgImgResId);
            splashImage.setVisibility(View.VISIBLE);
        }
        if (SplashResources.logoResId != 0 && isSplashEnabled()) {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(this, SplashResources.logoResId));
            // The countdown runs for the same period as the timeout message posted in onCreate.
            progressBar.startCountdown(getSplashTimeoutPeriod());
        }
    }

    private int getSplashTimeoutPeriod() {
        // Computed once and cached. A config value of 0 falls back to 7000, after which the cache
        // is non-zero and SdkConfig2 is not asked again.
        if (splashTimeout == 0) {
            splashTimeout = SdkConfig2.getSplashTimeoutMillis() != 0 ? SdkConfig2.getSplashTimeoutMillis() : DEFAULT_TIMEOUT;
        }
        return splashTimeout;
    }

    /**
     * 是否启用闪屏
     */
    protected abstract boolean isSplashEnabled();

    private void loadSplashAd() {
        Logger.debug(TAG, "loadSplashAd");
        AdConfig firstAdConfig = new AdConfig.AdConfigBuilder("10")
                .setConfigKey(getFirstSlotId())
                .setWidth(AdConstants.AD_WIDTH)
                .setHeight(AdConstants.AD_HEIGHT)
                .setAdSceneId(getFirstAdKey())
                .build();
        AdConfig secondAdConfig = null;
        // A second ad is built only for a non-empty slot id. Otherwise DoubleSplashLoader gets null
        // and skips it.
        if (!TextUtils.isEmpty(getSecondSlotId())) {
            // Its height is 7/8 of the first, with integer division. For example, 800 gives 700.
            secondAdConfig = new AdConfig.AdConfigBuilder("10")
                    .setConfigKey(getSecondSlotId())
                    .setWidth(AdConstants.AD_WIDTH)
                    .setHeight(AdConstants.AD_HEIGHT * 7 / 8)
                    .setAdSceneId(getSecondAdKey())
                    .build();
        }
        // A fresh loader per call; adLoadRequested limits this to one call.
        doubleSplashLoader = new DoubleSplashLoader();
        doubleSplashLoader.loadSplashAds(this, firstAdConfig, secondAdConfig, splashContainer, this);
    }

    @Override
    public void onInterstitialClicked(AdInfoReport adInfoReport) {
        adClicked = true;
    }

    protected void goNext() {
        Logger.debug(TAG, "goNext", "mIsOnStopped", stopped);
        // While paused, finishing is postponed through goNextPending rather than dropped.
        if (stopped) {
            goNextPending = true;
        } else {
            if(doubleSplashLoader!=null){
                // Gives the second ad its one chance. If it is shown, the activity stays, and the
                // second ad's close or error returns here with the check already spent, so finish
                // follows.
                boolean result = doubleSplashLoader.checkShowSecondSplash(this, splashContainer);
                Logger.debug(TAG,"goNext","showResult",result);
                if(result){
                    return;
                }
            }
            // Drops a still-queued timeout or go-next message so it cannot call goNext again after
            // finish.
            handler.removeCallbacksAndMessages(null);
            finish();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_NEXT:
                Logger.debug(TAG, "MSG_GO_NEXT", "goNext");
                goNext();
                break;
            case MSG_TIME_OUT:
                // The timeout advances only if no ad was marked shown in onInterstitialShown.
                if (!adShown) {
                    Logger.debug(TAG, "MSG_TIME_OUT", "goNext");
                    goNext();
                }
                break;
        }
    }

    @Override
    protected boolean isAdShown() {
        return adShown;
    }

    /**
     * 广告关闭
     *
     * @param info 广告的信息（上报处理用）
     */
    @Override
    public void onInterstitialClosed(AdInfoReport info) {
        // Reached from DoubleSplashLoader when the first ad ends without a second, and from the
        // second ad's closed or error callbacks.
        goNext();
    }

    /**
     * 广告展示成功
     *
     * @param info 广告的信息（上报处理用）
     */
    @Override
    public void onInterstitialShown(AdInfoReport info) {
        // Also marks analytics events with adShown "1".
        adShown = true;
        // Hides the static background once the countdown bar reports finished.
        progressBar.setFinished(new ToSplashProgressBar.FinishListener() {
            @Override
            public void onFinished() {
                splashImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 请求广告
     *
     * @param info 广告的信息（上报处理用）
     */
    @Override
    public void onInterstitialReady(AdInfoReport info) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_base_inter_splash);
        initViews();
        // The timeout starts at creation, before any ad request, which waits for onResume.
        Message msg = new Message();
        msg.what = MSG_TIME_OUT;
        handler.sendMessageDelayed(msg, getSplashTimeoutPeriod());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back and Home key events are consumed here.
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopped = true;
        Logger.debug(TAG, "onPause");
        if (doubleSplashLoader != null) {
            doubleSplashLoader.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        Logger.debug(TAG, "onResume");
        boolean dismissedWhileLeave = false;
        if (doubleSplashLoader != null) {
            // Read from the loader, which keeps it true once set.
            dismissedWhileLeave = doubleSplashLoader.isDismissedWhilePaused();
            doubleSplashLoader.resume();
        }
        // Ads are requested on the first resume only, not in onCreate.
        if (!adLoadRequested) {
            adLoadRequested = true;
            loadSplashAd();
        }
        // Any of these triggers goNext: a first-ad close during the pause, a goNext deferred by
        // the pause, or a click. adClicked is never cleared, so after a click every resume
        // advances.
        if (dismissedWhileLeave || goNextPending || adClicked) {
            goNext();
        }
    }

    /**
     * 广告加载成功
     */
    @Override
    public void onInterstitialLoaded(SplashAdWrapper adResponse, AdInfoReport info) {
        // Only the first ad's loaded event reaches here, because the loader keeps the second ad's
        // wrapper instead of forwarding it. The wrapper is shown at once in the container.
        adResponse.show(this,
                splashContainer);
    }


    /**
     * 广告加载出错
     *
     * @param error 广告错误信息
     */
    @Override
    public void onInterstitialError(AdErrorInfo error, AdInfoReport infoReport) {
        // First-ad errors advance through the handler, so goNext runs on a later message-loop
        // turn. Second-ad errors arrive as onInterstitialClosed instead.
        Message msg = new Message();
        msg.what = MSG_GO_NEXT;
        handler.sendMessage(msg);
    }
}
