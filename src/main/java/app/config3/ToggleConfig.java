/*
 * Parses two independent on/off flags from a JSON string, each true only when its value is exactly
 * 1.
 */
package app.config3;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.XorCryptUtils;

/**
 * 开关配置
 */

public class ToggleConfig {

  public boolean switchOn, switchOff;

  public static ToggleConfig parse(String config) {
    // Null or empty input returns null. Malformed JSON still returns an instance with both flags
    // false.
    if (!TextUtils.isEmpty(config)) {
      ToggleConfig toggleConfig = new ToggleConfig();

      try {
        JSONObject objRoot = new JSONObject(config);
        toggleConfig.switchOn = objRoot.optInt(XorCryptUtils.decrypt("")) == 1;
        toggleConfig.switchOff = objRoot.optInt(XorCryptUtils.decrypt("")) == 1;
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return toggleConfig;
    }

    return null;
  }

}
