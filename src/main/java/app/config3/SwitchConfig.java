/*
 * Builds a SwitchConfig from the keys "switch", "interval" and "count" into inherited fields.
 * Missing keys give 0 or false, and malformed JSON returns a default instance.
 */
package app.config3;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig extends InterstitialConfig {

  public static SwitchConfig parseSwitch(String json) {
    SwitchConfig config = new SwitchConfig();

    try {
      JSONObject objRoot = new JSONObject(json);
      config.enabled = objRoot.optInt("switch") == 1;
      config.showInterval = objRoot.optInt("interval");
      config.maxCount = objRoot.optInt("count");
    } catch (JSONException ignored) {}

    return config;
  }

}
