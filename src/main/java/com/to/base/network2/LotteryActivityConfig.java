package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lottery activity config (draw/getConfig); the app preloads its image.
 */
public class LotteryActivityConfig {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns null for empty input or invalid JSON.
     */
    public static LotteryActivityConfig parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            LotteryActivityConfig config = new LotteryActivityConfig();
            config.imageUrl = json.optString("imageUrl");
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
