/*
 * Fetches ad and feature settings from a server and saves each raw value in a preferences store.
 * It then parses those stored values into the shared static config that the getters read.
 * initConfig must run first, because it opens the store and applies any cached values before load
 * or requestConfig write to it. A good response is saved, reapplied, passed to the listener and
 * broadcast. If the channel is unmatched, a delayed refetch is scheduled, up to two in total. The
 * loading flag and pendingCallback let another caller wait for the request in flight.
 */
package app.config3;

import android.content.Intent;
import android.os.Handler;

import com.to.base.network2.DotAction;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.base.common.XorCryptUtils;
import com.to.tosdk.ChannelManager;

import ad.abnormal.AbnormalUserChecker;
import app.config.parse.ConfigParser;
import app.config4.AdConfigManager;
import app.core.ActivityStackManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告相关sdk配置
 */
public class SdkConfig2 {

    /**
     * Starts as an empty instance, so getters called before initConfig see the class's default
     * field values; applyConfig overwrites its fields in place.
     */
    public static SdkConfig3 config = new SdkConfig3();
    // 是否正在加载
    public static boolean loading = false;
    /**
     * Kept by load so that retries, which call requestConfig with no URL argument, reach the same
     * endpoint.
     */
    private static String configUrl;
    /**
     * Counts delayed refetches for the whole process and is never reset here, so at most MAX_RETRY
     * retries happen in total.
     */
    private static int retryCount;
    private static final int MAX_RETRY = 2;
    /**
     * The delay grows with the retry number: the first retry waits 30 s (1 × 30000 ms) and the
     * second waits 60 s.
     */
    private static final int RETRY_DELAY_MILLIS = 1000 * 30;

    public static String ACTION_LOAD_CONFIG_SUCCESS = "action_load_config_success";
    public static String EXTRA_SWITCH_PLAY_SILENT_AUDIO = "extra_switch_play_silent_audio";

    /**
     * Null until initConfig runs; applyConfig and the success path use it directly, so they throw
     * if called earlier.
     */
    private static SpHelper configStore;

    public interface ConfigListener {
        void onLoaded(SdkConfig3 config);

        void onLoadFailed();
    }

    /**
     * Opens the store and rebuilds config from the last saved response, so settings are ready
     * offline before any fetch.
     */
    public static void initConfig() {
        configStore = SpHelper.getInstance("to_sdk_sp_name_ad_config");
        applyConfig();
    }

