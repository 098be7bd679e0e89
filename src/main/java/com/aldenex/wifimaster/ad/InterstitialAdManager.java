/*
 * Decides whether to preload and show an interstitial ad from the main tabs, and persists the
 * state those decisions need in the "cleaner_cache" preferences. Both preloadAd and showAd apply
 * the same gates in order: first-entry flag, remote switch, then today's show count. showAd also
 * requires a minimum gap since the last show. Once every gate passes, showAd loads an ad and shows
 * it as soon as it arrives. The show callback records the time and raises the daily count, and the
 * close callback preloads the next ad for the same tab.
 */
package com.aldenex.wifimaster.ad;

import android.app.Activity;

import com.lib.common.utils.DateUtils;
import com.lib.common.utils.Logger;
import com.to.base.common.SpHelper;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.ve.widget.TabLayout;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.interstitial.DefaultInterstitialListener;
import ad.interstitial.InterstitialAd;
import app.config3.SdkConfig2;
import analytics.umeng.UmengEventBuilder;

public class InterstitialAdManager {

    private static final String TAG = "InterstitialAdManager";
    private final Activity activity;
    private final SpHelper prefs;
    /**
     * Read once per instance, before the stored flag is cleared, so a manager built on the very
     * first entry stays silent for its whole life.
     */
    private final boolean firstEnter;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        prefs = SpHelper.getInstance("cleaner_cache");
        //保存 首次进入主界面的标识，只有打開兩次及以上才去请求广告和弹窗广告
        firstEnter = prefs.getBoolean("sp_key_first_enter_main", true);
        if (firstEnter) {
            // Cleared at once so any later construction reads false and may serve ads.
            prefs.putBoolean("sp_key_first_enter_main", false);
        }
        // Runs after firstEnter is assigned because preloadAd reads it; on first entry this call
        // returns early.
        preloadAd(AppSaPage.WIFI_TAB);
    }

    /**
     * Returns the stored count only if the stored day string matches today, ignoring case.
     * Otherwise it zeroes the count and stores today, so the first check on a new day starts from
     * 0. This side effect is also what stamps the day that recordAdShown's counter belongs to.
     */
    private int getTodayShowTimes() {
        String todayStr = DateUtils.getTodayString();
        String lastDayStr = prefs.getString("sp_key_interstitial_ad_today_str");
        if (todayStr.equalsIgnoreCase(lastDayStr)) {
            return prefs.getInt("sp_key_interstitial_ad_show_times");
        } else {
            prefs.putInt("sp_key_interstitial_ad_show_times", 0);
            prefs.putString("sp_key_interstitial_ad_today_str", todayStr);
            return 0;
        }
    }

    /**
     * Indexes matching no known tab give null, which callers turn into an empty subtitle.
     */
    private AppSaPage tabToPage(int tabIndex) {
        if(TabLayout.wifiTabIndex == tabIndex){
            return AppSaPage.WIFI_TAB;
        }else if(TabLayout.feedsTabIndex == tabIndex){
            return AppSaPage.FEEDS_TAB;
        }else if(TabLayout.videoTabIndex == tabIndex){
            return AppSaPage.VIDEO_TAB;
        }else if(TabLayout.mineTabIndex == tabIndex){
            return AppSaPage.MINE_TAB;
        }
        return null;
    }

    public void preloadAd(AppSaPage page) {
        if (firstEnter) {
            Logger.debug(TAG, "首次进入主页，不加载插屏广告");
            return;
        }

        if (!SdkConfig2.isInterstitialAdEnabled()) {
            Logger.debug(TAG, "配置为关，不加载插屏广告");
            return;
        }

        // With a max count of 3, a stored count of 3 already skips the preload.
        if (getTodayShowTimes() >= SdkConfig2.getInterstitialMaxCount()) {
            Logger.debug(TAG, "插屏广告今天弹出已达到次数，不加载插屏广告");
            return;
        }

        Logger.debug(TAG, "开始加载插屏广告");
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setSourceId(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneId())
                .setTitle(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneDesc())
                .setSlotId("主动打开")
                .setSubtitle(page != null ? page.getPageTitle() : "")
                .build();
        ToAdManager.getInstance().preloadInterstitialAd(activity, adRequest);
    }

    private void reportAdShow(int tabIndex) {
        UmengEventBuilder.of("insert_photo_ad_show")
                .addParam("from", String.valueOf(tabIndex))
                .upload();
    }

    private long getLastShowTime() {
        return prefs.getLong("sp_key_interstitial_ad_show_time");
    }

    /**
     * Returns true as soon as the gates pass and a load starts, not when the ad appears. The count
     * and time only change in onAdShow, so a failed load uses no quota even though true was
     * returned.
     */
    public boolean showAd(final int tabIndex) {
        Logger.debug(TAG, "开关：" + SdkConfig2.isInterstitialAdEnabled(), "次数：" + SdkConfig2.getInterstitialMaxCount(), "间隔：" + SdkConfig2.getInterstitialShowInterval());
        if (firstEnter) {
            Logger.debug(TAG, "首次进入主页，不展示插屏广告");
            return false;
        }

        if (!SdkConfig2.isInterstitialAdEnabled()) {
            Logger.debug(TAG, "配置为关，不弹出插屏广告");
            return false;
        }

        if (getTodayShowTimes() >= SdkConfig2.getInterstitialMaxCount()) {
            Logger.debug(TAG, "插屏广告今天弹出已达到次数");
            return false;
        }

        // 间隔以分钟配置
        if (System.currentTimeMillis() - getLastShowTime() > SdkConfig2.getInterstitialShowInterval() * 60 * 1000) {
            // Reached only when more than the configured minutes have passed since the last show.
            // With 5 minutes, the gap must exceed 300000 ms, and an exactly equal gap fails.
            Logger.debug(TAG, "插屏广告通过所有条件判断");
            AppSaPage page = tabToPage(tabIndex);
            AdRequest adRequest = new AdRequest.AdRequestBuilder()
                    .setSourceId(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneId())
                    .setTitle(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneDesc())
                    .setSlotId("主动打开")
                    .setSubtitle(page != null ? page.getPageTitle() : "")
                    .build();
            ToAdManager.getInstance().loadAdWithBid(activity, adRequest, new DefaultInterstitialListener() {
                @Override
                public void onAdShow(AdInfoReport adInfoReport) {
                    super.onAdShow(adInfoReport);
                    // Counting here rather than at load time means only ads that actually
                    // displayed reach the daily limit.
                    recordAdShown();
                    reportAdShow(tabIndex);
                }

                @Override
                public void onAdClose(AdInfoReport adInfoReport) {
                    super.onAdClose(adInfoReport);
                    // The preload goes through the same gates, so it does nothing if this show
                    // used up today's count.
                    preloadAd(tabToPage(tabIndex));
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd, AdInfoReport info, boolean fromPreload) {
                    super.onAdLoaded(interstitialAd, info, fromPreload);
                    // Shown right away on the activity given at construction; this listener is
                    // what turns the load into a visible ad.
                    interstitialAd.show(activity);
                    Logger.debug(TAG, "加载插屏广告成功");
                }

                @Override
                public void onAdClicked(AdInfoReport adInfoReport) {
                    super.onAdClicked(adInfoReport);
                }

                @Override
                public void onAdVideoStart(AdInfoReport adInfoReport) {
                    super.onAdVideoStart(adInfoReport);
                }

                @Override
                public void onAdVideoEnd(AdInfoReport adInfoReport) {
                    super.onAdVideoEnd(adInfoReport);
                }

                @Override
                public void onAdLoadFailed(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport) {
                    super.onAdLoadFailed(adErrorInfo, adInfoReport);
                }

                @Override
                public void onAdReady(AdInfoReport adInfoReport) {
                    super.onAdReady(adInfoReport);
                }

                @Override
                public void onAdVideoError(AdInfoReport adInfoReport, AdErrorInfo adErrorInfo) {
                    super.onAdVideoError(adInfoReport, adErrorInfo);
                }
            });
            return true;
        }
        Logger.debug(TAG, "插屏广告时间间隔未满足");
        return false;
    }

    /**
     * Stores the current time for the interval check and raises the count by one, e.g. 2 becomes
     * 3. It does not write the day string and relies on getTodayShowTimes having stamped today;
     * otherwise the next day check resets the count.
     */
    public void recordAdShown() {
        prefs.putLong("sp_key_interstitial_ad_show_time", System.currentTimeMillis());
        int showTimes = prefs.getInt("sp_key_interstitial_ad_show_times");
        prefs.putInt("sp_key_interstitial_ad_show_times", showTimes + 1);
    }
}
