/*
 * Stand-in for the mediation SDK's reward video ad, which no Maven registry serves. load answers
 * on the main thread as the SDK does: a placement id gives a loaded ad (onRewardedVideoAdLoaded,
 * and getAdStatus then holds it); an empty one fails. The listener is read when the answer is
 * delivered, so a listener removed in between hears nothing.
 */
package mediation.sdk.reward.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import mediation.sdk.core.api.AdError;
import mediation.sdk.core.api.AdEventInfo;
import mediation.sdk.core.api.AdStatus;

public class RewardVideoAd {

    private final Context context;
    private final String placementId;
    private RewardVideoAdListener listener;
    private AdEventInfo loaded;

    public RewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(new AdError("placement id is empty"));
                }
                return;
            }
            loaded = new AdEventInfo(placementId);
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public AdStatus getAdStatus() {
        return new AdStatus(loaded);
    }
}
