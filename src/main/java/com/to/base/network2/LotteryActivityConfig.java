package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lottery activity config (draw/getConfig): the activity's id, which the draw/* calls take,
 * and its image, which the app preloads.
 */
public class LotteryActivityConfig {

    private int id;
    private String imageUrl;

    public int getId() {
        return id;
    }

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
            config.id = json.optInt("id");
            config.imageUrl = json.optString("imageUrl");
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
