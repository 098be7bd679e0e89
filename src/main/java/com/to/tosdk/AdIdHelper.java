/*
 * Looks up an ad id by key in AdConfigManager and hands it to an AdIdCallback, either at once or
 * by polling every 200 ms for up to 10 seconds until the value appears. isAdSdkPackage separately
 * tests a string against a fixed set of package-name fragments.
 */
package com.to.tosdk;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.to.base.common.Logger;

import app.config4.AdConfigManager;

public class AdIdHelper {

    private static final String TAG = "ToAdHelper";

    /**
     * With a null callback nothing happens, not even the log line.
     */
    private static void notifyAdIdSuccess(AdIdCallback callback, String key, String result) {
        if (callback != null) {
            Logger.debug("ToSdk", TAG, "onGetAdIdSuccess", key, result);
            callback.onSuccess(result);
        }
    }

    public static boolean isAdSdkPackage(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Plain substring match, so any string that contains one of these fragments anywhere
        // counts; null or empty input returns false above.
        return url.contains("com.sigmob.sdk")
                || url.contains("com.mintegral.msdk")
                || url.contains("com.qq.e.ads")
                || url.contains("com.kwad.sdk")
                || url.contains("com.bytedance.sdk.openadsdk")
                || url.contains("com.baidu")
                || false;
    }

    public interface AdIdCallback {
        void onSuccess(String result);

        void onFailure(String error);
    }

    /**
     * A value already present is delivered synchronously on the caller's thread; otherwise the
     * timer delivers it later on the thread that started it, which needs a Looper.
     */
    public static void fetchAdId(final String key, final AdIdCallback callback) {

        String result = AdConfigManager.getInstance().getValueType1(key);

        if (!TextUtils.isEmpty(result)) {
            notifyAdIdSuccess(callback, key, result);

        } else {

            // 10000 ms at a 200 ms interval gives about 50 polls, and the first tick fires as soon
            // as start runs.
            new CountDownTimer(10000, 200) {
                @Override
                public void onFinish() {
                    // One last check so a value that arrived after the final tick still wins over
                    // "TimeOut".
                    String s = AdConfigManager.getInstance().getValueType1(key);
                    if (!TextUtils.isEmpty(s)) {
                        notifyAdIdSuccess(callback, key, s);
                    } else {
                        if (callback != null) {
                            Logger.debug("ToSdk", TAG, "onGetAdIdFailure", key);
                            callback.onFailure("TimeOut");
                        }
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    String s = AdConfigManager.getInstance().getValueType1(key);
                    if (!TextUtils.isEmpty(s)) {
                        notifyAdIdSuccess(callback, key, s);
                        // Stops the timer so no later tick or onFinish reports a second time.
                        cancel();
                    }
                }
            }.start();

        }
    }

}
