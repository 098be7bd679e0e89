/*
 * Contract for download, upload and ping measurements, each answering a ResultCallback with a
 * number or error text, plus cancel.
 */
package com.aldenex.wifimaster.network;

public interface SpeedTestListener {
    void measureDownload(ResultCallback callback);
    void measureUpload(ResultCallback callback);
    void measurePing(ResultCallback callback);

    void cancel();

    interface ResultCallback {
        void onSuccess(long result);
        void onError(String error);
    }
}
