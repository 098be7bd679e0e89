/*
 * Wraps a rewarded video ad so it can be shown from any thread, and relays the wrapped ad's
 * playback events to a RewardVideoAdapter. When built with an InterstitialAd, it passes the show
 * call to that ad instead. One constructor sets ad and listener, and the other sets delegate and
 * usingDelegate; show chooses its path from that flag. On play start it also calls
 * NetworkManager's requestAd with the same slot id.
 */
package reward.video.callback;

import android.app.Activity;

import com.to.adsdk.ad.reward.BaseRewardWrapper;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtils;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.interstitial.InterstitialAd;
import ad.network.manager.NetworkManager;

/**
 * 激励视频广告
 */
public class RewardVideoAd {

    private static final String TAG = "ToRewardVideoAd2";

    /**
     * ad and listener are set only by the first constructor and delegate only by the second, so
     * each instance follows one path.
     */
    private BaseRewardWrapper ad;
    private RewardVideoAdapter listener;
    private InterstitialAd delegate;
    /**
     * 是否交给 delegate 展示
     */
    private boolean usingDelegate = false;

    public RewardVideoAd(BaseRewardWrapper ad, RewardVideoAdapter callback) {
        this.ad = ad;
        this.listener = callback;
    }

    /**
     * Shared by every show of this instance, so once one close is relayed, later onClosed events,
     * including those from a second show, are dropped.
     */
    private boolean closed = false;

    /**
     * Registers a new callback object on each call. Each event is logged, then forwarded to the
     * listener when one is set.
     */
    private void showWithCallbacks(final Activity activity) {
        ad.show(activity, new RewardVideoCallback() {

            @Override
            public void onReward(AdInfoReport adInfoReport) {
                Logger.debug("ToSdk", TAG, "onReward");
                if (listener != null) {
                    listener.onReward(adInfoReport);
                }
            }

            @Override
            public void onPlayClicked(AdInfoReport adInfoReport) {
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdPlayClicked");
                if (listener != null) {
                    listener.onPlayClicked(adInfoReport);
                }
            }

            @Override
            public void onPlayEnd(AdInfoReport adInfoReport) {
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdPlayEnd");
                if (listener != null) {
                    listener.onPlayEnd(adInfoReport);
                }
            }

            @Override
            public void onClosed(AdInfoReport adInfoReport) {
                if (!closed) {
                    closed = true;
                    Logger.debug("ToSdk", TAG, "onRewardedVideoAdClosed");
                    if (listener != null) {
                        listener.onClosed(adInfoReport);
                    }
                }
            }

            @Override
            public void onPlayStart(AdInfoReport adInfoReport) {
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdPlayStart");
                if (listener != null) {
                    listener.onPlayStart(adInfoReport);
                }
                // This runs after the listener is notified, using the wrapped ad's slot id and
                // this play's report.
                NetworkManager.getInstance().requestAd(ad.getSlotId(),adInfoReport);
            }

            @Override
            public void onShow(AdInfoReport adInfoReport) {
                Logger.debug("ToSdk", TAG, "onAdShow");
                if (listener != null) {
                    listener.onShow(adInfoReport);
                }
            }

            @Override
            public void onPlayFailed(AdInfoReport adInfoReport, AdErrorInfo errorInfo) {
                Logger.debug("ToSdk", TAG, "onRewardedVideoAdPlayFailed");
                if (listener != null) {
                    // It goes to onPlayFailedForAd, which takes the report first and the error
                    // second, not to the adapter's onPlayFailed.
                    listener.onPlayFailedForAd(adInfoReport, errorInfo);
                }
            }

        });
    }

    public RewardVideoAd(InterstitialAd delegate) {
        this.usingDelegate = true;
        this.delegate = delegate;
    }

    /**
     * 展示激励广告
     *
     * @param activity
     */
    public void show(final Activity activity) {
        // On the delegate path the activity is passed on as is, without the null check or the
        // thread switch below.
        if (usingDelegate && delegate != null) {
            delegate.show(activity);
            return;
        }
        if (activity == null) {
            return;
        }
        if (ad == null) {
            return;
        }
        // The show runs on the UI thread: directly when already on the main thread, otherwise
        // posted through runOnUiThread, so it happens after this method returns.
        if (ThreadUtils.isMainThread()) {
            showWithCallbacks(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showWithCallbacks(activity);
                }
            });
        }
    }
}
