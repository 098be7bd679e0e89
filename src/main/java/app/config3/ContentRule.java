/*
 * Parses a JSON response into one filtering rule made of a keyword list, two text fields and three
 * on/off flags, and answers whether a value lies outside that keyword list. Every JSON key is
 * produced at run time by XorCryptUtils.decrypt rather than written as plain text.
 */
package app.config3;

import android.text.TextUtils;

import com.to.base.common.XorCryptUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容过滤规则
 */
public class ContentRule {

    // 以 | 分隔的列表
    public List<String> keywords;
    public String tag;
    public String description;

    public boolean forceShow;
    public boolean skipOnLoad;
    public boolean reportOnly;

    /**
     * Returns null for an empty string or text that is not a JSON object.
     */
    public static ContentRule parse(String respStr) {
        if (TextUtils.isEmpty(respStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(respStr);

            ContentRule attempt = new ContentRule();

            String keywords = jsonObject.optString(XorCryptUtils.decrypt(""));
            if (!TextUtils.isEmpty(keywords)) {
                // split takes a regex, so the bar is escaped; "a|b|" gives [a, b] because trailing
                // empty parts are dropped, and the resulting list is fixed-size.
                attempt.keywords = Arrays.asList(keywords.split("\\|"));
            }

            attempt.tag = jsonObject.optString(XorCryptUtils.decrypt(""));
            attempt.description = jsonObject.optString(XorCryptUtils.decrypt(""));

            // Each flag is true only when its value is exactly 1; a missing key reads as 0 and so
            // as false.
            attempt.forceShow = jsonObject.optInt(XorCryptUtils.decrypt("")) == 1;
            attempt.skipOnLoad = jsonObject.optInt(XorCryptUtils.decrypt("")) == 1;
            attempt.reportOnly = jsonObject.optInt(XorCryptUtils.decrypt("")) == 1;

            return attempt;
        } catch (JSONException e) {
        }
        return null;
    }

    public boolean isAllowed(String value) {
        // With keywords [a, b], isAllowed("c") is true and isAllowed("a") is false; with no
        // keyword list every value is refused.
        return keywords != null ? !keywords.contains(value) : false;
    }
}
