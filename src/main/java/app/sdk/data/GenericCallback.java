/*
 * Delivers a typed result on success, or an error message.
 */
package app.sdk.data;

public interface GenericCallback<T> {
    void onSuccess(T data);

    void onError(String errorMsg);
}