    /**
     * 更新本地配置
     */
    private static void applyConfig() {
        // Each parse call reads back the raw text saved by requestConfig. A key that was never
        // written leaves its default: most switches on, double splash off, the locker interval -1
        // and online earn on.
        config.configExternalAd = ToggleConfig.parse(configStore.getString("config_external_ad"));
        config.rewardVideoHookConfig = RewardVideoHookConfig.parse(configStore.getString("sp_key_reward_video_hook", ""));
        // 提现配置
        config.configWithdraw = WithdrawConfig.parse(configStore.getString("sp_key_withdraw_config", ""));
        config.configGsButton = SwitchConfig2.parse(configStore.getString("sp_key_config_ad_guoshen", ""));
        config.configSDKSwitch = configStore.getBoolean("SP_KEY_CONFIG_FLOW_INFO_SWITCH", true);
        config.unlockrvconfig = ExternalRewardGuideConfig.parse(configStore.getString("sp_key_config_external_reward_guide", ""));
        config.retainSecond = configStore.getInt("SP_KEY_LOCKER_FEEDS_INTERVAL", -1);
        config.fuliSwitchOff = configStore.getInt("sp_key_is_wifi_show_clean_functions") == 1;
        config.fuliSwitchOn = configStore.getInt("sp_key_is_show_clean_functions") == 1;
        config.downloadSpeedTestUrl = configStore.getString("sp_key_download_speed_test_url");
        config.showWithdrawAd = configStore.getInt("sp_key_online_earn_switch", 1) == 1;
        config.backupConfig = ContentRule.parse(configStore.getString("sp_key_config_native_ad", ""));
        config.iTry = configStore.getBoolean("sp_key_switch_try_dialog", true);
        config.dynamicWallpaperEnable = configStore.getBoolean("sp_key_dynamic_wallpaper_switch", true);
        config.playSilentAudio = configStore.getBoolean("sp_key_switch_play_silent_audio", true);
        config.newsFeedsTabSwitch = configStore.getBoolean("sp_key_switch_news_feeds_tab", true);
        config.shortVideoTabSwitch = configStore.getBoolean("sp_key_switch_short_video_tab", true);
        config.calendarTabSwitch = configStore.getBoolean("sp_key_switch_calendar_tab", true);
        config.mineTabSwitch = configStore.getBoolean("sp_key_switch_mine_tab", true);
        config.interstitialConfig = SwitchConfig.parseSwitch(configStore.getString("sp_key_cfg_interstitial_ad", ""));
        config.infocaptureConfig = AdPlatformConfig.parse(configStore.getString("sp_key_config_advertiser_info_capture", ""));
        config.splashTimeoutMillis = configStore.getInt("sp_key_splash_timeout_millis");
        config.doubleSplashSwitch = configStore.getBoolean("sp_key_switch_double_splash", false);
        config.doubleSplashConfig = FlagConfig.parse(configStore.getString("sp_key_double_splash_cfg", ""));
        config.gameConfig = FeedSceneConfig.parse(configStore.getString("sp_key_game_cfg", ""));
        config.wifiDetailAdSwitch = configStore.getBoolean("sp_key_wifi_detail_page_ad_switch", true);
        config.mainInduceAdSwitch = configStore.getBoolean("sp_key_main_induce_ad_switch", true);
        config.exitAdConfig = ExitAdConfig.parse(configStore.getString("sp_key_exit_ad_cfg"));
        config.unlockNewsConfig = SplashSwitchConfig.parse(configStore.getString("sp_key_unlock_news_cfg", ""));
        config.newsNativeAdConfig = SourceIds.parse(configStore.getString("sp_key_news_native_ad_cfg", ""));
        // Some values feed other holders rather than config: AdConfigHolder and the static loaders
        // below keep their own state.
        AdConfigHolder.config = RemoteConfig.parse(configStore.getString("sp_key_super_external_guide", ""));
        SplashAutoConfig.load(configStore.getString("sp_key_func_guide_cfg", ""));
        UninstallConfig.loadConfig(configStore.getString("sp_key_app_uninstall_config",""));
        ConfigParser.load(configStore.getString("sp_key_apps_node_config",""));
        RewardAdConfig.load(configStore.getString("sp_key_apps_ad_config",""));
        config.processUploadIntervalMinutes = configStore.getInt("sp_key_process_upload_interval_minutes");

        // Runs after every apply, at startup and after each successful fetch.
        onConfigApplied();
    }

    private static void onConfigApplied() {
    }


    /**
     * Saves the URL, then starts the config request and the abnormal-user check together; both are
     * asynchronous and neither waits for the other.
     */
    public static void load(String url, ConfigListener listener) {
        configUrl = url;
        requestConfig(listener);
        checkAbnormalUser();
    }

    /**
     * Refreshes the ad plan of the scenes from the server; a plan that came with a matched
     * channel is kept.
     */
    public static void refreshConfig() {
        AdConfigManager.getInstance().refreshAdConfig(false);
    }

