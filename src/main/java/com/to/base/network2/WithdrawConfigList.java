package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The withdraw tiers of a config-list reply (getWithdrawConfigList, listPayWithdrawConfigList and
 * the check-in tiers), whose data is a JSON array of tier objects.
 */
public class WithdrawConfigList {

    public List<WithdrawConfigBean> list;

    /**
     * Returns null on empty or malformed input. Elements that are not objects are skipped.
     */
    public static WithdrawConfigList parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONArray json = new JSONArray(content);
            WithdrawConfigList result = new WithdrawConfigList();
            result.list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                WithdrawConfigBean bean = WithdrawConfigBean.fromJson(json.optJSONObject(i));
                if (bean != null) {
                    result.list.add(bean);
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
