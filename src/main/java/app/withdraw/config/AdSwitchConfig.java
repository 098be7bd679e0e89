/*
 * Reads two on/off flags and an interval from a JSON string, getting each key name from
 * XorCryptUtils.decrypt. An empty input or malformed JSON yields null.
 */
package app.withdraw.config;

import android.text.TextUtils;

import com.to.base.common.XorCryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSwitchConfig {
    public boolean internalSwitch;
    public int interval;
    public boolean externalSwitch;

    public static AdSwitchConfig fromJson(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            AdSwitchConfig result=new AdSwitchConfig();
            // A flag is true only when its value is exactly 1; a missing key or any other number
            // gives false.
            result.internalSwitch = jsonObject.optInt(XorCryptUtils.decrypt("")) == 1;
            result.externalSwitch = jsonObject.optInt(XorCryptUtils.decrypt("")) == 1;
            // optInt gives 0 when the key is missing or not numeric.
            result.interval = jsonObject.optInt(XorCryptUtils.decrypt(""));
            return result;
        } catch (JSONException e) {
            return null;
        }
    }
}
