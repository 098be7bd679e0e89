/*
 * Parses an agreement-status JSON object into a read-only holder of a remark, two agreement URLs
 * and an agreed flag.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementInfo {
    private int agreementStatus;
    private String remark;
    private String privacyAgreementUrl;
    private String serviceAgreementUrl;

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public boolean isAgreed() {
        // Only status 1 counts as agreed; any other number, including the 0 left by a missing key,
        // reads as not agreed.
        return agreementStatus == 1;
    }

    /**
     * Returns null for empty input or invalid JSON; absent keys give 0 or an empty string instead
     * of failing.
     */
    public static AgreementInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            AgreementInfo info = new AgreementInfo();
            info.agreementStatus = jsonObject.optInt("agreementStatus");
            info.remark = jsonObject.optString("remark");
            info.privacyAgreementUrl = jsonObject.optString("privacyAgreementUrl");
            info.serviceAgreementUrl = jsonObject.optString("serviceAgreementUrl");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
