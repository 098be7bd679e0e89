/*
 * Turns a response body string into a CosSignResponse with nested CosCredentials. parse builds the
 * outer JSON object, reads the request id and the expiration fields, and passes the "cosSignBo"
 * object to CosCredentials.fromJson. Empty input, or text that is not a JSON object, gives null
 * instead of an exception.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CosSignResponse {

    private CosCredentials cosSignBo;
    private String requestId;
    private String expiration;
    /**
     * startTime and expiredTime are read with optInt, so an absent key leaves 0, and each value is
     * held as a 32-bit int.
     */
    private int startTime;
    private int expiredTime;

    public int getStartTime() {
        return startTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public CosCredentials getCosSignBo() {
        return cosSignBo;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public String getExpiration() {
        return expiration;
    }

    /**
     * Only the JSONObject constructor can throw here. Its JSONException is printed and turned into
     * a null return, so callers must check for null.
     */
    public static CosSignResponse parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            CosSignResponse response = new CosSignResponse();
            // When "cosSignBo" is missing or is not an object, cosSignBo stays null while the
            // other fields are still filled.
            response.setCosSignBo(CosCredentials.fromJson(json.optJSONObject("cosSignBo")));
            response.setRequestId(json.optString("requestId"));
            response.setExpiration(json.optString("expiration"));
            response.setStartTime(json.optInt("startTime"));
            response.setExpiredTime(json.optInt("expiredTime"));
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setCosSignBo(CosCredentials cosSignBo) {
        this.cosSignBo = cosSignBo;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * Holds temporary credentials. fromJson maps the JSON keys "tmpSecretId" and "tmpSecretKey"
     * onto secretId and secretKey, so the field names differ from the names in the JSON.
     */
    public static class CosCredentials {

        private String sessionToken;
        private String secretId;
        private String secretKey;

        public String getSessionToken() {
            return sessionToken;
        }

        public String getSecretId() {
            return secretId;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public void setSecretId(String secretId) {
            this.secretId = secretId;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        /**
         * Returns null for a null object, and optString turns any absent key into an empty string.
         */
        public static CosCredentials fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            CosCredentials info = new CosCredentials();
            info.setSecretId(json.optString("tmpSecretId"));
            info.setSecretKey(json.optString("tmpSecretKey"));
            info.setSessionToken(json.optString("sessionToken"));
            return info;
        }

    }

}
