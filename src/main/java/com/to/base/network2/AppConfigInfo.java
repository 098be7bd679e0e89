/*
 * Parses the app config JSON (getPayAppConfigInfo): the WeChat app id and key, the consent
 * statement's switch, text and policy links, the service-suspension flag and notice, and the
 * permission switches. Flags are sent as 0/1.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigInfo {
    private String wxAppId;
    private String wxAppKey;
    private int statementSwitch;
    private String statementText;
    private String userAgreementUrl;
    private String privacyPolicyUrl;
    private boolean suspended;
    private String noticeText;
    private boolean locationPermissionRequired;
    private boolean permissionRequestAllowed;

    /**
     * The WeChat app id.
     */
    public String getConfigKey() {
        return wxAppId;
    }

    /**
     * The WeChat app key.
     */
    public String getConfigToken() {
        return wxAppKey;
    }

    /**
     * -1 when the key is absent, so callers fall back to their own rule.
     */
    public int getStatementSwitch() {
        return statementSwitch;
    }

    public String getStatementText() {
        return statementText;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public boolean isLocationPermissionRequired() {
        return locationPermissionRequired;
    }

    public boolean isPermissionRequestAllowed() {
        return permissionRequestAllowed;
    }

    /**
     * Returns null for empty input or invalid JSON.
     */
    public static AppConfigInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            AppConfigInfo info = new AppConfigInfo();
            info.wxAppId = jsonObject.optString("wxAppId");
            info.wxAppKey = jsonObject.optString("wxAppKey");
            info.statementSwitch = jsonObject.optInt("statementSwitch", -1);
            info.statementText = jsonObject.optString("statementText");
            info.userAgreementUrl = jsonObject.optString("userAgreementUrl");
            info.privacyPolicyUrl = jsonObject.optString("privacyPolicyUrl");
            info.suspended = jsonObject.optInt("suspended") == 1;
            info.noticeText = jsonObject.optString("noticeText");
            info.locationPermissionRequired = jsonObject.optInt("locationPermission") == 1;
            info.permissionRequestAllowed = jsonObject.optInt("permissionRequest") == 1;
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
