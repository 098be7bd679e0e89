package app.sdk.data;

/**
 * Supplied by the host app to drive the splash screen. onGoNext moves on to the next page.
 */
public interface SplashConfig {
    /**
     * 闪屏背景图资源
     * @return R.drawable.id
     */
    int getBgImgResId();

    /**
     * logo图资源
     * @return R.drawable.id
     */
    int getLogoResId();
    /**
     * 进度条资源
     * @return R.drawable.id
     */
    int getProgressResId();

    /**
     * 是否跳过开屏广告
     * @return true:跳过广告 false:不跳过
     */
    boolean isNoSplashAd();
    /**
     * 无广告时的超时时间间隔
     * @return time
     */
    int getNoAdTimeOutInterval();

    //进入下一个页面
    void onGoNext();

    /**
     * 无广告时的布局资源
     * @return R.layout.layout_id
     */
    int getNoAdLayoutResId();
}
