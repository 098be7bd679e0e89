/*
 * A mutable container for SDK state and remotely configured switches: lifecycle flags, a network
 * client, retry counters, the cached config JSON, and typed sub-configs for ad, splash, withdraw
 * and tab features. It has no logic and no constructor, so every field starts at its Java default
 * (false, 0 or null) until outside code sets it, with no validation.
 */
package app.config3;

import com.to.base.network2.HttpPostClient;

public class SdkConfig3 {

    /**
     * Package-private, so only classes in app.config3 can read it.
     */
    static final String configEncryptTag = "SdkConfigEncrypt";
    /**
     * Null until assigned, since nothing here creates it.
     */
    public HttpPostClient networkClient;
    public boolean isEnabled;
    public boolean isDebug;
    public boolean isVerified;

    public boolean isStarted;
    public boolean isInitialized;
    public boolean isPrefetched;

    public boolean isReporting;
    public boolean isReady;
    public boolean isLoaded;
    public boolean isOffline;

    public boolean isAutoUpdate;
    public boolean isDirty;
    public boolean isTracking;
    public boolean isCanceled;
    public String configUrl;
    public int processUploadIntervalMinutes;
    public int maxRetries;
    /**
     * Nothing here keeps retryCount within maxRetries; any code that retries must compare the two
     * itself.
     */
    public int retryCount;
    public boolean isUpdating;

    public AdPlatformConfig infocaptureConfig;
    /**
     * Null until outside code stores a config string here.
     */
    public String cachedJson;
    public SwitchConfig2 configGsButton;
    public SourceIds newsNativeAdConfig;
    public RewardVideoHookConfig rewardVideoHookConfig;
    public ExitAdConfig exitAdConfig;
    public ContentRule backupConfig;
    public FeedSceneConfig gameConfig;
    public WithdrawConfig configWithdraw;
    public SplashSwitchConfig unlockNewsConfig;
    public InterstitialConfig interstitialConfig;
    public ToggleConfig configExternalAd;
    public FlagConfig doubleSplashConfig;
    public ExternalRewardGuideConfig unlockrvconfig;

    public boolean configSDKSwitch;
    public int retainSecond;
    public boolean fuliSwitchOff;
    public boolean fuliSwitchOn;
    public String downloadSpeedTestUrl;
    public boolean showWithdrawAd;
    public boolean iTry;
    public boolean dynamicWallpaperEnable;
    public boolean playSilentAudio;
    public boolean newsFeedsTabSwitch;
    public boolean shortVideoTabSwitch;
    public boolean calendarTabSwitch;
    public boolean mineTabSwitch;
    /**
     * Defaults to 0 until set, so code that reads it has to handle a zero timeout.
     */
    public int splashTimeoutMillis;
    public boolean doubleSplashSwitch;
    public boolean wifiDetailAdSwitch;
    public boolean mainInduceAdSwitch;
}
