/*
 * Delivers a UserInfo; this interface has no error path.
 */
package app.sdk.data;

public interface UserInfoCallback {
    void onSuccess(UserInfo userInfo);
}
