/*
 * Runs download and upload speed tests through a SpeedTester and publishes each result as
 * LiveData, with -1 marking an error. Each start creates a fresh listener and stores its hash code
 * as the current token. Callbacks compare their own hash code to that token, so results from a
 * replaced or stopped test are dropped. Clearing the ViewModel stops any running test.
 */
package com.aldenex.wifimaster.feature.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.utils.Logger;
import com.aldenex.wifimaster.feature.network.SpeedTester;
import com.aldenex.wifimaster.feature.network.SpeedTesterImpl;

public class SpeedTestViewModel extends AndroidViewModel {

    public final MutableLiveData<Long> downloadSpeed = new MutableLiveData<>();
    public final MutableLiveData<Long> uploadSpeed = new MutableLiveData<>();

    private SpeedTester speedTester = new SpeedTesterImpl();
    // Only callbacks of the latest listener are applied.
    private int downloadToken;
    private int uploadToken;

    public SpeedTestViewModel(@NonNull Application application) {
        super(application);
    }

    public void stopTests() {
        if (speedTester != null) {
            speedTester.stop();
        }
        // Setting both tokens to -1 makes callbacks from earlier listeners fail the token check
        // once tests are stopped.
        downloadToken = -1;
        uploadToken = -1;
    }

    public void startDownloadTest() {
        SpeedTester.SpeedTestListener listener = new SpeedTester.SpeedTestListener() {
            @Override
            public void onSpeed(long speedMbps) {
                // hashCode() here is the anonymous listener's own, so only the most recently
                // started download listener passes this check.
                if (downloadToken == hashCode()) {
                    downloadSpeed.setValue(speedMbps);
                }
            }

            @Override
            public void onError(String error) {
                if (downloadToken == hashCode()) {
                    Logger.debug("SpeedTestViewModel", error);
                    downloadSpeed.setValue(-1L);
                }
            }
        };
        // The token is stored before startDownload, so callbacks that fire during the start
        // already match.
        downloadToken = listener.hashCode();
        speedTester.startDownload(listener);
    }

    public void startUploadTest() {
        SpeedTester.SpeedTestListener listener = new SpeedTester.SpeedTestListener() {
            @Override
            public void onSpeed(long speedMbps) {
                if (uploadToken == hashCode()) {
                    uploadSpeed.setValue(speedMbps);
                }
            }

            @Override
            public void onError(String error) {
                if (uploadToken == hashCode()) {
                    Logger.debug("SpeedTestViewModel", error);
                    uploadSpeed.setValue(-1L);
                }
            }
        };
        uploadToken = listener.hashCode();
        speedTester.startUpload(listener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stopTests();
    }
}
