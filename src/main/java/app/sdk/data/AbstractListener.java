/*
 * Progress listener: start, progress in MB and percent, error; overriding onComplete is optional.
 */
package app.sdk.data;

public abstract class AbstractListener {
    abstract public void onStart();
    public void onComplete() {}
    abstract public void onProgress(float currentMB, int percent);
    abstract public void onError(String errorMsg);
}
