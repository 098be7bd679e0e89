/*
 * Keeps two static feature flags loaded from a JSON response; both getters report false until load
 * has run and whenever a flag was not exactly 1.
 */
package app.config3;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardAdConfig {

    private static Flags config = null;

    public static boolean isOutVideoEnabled() {
        return config != null && config.outVideo;
    }

    public static boolean isRewardAdEnabled() {
        return config != null && config.funcUseRewardAd;
    }

    private static class Flags {

        public boolean outVideo;
        public boolean funcUseRewardAd;
    }

    public static void load(String respStr) {
        // The holder is replaced before parsing, so a failed parse still leaves a non-null config
        // with both flags false, discarding any earlier values.
        config = new Flags();
        try {
            JSONObject jsonObject = new JSONObject(respStr);

            config.funcUseRewardAd = (jsonObject.optInt("funcUseRewardAd") == 1);
            config.outVideo = (jsonObject.optInt("outVideo") == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
