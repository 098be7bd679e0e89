/*
 * Describes a splash screen's look and timing: logo, background, progress-bar and no-ad layout
 * resources, plus a no-ad timeout. It also says whether ads are skipped and offers a callback for
 * advancing onward.
 */
package app.splash;

public interface SplashConfig {

    /**
     * 是否不展示闪屏广告
     */
    boolean isNoSplashAd();

    /**
     * 无广告时使用的布局资源ID
     */
    int getNoAdLayoutResId();

    /**
     * 获取Logo的资源ID
     */
    int getLogoResId();

    /**
     * 获取背景图片的ResId
     */
    int getBgImgResId();

    /**
     * 获取闪屏倒计时的ProgressBar的 resId
     */
    int getProgressResId();

    /**
     * 获取无广告时的超时时长
     */
    int getNoAdTimeOutInterval();

    /**
     * 进入到下个页面
     */
    void onGoNext();
}
