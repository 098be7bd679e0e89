/*
 * Holds a server-supplied switch and type code for the exit ad, built from a JSON string by parse,
 * and the two type checks compare the stored code with the constants. parse returns null for empty
 * or malformed text, so callers reading this config may get null.
 */
package app.config3;

import android.text.TextUtils;

import com.to.base.common.XorCryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitAdConfig {

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    /**
     * 开关
     */
    public boolean enabled;

    /**
     * 类型
     */
    public int type;

    public boolean isTypeFirst() {
        return TYPE_FIRST == type;
    }

    public boolean isTypeSecond() {
        return TYPE_SECOND == type;
    }

    /**
     * Returns null for null, empty or non-object text; otherwise missing fields fall back to
     * defaults instead of failing.
     */
    public static ExitAdConfig parse(String str) {
        if (TextUtils.isEmpty(str)) return null;
        try {
            JSONObject json = new JSONObject(str);
            ExitAdConfig config = new ExitAdConfig();
            // Only an exact 1 turns the ad on; a missing field or any other number leaves it off.
            config.enabled = (json.optInt(XorCryptUtils.decrypt("")) == 1);
            // A missing type defaults to 1, so it counts as TYPE_FIRST; a value such as 3 matches
            // neither type check.
            config.type = json.optInt(XorCryptUtils.decrypt(""), 1);
            return config;
        } catch (JSONException e) {
            return null;
        }
    }
}
