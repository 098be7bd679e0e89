/*
 * Parses a JSON object string into two integer lists taken from its "internal" and "external"
 * arrays.
 */
package app.withdraw.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdIdConfig {
    /**
     * 内部id列表
     */
    public List<Integer> internalIds;
    /**
     * 外部id列表
     */
    public List<Integer> externalIds;

    /**
     * Returns a non-null object whenever the JSONObject constructor succeeds or throws
     * JSONException. A missing key leaves that list null. optInt turns entries that are not
     * numbers into 0, e.g. [5, "x"] gives [5, 0].
     */
    public static  AdIdConfig fromJson(String response) {
        AdIdConfig result=new AdIdConfig();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray internalArray = jsonObject.optJSONArray("internal");
            if (internalArray != null) {
                result.internalIds = new ArrayList<>();
                for (int i = 0; i < internalArray.length(); i++) {
                    result.internalIds.add(internalArray.optInt(i));
                }
            }
            JSONArray externalArray = jsonObject.optJSONArray("external");
            if (externalArray != null) {
                result.externalIds = new ArrayList<>();
                for (int i = 0; i < externalArray.length(); i++) {
                    result.externalIds.add(externalArray.optInt(i));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON returns the object with both lists still null.
            return result;
        }
        return result;
    }
}
