package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The daily incomes of a reply whose data is a JSON array of income objects, in the order sent.
 */
public class DailyIncomeList {

    public List<DailyIncome> items;

    /**
     * Returns null on empty or malformed input. Elements that are not objects are skipped.
     */
    public static DailyIncomeList parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONArray json = new JSONArray(content);
            DailyIncomeList result = new DailyIncomeList();
            result.items = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                DailyIncome income = DailyIncome.fromJson(json.optJSONObject(i));
                if (income != null) {
                    result.items.add(income);
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
