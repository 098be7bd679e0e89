/*
 * Turns the signed-in user's JSON into an object and back into JSON text for a cache. parse fills
 * seven strings and builds the nested account and check-in objects through their fromJson methods.
 * serialize writes the same keys that parse reads and leaves out any nested object that is null.
 * setAccount is the only setter; parse sets every other field.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user as getSysUserInfo returns it: ids, WeChat profile (nickname, avatar, open
 * id), token and phone, the account ("account") and the check-in state ("checkInInfo").
 * serialize writes the same JSON that parse reads, for the local cache.
 */
public class UserInfo {

    private String userId;
    private String accountId;
    private String nickname;
    private String avatarUrl;
    private String openId;
    private String token;
    private String phone;
    private AccountInfo account;
    private CheckInInfo checkInInfo;

    public String getUserId() {
        return userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    public CheckInInfo getCheckInInfo() {
        return checkInInfo;
    }

    /**
     * Returns null for empty input or invalid JSON. Absent strings become "", an absent account or
     * check-in object stays null.
     */
    public static UserInfo parse(String data) {
        // TextUtils.isEmpty is true for null as well as "", so both give null.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            UserInfo info = new UserInfo();
            info.userId = json.optString("userId");
            info.accountId = json.optString("accountId");
            info.nickname = json.optString("nickname");
            info.avatarUrl = json.optString("avatarUrl");
            info.openId = json.optString("openId");
            info.token = json.optString("token");
            info.phone = json.optString("phone");
            info.account = AccountInfo.fromJson(json.optJSONObject("account"));
            // optJSONObject gives null when the key is absent or holds no object, and
            // CheckInInfo.fromJson turns that null into a null field.
            info.checkInInfo = CheckInInfo.fromJson(json.optJSONObject("checkInInfo"));
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String serialize() {
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null string is left out here
            // and parse reads it back as "".
            json.put("userId", userId);
            json.put("accountId", accountId);
            json.put("nickname", nickname);
            json.put("avatarUrl", avatarUrl);
            json.put("openId", openId);
            json.put("token", token);
            json.put("phone", phone);
            // An absent key is what parse turns back into a null nested object, so skipping null
            // here keeps the two methods in step.
            if (account != null) {
                json.put("account", account.toJson());
            }
            if (checkInInfo != null) {
                json.put("checkInInfo", checkInInfo.toJson());
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // The empty result on a JSONException is what parse maps back to null.
            return "";
        }
    }
}
