package app.config3;

import com.to.base.network2.HttpPostClient;

/**
 * Holds SDK state flags and sub-configs as public fields with no locking or volatile, so threads
 * sharing an instance must coordinate access themselves.
 */
public class SdkConfig3 {

    /**
     * Package-private, so only classes in app.config3 can read this tag.
     */
    static final String configEncryptTag = "SdkConfigEncrypt";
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
    public int intervalSeconds;
    public int maxRetries;
    public int retryCount;
    public boolean isUpdating;

    public AdPlatformConfig popupFeed;
    public String cachedJson;
    public SdkUpdateConfig2 updateConfig;
    public SourceIds sessionConfig;
    public RewardVideoHookConfig dialogConfig;
    public ExitAdConfig cacheConfig;
    public ContentRule timeoutConfig;
    public FeedSceneConfig listConfig;
    public WithdrawConfig loginConfig;
    public SplashSwitchConfig pageConfig;
    public ConfigOptimize configOptimize;
    public SourceConfig sourceConfig;
    public FlagConfig titleConfig;
}
