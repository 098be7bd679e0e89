/*
 * Delivers a UserInfo on success, or an error message on failure.
 */
package app.sdk.data;

public interface UserDataCallback {
    void onSuccess(UserInfo userWithdrawData);
    void onError(String errorMsg);
}
