/*
 * A single callback that signals splash handling has finished.
 */
package app.splash;

public interface SplashFinishListener {

    /**
     * 闪屏处理完毕
     */
    void onSplashDone();
}
