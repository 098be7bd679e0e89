/*
 * Collects one ad event for SensorsTracker.trackAdEvent: a chain of setters fills a single
 * SaAdDot, and each property setter writes one fixed snake_case key into its JSONObject through
 * put. Setting the same property twice keeps the last value. build returns that same SaAdDot
 * rather than a copy, so setters called after build change the event already handed out.
 */
package com.lib.sensors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the SensorsData payload of one ad event: its event name and properties.
 */
public class SaAdDotBuilder {

    /**
     * The one event this builder fills; it is created with the builder and never replaced.
     */
    private final SaAdDot dot = new SaAdDot();

    public SaAdDotBuilder eventName(String eventName) {
        dot.eventName = eventName;
        return this;
    }

    public SaAdDotBuilder isSucceed(boolean succeed) {
        return put("is_succeed", succeed);
    }

    public SaAdDotBuilder errorDetail(String errorDetail) {
        return put("error_detail", errorDetail);
    }

    public SaAdDotBuilder adPlatform(String adPlatform) {
        return put("ad_platform", adPlatform);
    }

    public SaAdDotBuilder adId(String adId) {
        return put("ad_id", adId);
    }

    public SaAdDotBuilder adTraceId(String adTraceId) {
        return put("ad_trace_id", adTraceId);
    }

    public SaAdDotBuilder adIdThird(String adIdThird) {
        return put("ad_id_third", adIdThird);
    }

    /**
     * Takes Object so a number or a string can be passed; a NaN or infinite double makes
     * JSONObject throw, and put then leaves the property out.
     */
    public SaAdDotBuilder adPrice(Object adPrice) {
        return put("ad_price", adPrice);
    }

    public SaAdDotBuilder adIndex(Object adIndex) {
        return put("ad_index", adIndex);
    }

    public SaAdDotBuilder adPosPlan(String adPosPlan) {
        return put("ad_pos_plan", adPosPlan);
    }

    public SaAdDotBuilder adPosSceneName(String adPosSceneName) {
        return put("ad_pos_scene_name", adPosSceneName);
    }

    public SaAdDotBuilder adPosType(String adPosType) {
        return put("ad_pos_type", adPosType);
    }

    public SaAdDotBuilder posId(String posId) {
        return put("pos_id", posId);
    }

    public SaAdDot build() {
        return dot;
    }

    /**
     * A null value leaves the property out.
     */
    private SaAdDotBuilder put(String key, Object value) {
        try {
            dot.properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public static class SaAdDot {
        /**
         * Stays null when eventName is never called.
         */
        private String eventName;
        private final JSONObject properties = new JSONObject();

        public String getEventName() {
            return eventName;
        }

        public JSONObject getProperties() {
            return properties;
        }
    }
}
