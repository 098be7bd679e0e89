/*
 * Parses a check-in JSON object into a flag telling whether today's check-in is done and a list of
 * check-in config items. fromJson converts each array entry through CheckInDay.fromJson and drops
 * any entry that comes back null. It then sorts the remaining items in ascending order of their
 * day number.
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
    public List<CheckInDay> checkInConfigList;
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
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                CheckInDay item = CheckInDay.fromJson(jsonArray.optJSONObject(i));
                if (item != null) {
                    response.checkInConfigList.add(item);
                }
            }
            Collections.sort(response.checkInConfigList, new Comparator<CheckInDay>() {
                @Override
                public int compare(CheckInDay o1, CheckInDay o2) {
                    // Ascending order: day 1 comes before day 3, since 1
                    // - 3 is negative.
                    return o1.getDay() - o2.getDay();
                }
            });
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
