/*
 * Reads two optional integer lists, "internal" and "external", from a JSON response.
 */
package app.config3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceIds {

    public List<Integer> internalIds;
    public List<Integer> externalIds;

    public static SourceIds parse(String respStr) {
        // Always returns an object, never null: unparsable input leaves both lists null, and a
        // missing key leaves only that list null.
        SourceIds sourceIds = new SourceIds();
        try {
            JSONObject jsonObject = new JSONObject(respStr);

            JSONArray internal = jsonObject.optJSONArray("internal");
            if (internal != null) {
                sourceIds.internalIds = new ArrayList<>();
                for (int i = 0; i < internal.length(); i++) {
                    // optInt turns an element that is not a number into 0, so the list length
                    // always matches the JSON array length.
                    sourceIds.internalIds.add(internal.optInt(i));
                }
            }
            JSONArray external = jsonObject.optJSONArray("external");
            if (external != null) {
                sourceIds.externalIds = new ArrayList<>();
                for (int i = 0; i < external.length(); i++) {
                    sourceIds.externalIds.add(external.optInt(i));
                }
            }
        } catch (JSONException e) {
        }
        return sourceIds;
    }
}
