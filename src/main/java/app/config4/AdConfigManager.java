/*
 * Serves ad settings for each code from a 20-entry in-memory cache, backed by a shared-preferences
 * store that holds one JSON array string per code. A lookup parses the stored array into
 * NetworkResponse entries. It may follow a redirect to another code named in the first item, and
 * it caches any non-empty result. The value getters pick the first entry of a given type.
 * refreshAdConfig replaces the whole store with the server's key/value JSON and wipes the cache
 * and flags, so later lookups reparse the new data; a failed fetch lets lookups that find nothing
 * retry at most once a minute.
 */
package app.config4;

import android.text.TextUtils;
import android.util.LruCache;

import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.base.network2.NetworkResponse;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {
    public static final String TAG = "AdConfigHelper";

    /**
     * With the default LruCache sizing each entry counts as one, so at most 20 codes stay parsed;
     * an evicted code is simply reparsed from the store on its next lookup.
     */
    private LruCache<String, LinkedList<NetworkResponse>> configCache = new LruCache<String, LinkedList<NetworkResponse>>(20);

    /**
     * Per code, true when the list came from the code named in the first item's "b5" field and
     * false when it was parsed from the code's own array; a code that was never parsed has no
     * entry.
     */
    private Map<String, Boolean> loadedFlags = new HashMap<>();
    private long lastRefreshTime;
    /**
     * Set when a fetch fails and cleared by a successful parse; it gates the retry in
     * refreshIfStale.
     */
    private boolean needsRefresh;
    private boolean dataLoaded;
    /**
     * After an exchanged fetch has been applied, later non-exchanged results are ignored, so they
     * cannot overwrite it.
     */
    private boolean payPlanSceneApplied;

    public static AdConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public String getValueType1(String key) {
        return findValue(key, "1");
    }
    public String getValueType2(String key) {
        return findValue(key, "2");
    }

    public String getValueType3(String key) {
        return findValue(key, "3");
    }

    /**
     * Runs a lookup first so the flag can exist; an absent flag (empty code, nothing stored, bad
     * JSON) reads as false.
     */
    public boolean isEnabled(String code) {
        if (!loadedFlags.containsKey(code)) {
            getAdConfigList(code);
        }

        Boolean flag = loadedFlags.get(code);
        return flag != null ? flag : false;
    }

    /**
     * Returns the value of the first entry whose type equals queryType, or "" when there is no
     * list or no such type; e.g. entries of types "2" then "1" with query "1" give the second
     * entry's value.
     */
    private String findValue(String code, String queryType) {
        LinkedList<NetworkResponse> adConfigList = getAdConfigList(code);
        if (adConfigList != null) {
            for (NetworkResponse adConfig : adConfigList) {
                if (adConfig != null && queryType.equals(adConfig.getType()))
                    return adConfig.getValue();
            }
        }
        return "";
    }

    /**
     * Returns null when the code is empty, nothing is stored, the array is empty or the JSON fails
     * to parse. If every item fails to convert, the result is an empty list, which is neither
     * cached nor a trigger for a refresh.
     */
    public LinkedList<NetworkResponse> getAdConfigList(String code) {
        LinkedList<NetworkResponse> adConfigList = null;
        if (!TextUtils.isEmpty(code)) {
            adConfigList = configCache.get(code);
            if (adConfigList == null) {
                String strGroup = SpHelper.getInstance("sp_name_tosdk_ad_config")
                        .getString(code);
                if (!TextUtils.isEmpty(strGroup)) {
                    try {
                        JSONArray jsArrayGroup = new JSONArray(strGroup);
                        int groupLen = jsArrayGroup.length();
                        if (groupLen > 0) {
                            JSONObject firstGroupItem = jsArrayGroup.getJSONObject(0);
                            String doubleCode = firstGroupItem.optString("b5");
                            // "b5" may name another code, and the literal "null" counts as empty;
                            // the redirected lookup goes through the same cache and store.
                            if (!TextUtils.isEmpty(doubleCode) && !"null".equals(doubleCode)) {
                                adConfigList = getAdConfigList(doubleCode);
                            }
                            // The redirect is used only if it produced entries; otherwise this
                            // code's own items are parsed.
                            if (adConfigList == null || adConfigList.isEmpty()) {
                                loadedFlags.put(code, false);
                                adConfigList = new LinkedList<NetworkResponse>();
                                for (int i = 0; i < groupLen; i++) {
                                    JSONObject jsGroupItem = jsArrayGroup.getJSONObject(i);
                                    if (jsGroupItem != null) {
                                        NetworkResponse groupItemInfo = NetworkResponse.fromJson(jsGroupItem);
                                        if (groupItemInfo != null)
                                            adConfigList.add(groupItemInfo);
                                    }
                                }
                            } else {
                                loadedFlags.put(code, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (adConfigList != null && !adConfigList.isEmpty()) {
                    configCache.put(code, adConfigList);
                }
            }

        }
        //没有获取到配置信息，就请求
        if (adConfigList == null) {
            // Only a null result asks for a refetch, and refreshIfStale acts only after a failed
            // fetch.
            refreshIfStale();
        }
        if (Logger.isEnabled()) {
            if (adConfigList == null) {
                Logger.debug("ToSdk", TAG, "getAdConfigList", code, "no matching AdConfigList");
            } else {
                Logger.debug("ToSdk", TAG, "getAdConfigList", code, adConfigList.toString());
            }
        }

        return adConfigList;
    }

    static class InstanceHolder {
        private static final AdConfigManager INSTANCE = new AdConfigManager();
    }

    public void refreshAdConfig(final boolean isExchanged) {
        // Stamped before the request, so retries are spaced from the attempt, not from the
        // response.
        lastRefreshTime = System.currentTimeMillis();
        UserApi.getPayPlanScene(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String result) {
                if (!TextUtils.isEmpty(result)) {
                    Logger.debug(TAG, "getPayPlanScene", isExchanged, payPlanSceneApplied);
                    if (!isExchanged && payPlanSceneApplied) {
                        return;
                    }
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // A result that is not a JSON object has already returned above, leaving
                    // needsRefresh and the stored data as they were.
                    needsRefresh = false;
                    SpHelper spHelper = SpHelper.getInstance("sp_name_tosdk_ad_config");
                    // Store, cache and flags are cleared together, so no parsed list or flag
                    // outlives the data it came from.
                    spHelper.clear();
                    configCache.evictAll();
                    loadedFlags.clear();

                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Each top-level value is stored in string form, which getAdConfigList
                        // later parses as a JSON array.
                        spHelper.putString(key, jsonObject.optString(key));
                    }

                    dataLoaded = true;
                    if (isExchanged) {
                        payPlanSceneApplied = true;
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                needsRefresh = true;
            }
        });
    }

    private void refreshIfStale() {
        if (needsRefresh) {
            long now = System.currentTimeMillis();
            // E.g. after a failed fetch at 0 s, a miss at 30 s does nothing and a miss at 61 s
            // refetches.
            if (now - lastRefreshTime > 60 * 1000) {
                refreshAdConfig(false);
            }
        }
    }
}
