/*
 * Reports an ad's start, its failure with error details, and its end, each with the ad's report.
 */
package reward.video.callback;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;

public interface AdStateListener {
    void onStart(AdInfoReport adInfoReport);

    void onFailed(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport);

    void onEnd(AdInfoReport adInfoReport);
}
