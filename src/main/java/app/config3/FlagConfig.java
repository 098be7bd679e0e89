/*
 * Reads two on/off switches and one integer from a JSON response whose keys come from
 * XorCryptUtils.decrypt, returning null for empty or unparsable input.
 */
package app.config3;

import android.text.TextUtils;

import com.to.base.common.XorCryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagConfig {

    public boolean primarySwitch;
    public boolean secondarySwitch;
    public int value;

    public static FlagConfig parse(String respStr) {
        if (TextUtils.isEmpty(respStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(respStr);
            FlagConfig result = new FlagConfig();

            // A switch is on only for the exact value 1; missing keys read as 0, so both switches
            // default to off and value to 0.
            result.primarySwitch = jsonObject.optInt(XorCryptUtils.decrypt("")) == 1;
            result.secondarySwitch = jsonObject.optInt(XorCryptUtils.decrypt("")) == 1;

            result.value = jsonObject.optInt(XorCryptUtils.decrypt(""));
            return result;
        } catch (JSONException e) {
        }
        return null;
    }
}
