package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The red packet trigger config (getAdsRedpacketConfig): how many times it has triggered, the
 * on/off switch (1 = on) for each of the first five triggers, the trigger probability in percent
 * after that, and the least interval between packets with its toast text (a format with one %s
 * for the seconds left).
 */
public class RedPacketConfig {

    private int triggerCount;
    private int firstTriggerSwitch;
    private int secondTriggerSwitch;
    private int thirdTriggerSwitch;
    private int fourthTriggerSwitch;
    private int fifthTriggerSwitch;
    private int triggerProbability;
    private long intervalSeconds;
    private String intervalToast;

    public int getTriggerCount() {
        return triggerCount;
    }

    public int getFirstTriggerSwitch() {
        return firstTriggerSwitch;
    }

    public int getSecondTriggerSwitch() {
        return secondTriggerSwitch;
    }

    public int getThirdTriggerSwitch() {
        return thirdTriggerSwitch;
    }

    public int getFourthTriggerSwitch() {
        return fourthTriggerSwitch;
    }

    public int getFifthTriggerSwitch() {
        return fifthTriggerSwitch;
    }

    public int getTriggerProbability() {
        return triggerProbability;
    }

    public long getIntervalSeconds() {
        return intervalSeconds;
    }

    public String getIntervalToast() {
        return intervalToast;
    }

    /**
     * Takes over the values of the config an award reply carries; a null config changes nothing.
     */
    public void update(RedPacketConfig config) {
        if (config == null) {
            return;
        }
        triggerCount = config.triggerCount;
        firstTriggerSwitch = config.firstTriggerSwitch;
        secondTriggerSwitch = config.secondTriggerSwitch;
        thirdTriggerSwitch = config.thirdTriggerSwitch;
        fourthTriggerSwitch = config.fourthTriggerSwitch;
        fifthTriggerSwitch = config.fifthTriggerSwitch;
        triggerProbability = config.triggerProbability;
        intervalSeconds = config.intervalSeconds;
        intervalToast = config.intervalToast;
    }

    /**
     * Null in gives null out; absent keys give 0 or "".
     */
    public static RedPacketConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        RedPacketConfig config = new RedPacketConfig();
        config.triggerCount = json.optInt("triggerCount");
        config.firstTriggerSwitch = json.optInt("firstTriggerSwitch");
        config.secondTriggerSwitch = json.optInt("secondTriggerSwitch");
        config.thirdTriggerSwitch = json.optInt("thirdTriggerSwitch");
        config.fourthTriggerSwitch = json.optInt("fourthTriggerSwitch");
        config.fifthTriggerSwitch = json.optInt("fifthTriggerSwitch");
        config.triggerProbability = json.optInt("triggerProbability");
        config.intervalSeconds = json.optLong("intervalSeconds");
        config.intervalToast = json.optString("intervalToast");
        return config;
    }

    /**
     * Returns null for empty input or invalid JSON.
     */
    public static RedPacketConfig parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
