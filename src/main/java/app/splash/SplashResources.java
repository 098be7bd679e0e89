/*
 * Static resource ids read by InternalSplashActivity.initViews. A value of 0 leaves the matching
 * view unchanged.
 */
package app.splash;

public class SplashResources {

    /*
     *   闪屏倒计时进度条的Drawable资源ID
     */
    public static int logoResId;

    /*
     *   背景图资源ID
     */
    public static int bgImgResId;
}
