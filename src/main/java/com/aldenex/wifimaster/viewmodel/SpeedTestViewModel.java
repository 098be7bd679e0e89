/*
 * Exposes latency and download speed as LiveData and drives a SpeedTester through one callback per
 * test run. Each start method stores its new callback's hash as that test's token. A result is
 * published only while the token still matches, so a newer run or cancelTests silences older
 * callbacks. Errors are logged and published as -1. Clearing the view model cancels both tests.
 */
package com.aldenex.wifimaster.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.utils.Logger;
import com.aldenex.wifimaster.network.SpeedTestListener;
import com.aldenex.wifimaster.network.SpeedTester;

public class SpeedTestViewModel extends AndroidViewModel {

    public final MutableLiveData<Long> delay = new MutableLiveData<>();
    public final MutableLiveData<Long> downloadSpeed = new MutableLiveData<>();

    private SpeedTestListener speedTester;
    /**
     * Hash code of the latest ping callback, or -1 after cancelling; results from any other
     * callback are dropped.
     */
    private int delayToken;
    private int downloadToken;

    public SpeedTestViewModel(@NonNull Application application) {
        super(application);
        speedTester = new SpeedTester();
    }

    public void cancelTests() {
        if(speedTester != null) {
            speedTester.cancel();
        }

        delayToken = -1;
        downloadToken = -1;
    }

    public void startDownloadTest() {
        SpeedTestListener.ResultCallback callback = new SpeedTestListener.ResultCallback() {
            @Override
            public void onSuccess(long speed) {
                // Inside the anonymous class, hashCode() is the callback's own, so this compares
                // against the token stored when the callback was started.
                if (downloadToken == hashCode()) {
                    downloadSpeed.setValue(speed);
                }
            }

            @Override
            public void onError(String message) {
                if (downloadToken == hashCode()) {
                    Logger.debug("SpeedTestViewModel", message);
                    downloadSpeed.setValue(-1L);
                }
            }
        };

        // The token is set before the measurement starts, so a result delivered during the call is
        // already accepted.
        downloadToken = callback.hashCode();
        speedTester.measureDownload(callback);
    }

    public void startDelayTest() {
        SpeedTestListener.ResultCallback callback = new SpeedTestListener.ResultCallback() {
            @Override
            public void onSuccess(long speed) {
                if (delayToken == hashCode()) {
                    delay.setValue(speed);
                }
            }

            @Override
            public void onError(String message) {
                if (delayToken == hashCode()) {
                    Logger.debug("SpeedTestViewModel", message);
                    delay.setValue(-1L);
                }
            }
        };

        delayToken = callback.hashCode();
        speedTester.measurePing(callback);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        cancelTests();
    }
}
