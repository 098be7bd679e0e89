/*
 * Holds the SDK's settings as public mutable fields, filled either directly or through
 * SdkConfigBuilder, whose build() copies the builder's fields into a fresh SdkConfig2.
 * SdkCore.init2 reads it before consent (logging, server, channel, privacy dialog) and
 * SdkCore.start after it (action tracking, remote config, third-party SDKs, ads). The two ways of
 * creating it give different defaults, so a field left unset can mean different things depending
 * on the route.
 */
package com.to.tosdk;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SdkConfig2 {

    /**
     * Bit flags 1 and 2, so they can be combined with | into 3 and tested with &.
     */
    public static final int SDK_FLAG_ONE = 1;
    public static final int SDK_FLAG_TWO = 1 << 1;

    /**
     * Source retention only: the annotation is dropped at compile time and cannot be seen by
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SdkConfigFlag {
    }

    public String secretKey;
    /**
     * The "" default holds only for configs made with new; build() overwrites it with the
     * builder's value, which is null unless setAppKey was called, and SdkInitializer rejects both
     * null and "".
     */
    public String appKey = "";
    public String userIdentity;
    /**
     * Drives Logger in SdkCore.init2 unless a positive debug log type is stored, and on its own
     * decides whether the logcat recorder starts.
     */
    public boolean logEnable;
    /**
     * Gives server type 1 when true and 3 when false in SdkCore.init2, unless a positive debug
     * server type is stored.
     */
    public boolean useTestServer;
    @DrawableRes
    public int iconResId = -1;
    public String extraInfo;
    public String sessionTag;
    /**
     * When true, SdkCore.init2 calls SplashAdHelper.init.
     */
    public boolean showPrivacyDialog = true;
    /**
     * Only a value above 0 makes SdkCore.initAction build an ActionConfig from deviceGroup and the
     * three key pairs below it; 0 or less skips that, though startApp still runs.
     */
    public int actionType;
    public String deviceGroup;
    public String adUnitKey;
    public String channelName;
    public String tokenKey;
    public String channelTag;
    public String userKey;
    public String bizKey;
    public String appVersion;
    /**
     * Defaults to 0 here but 10000 on the builder, so a config made with new differs from a built
     * one.
     */
    public float sampleRate;
    /**
     * adAppId and secondaryKeyValue go to ATSDK.init as app id and key; if either is empty, that
     * SDK is not started.
     */
    public String adAppId;
    public String secondaryKeyValue;
    /**
     * Passed to SdkCore.initUmeng as its key; an empty value skips that initialization.
     */
    public String sensorsAppKey;
    /**
     * Used as the channel only when no debug channel is stored, and then also set as the ad
     * channel.
     */
    public String fallbackChannel;
    /**
     * Key passed to the remote config load in SdkCore.initRiskControl.
     */
    public String riskControlKey;
    /**
     * Defaults to false here but true on the builder; SdkCore.start reads it before starting
     * SensorsTracker.
     */
    public boolean umengEnabled;
    public int maxCacheSize;
    public int minLogLevel;
    /**
     * Gates TASDK.init in SdkCore.initTaSdk.
     */
    public boolean taEnabled;
    public boolean adTest;
    /**
     * Defaults of the consent statement, read by StatementHelper.init; the app config's values
     * win when set. A layout id of 0 keeps the built-in layout.
     */
    public String privacyPolicyUrl;
    public String userAgreementUrl;
    public String statementText;
    /**
     * Neither layout id has a builder field or setter, so a config from build() keeps both at 0.
     */
    public int statementLayoutId;
    public int retainLayoutId;

    public static class SdkConfigBuilder {

        /**
         * Copied by build(); differs from the 0 a config made with new starts with.
         */
        private float sampleRate = 10000;

        private String appKey;
        private String userIdentity;
        private boolean logEnable;
        private boolean useTestServer;
        @DrawableRes
        private int iconResId = -1;
        private String sessionTag;
        private boolean showPrivacyDialog = true;
        private int actionType;
        private String deviceGroup;
        private String adUnitKey;
        private String channelName;
        private String tokenKey;
        private String channelTag;
        private String userKey;
        private String bizKey;
        public String adAppId;
        public String secondaryKeyValue;
        private String riskControlKey;
        private int maxCacheSize;
        private int minLogLevel;
        /**
         * True by default here, unlike the false of a config made with new.
         */
        private boolean umengEnabled = true;
        public String sensorsAppKey;
        private String fallbackChannel;
        private boolean taEnabled;
        private boolean adTest;
        private String privacyPolicyUrl;
        private String userAgreementUrl;
        private String statementText;

        public SdkConfigBuilder setAdTest(boolean adTest) {
            this.adTest = adTest;
            return this;
        }

        public SdkConfigBuilder setPrivacyPolicyUrl(String privacyPolicyUrl) {
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public SdkConfigBuilder setUserAgreementUrl(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
            return this;
        }

        public SdkConfigBuilder setStatementDesc(String statementText) {
            this.statementText = statementText;
            return this;
        }

        public SdkConfigBuilder setChannelTag(String channelTag) {
            this.channelTag = channelTag;
            return this;
        }

        /**
         * adUnitKey and channelName can also be set together by setAdUnitKeyAndChannel; whichever
         * call comes last wins.
         */
        public SdkConfigBuilder setAdUnitKey(String adUnitKey) {
            this.adUnitKey = adUnitKey;
            return this;
        }

        public SdkConfigBuilder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public SdkConfigBuilder setUseTestServer(boolean useTestServer) {
            this.useTestServer = useTestServer;
            return this;
        }

        public String appVersion;

        public SdkConfigBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public SdkConfigBuilder setTaEnabled(boolean taEnabled) {
            this.taEnabled = taEnabled;
            return this;
        }

        /**
         * Shares its field with setTokenKeyAndChannelTag; the later of the two calls decides the
         * value.
         */
        public SdkConfigBuilder setTokenKey(String tokenKey) {
            this.tokenKey = tokenKey;
            return this;
        }

        public SdkConfigBuilder setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public SdkConfigBuilder setDeviceGroup(String deviceGroup) {
            this.deviceGroup = deviceGroup;
            return this;
        }

        /**
         * Shares its field with setUserKeyAndBizKey in the same way, last call wins.
         */
        public SdkConfigBuilder setUserIdentity(String userIdentity) {
            this.userIdentity = userIdentity;
            return this;
        }

        public String secretKey;

        public SdkConfigBuilder setSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public String extraInfo;

        public SdkConfigBuilder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public SdkConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public SdkConfigBuilder setSensorsAppKey(String sensorsAppKey) {
            this.sensorsAppKey = sensorsAppKey;
            return this;
        }

        public SdkConfigBuilder setFallbackChannel(String fallbackChannel) {
            this.fallbackChannel = fallbackChannel;
            return this;
        }

        public SdkConfigBuilder setIconResId(@DrawableRes int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        /**
         * Same effect as setAdUnitKey followed by setChannelName.
         */
        public SdkConfigBuilder setAdUnitKeyAndChannel(String adUnitKey, String channel) {
            this.adUnitKey = adUnitKey;
            this.channelName = channel;
            return this;
        }

        public SdkConfigBuilder setShowPrivacyDialog(boolean showPrivacyDialog) {
            this.showPrivacyDialog = showPrivacyDialog;
            return this;
        }

        public SdkConfigBuilder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public SdkConfigBuilder setSessionTag(String sessionTag) {
            this.sessionTag = sessionTag;
            return this;
        }

        public SdkConfigBuilder setTokenKeyAndChannelTag(String tokenKey, String channelTag) {
            this.tokenKey = tokenKey;
            this.channelTag = channelTag;
            return this;
        }

        public SdkConfigBuilder setUserKeyAndBizKey(String userKey, String bizKey) {
            this.userKey = userKey;
            this.bizKey = bizKey;
            return this;
        }

        /**
         * These two fields have no single setters, but they are public, so they can also be
         * assigned directly on the builder.
         */
        public SdkConfigBuilder setAdAppIdAndSecondaryKey(String adAppIdKey, String secondaryKeyValue) {
            this.adAppId = adAppIdKey;
            this.secondaryKeyValue = secondaryKeyValue;
            return this;
        }

        /**
         * The range annotation is only a lint hint; the value is stored as given.
         */
        public SdkConfigBuilder setSampleRate(@FloatRange(from = 1, to = 10000) float sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public SdkConfigBuilder setRiskControlKey(String riskControlKey) {
            this.riskControlKey = riskControlKey;
            return this;
        }

        public SdkConfigBuilder setMaxCacheSize(int maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public SdkConfigBuilder setMinLogLevel(int minLogLevel) {
            this.minLogLevel = minLogLevel;
            return this;
        }

        public SdkConfigBuilder setUmengEnabled(boolean umengEnabled) {
            this.umengEnabled = umengEnabled;
            return this;
        }

        /**
         * Each call creates a new object, so the builder can be reused and later setter calls do
         * not change configs already built; strings are shared by reference, which is harmless as
         * they are immutable.
         */
        public SdkConfig2 build() {
            SdkConfig2 config = new SdkConfig2();
            config.appKey = this.appKey;
            config.logEnable = this.logEnable;
            config.useTestServer = this.useTestServer;
            config.userIdentity = this.userIdentity;
            config.iconResId = this.iconResId;
            config.sessionTag = this.sessionTag;
            config.showPrivacyDialog = this.showPrivacyDialog;
            config.actionType = this.actionType;
            config.deviceGroup = this.deviceGroup;
            config.adUnitKey = this.adUnitKey;
            config.channelName = this.channelName;
            config.tokenKey = this.tokenKey;
            config.channelTag = this.channelTag;
            config.userKey = this.userKey;
            config.bizKey = this.bizKey;
            config.extraInfo = this.extraInfo;
            config.appVersion = this.appVersion;
            config.secretKey = this.secretKey;
            config.sampleRate = this.sampleRate;
            config.adAppId = adAppId;
            config.secondaryKeyValue = secondaryKeyValue;
            config.sensorsAppKey = sensorsAppKey;
            config.fallbackChannel = fallbackChannel;
            config.riskControlKey = riskControlKey;
            config.umengEnabled = umengEnabled;
            config.maxCacheSize = maxCacheSize;
            config.minLogLevel = minLogLevel;
            config.taEnabled = taEnabled;
            config.adTest = adTest;
            config.privacyPolicyUrl = privacyPolicyUrl;
            config.userAgreementUrl = userAgreementUrl;
            config.statementText = statementText;
            return config;

        }
    }

}
