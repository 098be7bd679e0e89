/*
 * Parses a JSON array of orders into a list of ExchangeOrder, keeping the array order. Empty or
 * unparsable text gives null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderList {

    public List<ExchangeOrder> orders;

    public static OrderList parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            OrderList list = new OrderList();
            list.orders = new ArrayList<>();
            JSONArray json = new JSONArray(content);
            for (int i = 0; i < json.length(); i++) {
                // An element that is not a JSON object becomes a null entry, because optJSONObject
                // gives null and fromJson returns null for it.
                ExchangeOrder order = ExchangeOrder.fromJson(json.optJSONObject(i));
                list.orders.add(order);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
