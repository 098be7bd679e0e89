/*
 * Reads one on/off switch, keyed by a string from XorCryptUtils.decrypt, returning null for empty
 * or unparsable input.
 */
package app.config3;

import android.text.TextUtils;

import com.to.base.common.XorCryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig2 {

    public boolean enabled;

    public static SwitchConfig2 parse(String respStr) {
        if (TextUtils.isEmpty(respStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(respStr);
            SwitchConfig2 result = new SwitchConfig2();
            // On only for the exact value 1; a missing key reads as 0, so off.
            result.enabled = jsonObject.optInt(XorCryptUtils.decrypt("")) == 1;
            return result;
        } catch (JSONException e) {
        }
        return null;
    }
}
