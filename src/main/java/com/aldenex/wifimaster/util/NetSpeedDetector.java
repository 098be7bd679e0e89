/*
 * Estimates download bandwidth with Facebook's Connection Class library. A process-wide singleton
 * registers a listener that keeps the latest ConnectionQuality, and getDownloadKbps reads the
 * manager's current estimate. ImageDownloadTask samples device bandwidth while downloading an
 * image in full, then re-runs itself while the quality is still UNKNOWN, up to 10 retries.
 * prefetchDownloadUrl only delegates to SpeedTester.
 */
package com.aldenex.wifimaster.util;

import android.os.AsyncTask;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.lib.common.utils.Logger;
import com.aldenex.wifimaster.network.SpeedTester;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Detect internet connection speed.
 */
public class NetSpeedDetector {

    private static final String TAG = "NetSpeedDetector";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile NetSpeedDetector instance;
    private String imageUrl =
            "https://assets.example//img//sdk_draw//draw_mate_30_pro_part.png";
    private int retryCount = 0;
    private ConnectionQuality connectionQuality = ConnectionQuality.UNKNOWN;
    private ConnectionClassManager connectionClassManager;
    private DeviceBandwidthSampler bandwidthSampler;
    private ConnectionListener listener;

    public static NetSpeedDetector getInstance() {
        if (instance == null) {
            synchronized (NetSpeedDetector.class) {
                if (instance == null) {
                    instance = new NetSpeedDetector();
                }
            }
        }
        return instance;
    }

    private NetSpeedDetector() {
        this.connectionClassManager = ConnectionClassManager.getInstance();
        this.bandwidthSampler = DeviceBandwidthSampler.getInstance();
        this.listener = new ConnectionListener();
        // Registered once, since the singleton constructor runs only once per process.
        connectionClassManager.register(listener);
    }

    public void prefetchDownloadUrl() {
        SpeedTester.fetchDownloadUrl();
    }

    public double getDownloadKbps() {
        return connectionClassManager.getDownloadKBitsPerSecond();
    }

    private class ConnectionListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            connectionQuality = bandwidthState;
            Logger.debug(TAG, "mConnectionClass = " + connectionQuality.toString());
        }

    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so
     * sampling brackets the whole download.
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            bandwidthSampler.startSampling();
        }

        @Override
        protected Void doInBackground(String... url) {
            String imageUrl = url[0];
            try {
                URL url1 = new URL(imageUrl);
                URLConnection connection = url1.openConnection();
                // Disabling caches forces the bytes over the network; otherwise the sampler would
                // see little or no traffic.
                connection.setUseCaches(false);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                try {
                    // The data is discarded; only the traffic it generates matters to the sampler.
                    byte[] buffer = new byte[1024];
                    while (inputStream.read(buffer) != -1) {
                        // Read until end of stream.
                    }
                } finally {
                    inputStream.close();
                }
                Logger.error(TAG, "Download image success.");
                return null;
            } catch (IOException e) {
                Logger.error(TAG, "Error while downloading image.");
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            bandwidthSampler.stopSampling();
            // retryCount is a field of the detector and is never reset, so at most 10 retries run
            // over its lifetime, meaning 11 downloads counting the first task. Retries fetch the
            // detector's imageUrl field, not the URL passed to the first task.
            if (connectionQuality == ConnectionQuality.UNKNOWN) {
                if (retryCount < 10) {
                    retryCount += 1;
                    new ImageDownloadTask().execute(imageUrl);
                }
            }
        }

    }

}
