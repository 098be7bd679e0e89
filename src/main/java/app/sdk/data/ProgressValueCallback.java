package app.sdk.data;

/**
 * Reports the current step and the target cash, or an error message.
 */
public interface ProgressValueCallback {
    void onProgress(int currentStep, float targetCash);
    void onError(String errorMsg);
}