    public static void checkAbnormalUser() {
        // A failed check is ignored, so the checker keeps whatever it last parsed.
        UserApi.checkAdAbnormalUser(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                AbnormalUserChecker.getInstance().parseConfig(response);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Sets loading before the network call; both callbacks clear it once they finish, whether the
     * result is good or bad.
     */
    public static void requestConfig(final ConfigListener listener) {
        loading = true;
        UserApi.getPayOldClientConfig(configUrl, new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                String adChance = null;
                try {
                    JSONObject data = new JSONObject(response);
                    // Channel fields are saved before the nested config is parsed, so they persist
                    // even when that parse throws.
                    boolean isMatched = data.optBoolean("isMatched");
                    String channel = data.optString("channel");
                    String adPlatform = data.optString("adPlatform");
                    String adChannel = data.optString("adChannel");
                    String unionSite = data.optString("unionSite");
                    ChannelManager.saveChannelInfo(isMatched, channel, adChannel, adPlatform, unionSite);
                    String configStr = data.optString("config");
                    // The settings arrive as a JSON string inside the response. A missing field
                    // gives an empty string, which the JSONObject constructor rejects, taking the
                    // failure path.
                    JSONObject config = new JSONObject(configStr);
                    // Raw text is stored per key and parsed only in applyConfig, so a restart
                    // rebuilds the same config from the store.
                    configStore.putString("config_external_ad", config.optString(XorCryptUtils.decrypt("")));
                    configStore.putString("sp_key_reward_video_hook", config.optString(XorCryptUtils.decrypt("")));
                    // 提现配置
                    configStore.putString("sp_key_withdraw_config", config.optString(XorCryptUtils.decrypt("")));
                    configStore.putString("sp_key_super_external_guide", config.optString(XorCryptUtils.decrypt("")));
                    // 国审配置
                    configStore.putString("sp_key_config_ad_guoshen", config.optString(XorCryptUtils.decrypt("")));
                    // Boolean switches default to 1 when the field is missing, so only an explicit
                    // non-1 value turns them off.
                    configStore.putBoolean("SP_KEY_CONFIG_FLOW_INFO_SWITCH", config.optInt(XorCryptUtils.decrypt(""), 1) == 1);
                    configStore.putString("sp_key_config_external_reward_guide", config.optString(XorCryptUtils.decrypt("")));
                    // A missing interval is stored as -1, the same value applyConfig and
                    // getLockerFeedsInterval use for "not set".
                    configStore.putInt("SP_KEY_LOCKER_FEEDS_INTERVAL", config.optInt(XorCryptUtils.decrypt(""), -1));
                    configStore.putInt("sp_key_is_wifi_show_clean_functions", config.optInt(XorCryptUtils.decrypt("")));
                    configStore.putInt("sp_key_is_show_clean_functions", config.optInt(XorCryptUtils.decrypt("")));
                    configStore.putString("sp_key_download_speed_test_url", config.optString(XorCryptUtils.decrypt("")));
                    // Here a missing field is stored as 0, which applyConfig reads as off. The
                    // default of 1 in applyConfig applies only before any fetch.
                    configStore.putInt("sp_key_online_earn_switch", config.optInt(XorCryptUtils.decrypt("")));
                    configStore.putString("sp_key_config_native_ad", config.optString(XorCryptUtils.decrypt("")));
                    configStore.putBoolean("sp_key_switch_try_dialog", config.optInt(XorCryptUtils.decrypt(""), 1) == 1);
                    configStore.putBoolean("sp_key_dynamic_wallpaper_switch", config.optInt(XorCryptUtils.decrypt(""), 1) == 1);
                    configStore.putBoolean("sp_key_switch_play_silent_audio", config.optInt(XorCryptUtils.decrypt(""), 1) == 1);
                    configStore.putString("sp_key_cfg_interstitial_ad", config.optString(XorCryptUtils.decrypt("")));
                    configStore.putString("sp_key_func_guide_cfg", config.optString(XorCryptUtils.decrypt("")));
                    configStore.putString("sp_key_config_advertiser_info_capture", config.optString(XorCryptUtils.decrypt("")));
                    configStore.putInt("sp_key_splash_timeout_millis", config.optInt(XorCryptUtils.decrypt("")));
                    configStore.putBoolean("sp_key_switch_news_feeds_tab", config.optInt(XorCryptUtils.decrypt(""), 1) == 1);
                    configStore.putBoolean("sp_key_switch_short_video_tab", config.optInt(XorCryptUtils.decrypt(""), 1) == 1);
                    configStore.putBoolean("sp_key_switch_calendar_tab", config.optInt(XorCryptUtils.decrypt(""), 1) == 1);
                    // Unlike the other switches, double splash defaults to 0, so it stays off
                    // unless the server sends 1.
                    configStore.putBoolean("sp_key_switch_double_splash", config.optInt(XorCryptUtils.decrypt("")) == 1);
                    configStore.putString("sp_key_double_splash_cfg", config.optString(XorCryptUtils.decrypt("")));
                    configStore.putString("sp_key_app_uninstall_config", config.optString(XorCryptUtils.decrypt("")));
                    configStore.putString("sp_key_game_cfg", config.optString(XorCryptUtils.decrypt("")));
                    configStore.putBoolean("sp_key_switch_mine_tab", config.optInt(XorCryptUtils.decrypt(""), 1) == 1);
                    configStore.putBoolean("sp_key_wifi_detail_page_ad_switch", config.optInt(XorCryptUtils.decrypt(""), 1) == 1);
                    configStore.putBoolean("sp_key_main_induce_ad_switch", config.optInt(XorCryptUtils.decrypt(""), 1) == 1);
                    configStore.putString("sp_key_exit_ad_cfg", config.optString(XorCryptUtils.decrypt("")));
                    configStore.putString("sp_key_unlock_news_cfg", config.optString("unlock_news_cfg"));
                    configStore.putString("sp_key_news_native_ad_cfg", config.optString("config_news_native_ad"));
                    // Kept in a local so the pending callback after the try block receives it; it
                    // stays null if parsing fails before this point.
                    adChance = config.optString("ad_chance");
                    configStore.putString("sp_key_ad_chance", adChance);
                    configStore.putString("sp_key_apps_node_config", config.optString("nodes_config"));
                    configStore.putString("sp_key_apps_ad_config", config.optString("app_ad_config"));
                    configStore.putInt("sp_key_process_upload_interval_minutes", config.optInt("process_upload_interval_minutes"));
                    // Applied before onLoaded so the listener receives the updated config object.
                    applyConfig();
                    if (listener != null) {
                        listener.onLoaded(SdkConfig2.config);
                    }
                    // Channel handling and the broadcast run only after a fully parsed response.
                    handleChannelMatch(isMatched);
                    broadcastConfigLoaded();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                    // 上报配置拉取失败
                    reportConfigResult(-1);
                }
                // Cleared after both branches of the try. Note that on a JSON error the pending
                // callback still gets onSuccess, with adChance null.
                loading = false;
                if (pendingCallback != null) {
                    pendingCallback.onSuccess(adChance);
                    // The callback is cleared after one call, so each waiter hears about a single
                    // request only.
                    pendingCallback = null;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On network failure the listener is notified and the server's error code is
                // reported.
                if (listener != null) {
                    listener.onLoadFailed();
                }
                // 上报配置拉取失败
                reportConfigResult(code);
                loading = false;
                if (pendingCallback != null) {
                    pendingCallback.onFailure(code, msg);
                    pendingCallback = null;
                }
            }
        });
    }

    private static void reportConfigResult(int code) {
        // Sends a fixed event id with the result code as its value.
        UserApi.reportDotAction("",
                new DotAction.Builder().setEventId("9000000093").setValue(String.valueOf(code)).build(), null);
    }

    private static void broadcastConfigLoaded() {
        Intent intent = new Intent(ACTION_LOAD_CONFIG_SUCCESS);
        // Carries the silent-audio switch so receivers need not read config themselves.
        intent.putExtra(EXTRA_SWITCH_PLAY_SILENT_AUDIO, config.playSilentAudio);
        ActivityStackManager.getApplication().sendBroadcast(intent);
    }

    /**
     * A matched channel refreshes the scene ad plan with the matched flag; an unmatched one
     * schedules a refetch.
     */
    private static void handleChannelMatch(boolean isMatched) {
        Logger.info("ToSdk", "getPayOldClientConfig", "dealChannelMatch", isMatched);
        if (isMatched) {
            AdConfigManager.getInstance().refreshAdConfig(true);
        } else {
            retryGetOldConfig();
        }
    }

    /**
     * 延迟重新获取配置
     */
    private static void retryGetOldConfig() {
        Logger.debug("ToSdk", "retryGetOldConfig", retryCount);
        // Once retryCount reaches MAX_RETRY, an unmatched response no longer schedules anything.
        if (retryCount < MAX_RETRY) {
            // new Handler() binds to the current thread's Looper, so this must run on a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryCount++;
                    // Retries pass a null listener, so only pendingCallback and the broadcast
                    // observe their results.
                    requestConfig(null);
                }
            }, (retryCount + 1) * RETRY_DELAY_MILLIS);
        }
    }

    /**
     * One-shot callback for a caller that wants the result of the request in flight, including the
     * ad_chance string.
     */
    public interface ConfigLoadCallback {
        void onSuccess(String adChance);

        void onFailure(int code, String msg);
    }

    /**
     * Holds one waiter at a time; assigning again replaces the earlier one, and it is set back to
     * null after it fires.
     */
    public static ConfigLoadCallback pendingCallback;

    public static boolean isSdkEnabled() {
        return config.isVerified;
    }

    public static boolean isExternalAdEnabled() {
        // With no parsed config the external ad counts as enabled, while isExternalAdChecked below
        // counts as unchecked.
        return config.configExternalAd == null || config.configExternalAd.switchOn;
    }

    public static boolean isExternalAdChecked() {
        return config.configExternalAd != null && config.configExternalAd.switchOff;
    }

    public static boolean isCalendarTabShown() {
        // Tab and switch getters return false when config is null instead of throwing.
        return config != null && config.calendarTabSwitch;
    }

    public static boolean isNewsFeedsTabShown() {
        return config != null && config.newsFeedsTabSwitch;
    }

    public static boolean isShortVideoTabShown() {
        return config != null && config.shortVideoTabSwitch;
    }

    public static boolean isMineTabShown() {
        return config != null && config.mineTabSwitch;
    }

    public static boolean isDoubleSplash() {
        return config != null && config.doubleSplashSwitch;
    }

    public static boolean isDynamicWallpaperOn() {
        return config != null && config.dynamicWallpaperEnable;
    }

    public static AdPlatformConfig getAdvertiserInfoCapture() {
        return config.infocaptureConfig;
    }

    public static SourceIds getNewsNativeAdConfig() {
        return config.newsNativeAdConfig;
    }

    public static boolean isSDKSwitchOn() {
        return config != null && config.configSDKSwitch;
    }

    public static ExternalRewardGuideConfig getExternalRewardGuide() {
        return config.unlockrvconfig;
    }

    public static ToggleConfig getExternalAdConfig() {
        return config.configExternalAd;
    }

    public static ContentRule getNativeAdConfig() {
        return config.backupConfig;
    }

    public static boolean isTryDialog() {
        return config != null && config.iTry;
    }

    public static String getSpeedTestUrl() {
        return config == null ? null : config.downloadSpeedTestUrl;
    }

    /**
     * 锁屏广告切换间隔
     */
    public static int getLockerFeedsInterval() {
        return config == null ? -1 : config.retainSecond;
    }

    public static RewardVideoHookConfig getRewardVideoHook() {
        return config.rewardVideoHookConfig;
    }

    /**
     * 提现配置
     */
    public static WithdrawConfig getWithdrawConfig() {
        return config.configWithdraw;
    }

    public static String getWithdrawText() {
        // Returns an empty string when no withdraw config was parsed.
        return config.configWithdraw != null ? config.configWithdraw.withdrawAppWidgetScene : "";
    }

    public static boolean isOnlineEarnSwitchOn() {
        return config != null && config.showWithdrawAd;
    }

    public static int getInterstitialShowInterval() {
        // Falls back to an interval of 3 and, below, a cap of 10 when no interstitial config was
        // parsed.
        return config != null && config.interstitialConfig != null ? config.interstitialConfig.showInterval : 3;
    }

    public static int getInterstitialMaxCount() {
        return config != null && config.interstitialConfig != null ? config.interstitialConfig.maxCount : 10;
    }

    public static boolean isAdGuoshenOn() {
        return config.configGsButton != null && config.configGsButton.enabled;
    }

    public static boolean isPlaySilentAudio() {
        return config != null && config.playSilentAudio;
    }

    public static boolean isWifiDetailAdOn() {
        return config != null && config.wifiDetailAdSwitch;
    }

    public static boolean isMainInduceAdOn() {
        return config != null && config.mainInduceAdSwitch;
    }

    public static ExitAdConfig getExitAdConfig() {
        return config.exitAdConfig;
    }

    public static FlagConfig getDoubleSplashConfig() {
        return config.doubleSplashConfig;
    }

    public static int getSplashTimeoutMillis() {
        // Returns 0 when config is null; callers must treat 0 as their own default timeout.
        return config != null ? config.splashTimeoutMillis : 0;
    }

    public static boolean isInterstitialAdEnabled() {
        return config != null && config.interstitialConfig != null && config.interstitialConfig.enabled;
    }

    public static SplashSwitchConfig getUnlockNewsConfig() {
        return config.unlockNewsConfig;
    }

    public static FeedSceneConfig getGameConfig() {
        return config.gameConfig;
    }

    public static boolean isWifiShowCleanFunctions() {
        return config != null && config.fuliSwitchOff;
    }

    public static boolean isShowCleanFunctions() {
        return config != null && config.fuliSwitchOn;
    }


}
