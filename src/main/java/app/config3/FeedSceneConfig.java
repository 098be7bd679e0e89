/*
 * Reads two scene identifier strings from a JSON response, returning null for empty or unparsable
 * input.
 */
package app.config3;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告场景配置信息
 */
public class FeedSceneConfig {

    public String baiduFeedsId;
    public String lockerNativeAdSceneId;

    public static FeedSceneConfig parse(String respStr) {
        if (TextUtils.isEmpty(respStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(respStr);
            FeedSceneConfig result = new FeedSceneConfig();
            // optString gives an empty string for a missing key, so after a successful parse
            // neither field is null.
            result.baiduFeedsId = jsonObject.optString("baiduFeedsId");
            result.lockerNativeAdSceneId = jsonObject.optString("lockerNativeAdSceneId");
            return result;
        } catch (JSONException e) {
        }
        return null;
    }
}
