package app.config3;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用外激励引导配置: the server's JSON object as given; null when the server sent none.
 */
public class ExternalRewardGuideConfig {

    public JSONObject values;

    public static ExternalRewardGuideConfig parse(String respStr) {
        if (TextUtils.isEmpty(respStr)) {
            return null;
        }
        try {
            ExternalRewardGuideConfig result = new ExternalRewardGuideConfig();
            result.values = new JSONObject(respStr);
            return result;
        } catch (JSONException e) {
        }
        return null;
    }
}
