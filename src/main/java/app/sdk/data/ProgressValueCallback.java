package app.sdk.data;

import com.to.base.network2.CheckInInfo;

/**
 * Reports the check-in state and the coins after a check-in, or an error message.
 */
public interface ProgressValueCallback {
    void onSuccess(CheckInInfo checkInInfo, float coins);
    void onError(String errorMsg);
}
