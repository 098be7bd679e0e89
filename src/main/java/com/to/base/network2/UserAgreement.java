/*
 * Reads the user's agreement status and the privacy and service agreement URLs from a JSON string.
 * parse returns null for empty input or invalid JSON and prints the exception.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAgreement {

    private int agreementStatus;
    private String remark;
    private String privacyAgreementUrl;
    private String serviceAgreementUrl;

    /**
     * Only status 1 counts as agreed. A missing "agreementStatus" reads as 0, so that user is
     * treated as not having agreed.
     */
    public boolean isAgreed() {
        return agreementStatus == 1;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public static UserAgreement parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            UserAgreement info = new UserAgreement();
            info.agreementStatus = json.optInt("agreementStatus");
            info.remark = json.optString("remark");
            info.privacyAgreementUrl = json.optString("privacyAgreementUrl");
            info.serviceAgreementUrl = json.optString("serviceAgreementUrl");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
