/*
 * Plain holder for interstitial ad settings, with an on flag, a gap between shows and a show cap,
 * and no logic of its own.
 */
package app.config3;

public class InterstitialConfig {
    public boolean enabled;
    public int showInterval;// 展示间隔
    public int maxCount;// 最大展示条数
}
