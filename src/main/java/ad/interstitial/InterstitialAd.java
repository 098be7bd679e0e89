/*
 * Wraps a loaded InterstitialWrapper and shows it on an Activity, relaying its events to a
 * DefaultInterstitialListener. show checks its inputs and makes sure showAd runs on the UI thread.
 * showAd passes an anonymous InterstitialAdListener to the wrapper, which logs each event and
 * forwards it to the listener when one is set. On the show event it also passes the wrapper's slot
 * id and the event's report to NetworkManager.loadAd.
 */
package ad.interstitial;

import android.app.Activity;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.network.manager.NetworkManager;
import com.to.adsdk.interstitial.InterstitialWrapper;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtils;

public class InterstitialAd {

    private static final String TAG = "ToInterstitialAd";

    private InterstitialWrapper ad;
    /**
     * May be null; every forwarding call checks it, and events are then only logged.
     */
    private DefaultInterstitialListener listener;

    public InterstitialAd(InterstitialWrapper ad, DefaultInterstitialListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    private void showAd(Activity activity) {

        Logger.debug("ToSdk", TAG, "showInterstitialAd");

        ad.showAd(activity, new InterstitialAdListener() {
            @Override
            public void onAdShow(AdInfoReport adInfo) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdShow");

                if (listener != null) {
                    listener.onAdShow(adInfo);
                }

                // Runs after the caller's onAdShow, whether or not a listener is set.
                NetworkManager.getInstance().loadAd(ad.getSlotId(), adInfo);
            }

            @Override
            public void onAdClose(AdInfoReport adInfo) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdClose");

                if (listener != null) {
                    listener.onAdClose(adInfo);
                }
            }

            @Override
            public void onAdVideoStart(AdInfoReport adInfo) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdVideoStart");

                if (listener != null) {
                    listener.onAdVideoStart(adInfo);
                }
            }

            @Override
            public void onAdClicked(AdInfoReport adInfo) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdClicked");

                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdVideoEnd(AdInfoReport adInfo) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdVideoEnd");

                if (listener != null) {
                    listener.onAdVideoEnd(adInfo);
                }
            }

            @Override
            public void onAdVideoError(AdInfoReport adInfo, AdErrorInfo error) {
                Logger.debug("ToSdk", TAG, "onInterstitialAdVideoError");

                if (listener != null) {
                    listener.onAdVideoError(adInfo, error);
                }
            }
        });
    }

    /**
     * Called when it needs to be displayed
     */
    public boolean show(final Activity activity) {
        // false means nothing was attempted, which lets callers tell a missing activity or ad
        // apart from a request that went ahead.
        if (activity == null || ad == null) {
            return false;
        }

        if (ThreadUtils.isMainThread()) {
            showAd(activity);
        } else {
            // Off the UI thread, showing is queued on the activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
        }

        // true only means the show was started or queued, not that the ad appeared; onAdShow
        // reports that.
        return true;
    }

}
