/*
 * Reads the splash switch, maximum count and show interval from a JSON response into the fields
 * SplashSwitchConfig inherits.
 */
package app.config3;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashSwitchConfig extends InterstitialConfig {

    public static SplashSwitchConfig parse(String respStr) {
        // Always returns an object; unparsable input leaves the inherited fields at whatever
        // values a new instance starts with.
        SplashSwitchConfig config = new SplashSwitchConfig();
        try {
            JSONObject jsonObject = new JSONObject(respStr);

            config.enabled = jsonObject.optInt("switch") == 1;
            config.maxCount = jsonObject.optInt("count");
            config.showInterval = jsonObject.optInt("interval");
        } catch (JSONException e) {
        }
        return config;
    }
}
