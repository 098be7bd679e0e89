package com.to.base.network2;

import org.json.JSONObject;

/**
 * One ad source of an ad config group as the server sends it (AdConfigManager caches the groups
 * per code): its name, platform, type and ids, the placement ids for the first day and after it,
 * and the type/value pair that AdConfigManager.findValue looks up. Every field is the string of
 * the key of the same name, "" when absent.
 */
public class NetworkResponse {

    private String name;
    private String type;
    private String value;
    private String platform;
    private String platformId;
    private String placementId;
    private String sdkVersion;
    private String adId;
    private String adTitle;
    private String adSource;
    private String adType;
    private String adUnitId;
    private String fallbackId;
    private String firstInitTitle;
    private String defaultTitle;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getFallbackId() {
        return fallbackId;
    }

    public String getFirstInitTitle() {
        return firstInitTitle;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    /**
     * Null in gives null out.
     */
    public static NetworkResponse fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        NetworkResponse response = new NetworkResponse();
        response.name = json.optString("name");
        response.type = json.optString("type");
        response.value = json.optString("value");
        response.platform = json.optString("platform");
        response.platformId = json.optString("platformId");
        response.placementId = json.optString("placementId");
        response.sdkVersion = json.optString("sdkVersion");
        response.adId = json.optString("adId");
        response.adTitle = json.optString("adTitle");
        response.adSource = json.optString("adSource");
        response.adType = json.optString("adType");
        response.adUnitId = json.optString("adUnitId");
        response.fallbackId = json.optString("fallbackId");
        response.firstInitTitle = json.optString("firstInitTitle");
        response.defaultTitle = json.optString("defaultTitle");
        return response;
    }
}
