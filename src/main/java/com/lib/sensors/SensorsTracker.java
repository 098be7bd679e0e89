package com.lib.sensors;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends events through the SensorsData SDK. Before init the SDK's shared instance is an empty one
 * that drops them.
 */
public class SensorsTracker {

    private static final SensorsTracker instance = new SensorsTracker();

    public static SensorsTracker getInstance() {
        return instance;
    }

    /**
     * Starts the SDK with no server address, so events are kept in its local store. Every event
     * carries the app key; bulkSize events are sent together, and debug turns on the SDK's log.
     */
    public void init(Application application, String appKey, int bulkSize, boolean debug) {
        SAConfigOptions options = new SAConfigOptions("")
                .setFlushBulkSize(bulkSize)
                .enableLog(debug);
        SensorsDataAPI.startWithConfigOptions(application, options);
        JSONObject superProperties = new JSONObject();
        try {
            superProperties.put("app_key", appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
    }

    public void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    public void trackAppInstall() {
        SensorsDataAPI.sharedInstance().trackAppInstall();
    }

    public void trackAdEvent(SaAdDotBuilder.SaAdDot dot) {
        trackEvent(dot.getEventName(), dot.getProperties());
    }
}
