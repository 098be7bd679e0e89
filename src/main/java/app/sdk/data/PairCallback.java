/*
 * Delivers an IntPair on success, or an error code and message.
 */
package app.sdk.data;

public interface PairCallback {
    void onSuccess(IntPair intPair);

    void onError(int code, String errorMsg);
}
