/*
 * Parses a check-in JSON object into a flag telling whether today's check-in is done and a list of
 * check-in config items. fromJson converts each array entry through CheckInItem.fromJson and drops
 * any entry that comes back null. It then sorts the remaining items in ascending order of their
 * sort order value.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInResponse {
    public List<CheckInItem> checkInConfigList;
    public boolean checkedInToday;

    public static CheckInResponse fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            CheckInResponse response = new CheckInResponse();
            response.checkInConfigList = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(json);
            // The flag is read from the key spelled "toadyIsCheckIn"; a missing key gives false.
            response.checkedInToday = jsonObject.optBoolean("toadyIsCheckIn");
            JSONArray jsonArray = jsonObject.optJSONArray("checkInConfigList");
            for (int i = 0; i < jsonArray.length(); i++) {
                CheckInItem item = CheckInItem.fromJson(jsonArray.optJSONObject(i));
                if (item != null) {
                    response.checkInConfigList.add(item);
                }
            }
            Collections.sort(response.checkInConfigList, new Comparator<CheckInItem>() {
                @Override
                public int compare(CheckInItem o1, CheckInItem o2) {
                    // Ascending order: an item with sort order 1 comes before one with 3, since 1
                    // - 3 is negative.
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
