package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of an award or consume call (coins, red packet, card): the account after the call, the
 * amount paid by this call, the red packet config as it now stands ("config") and the check-in
 * state ("checkInInfo"). The last two are null when absent.
 */
public class AwardResult extends AccountInfo {

    private String amount;
    private RedPacketConfig config;
    private CheckInInfo checkInInfo;

    public String getAmount() {
        return amount;
    }

    public RedPacketConfig getConfig() {
        return config;
    }

    public CheckInInfo getCheckInInfo() {
        return checkInInfo;
    }

    /**
     * Returns null for empty input or invalid JSON.
     */
    public static AwardResult parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            AwardResult result = new AwardResult();
            result.readJson(json);
            result.amount = json.optString("amount");
            result.config = RedPacketConfig.fromJson(json.optJSONObject("config"));
            result.checkInInfo = CheckInInfo.fromJson(json.optJSONObject("checkInInfo"));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
