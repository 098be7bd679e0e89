/*
 * Value object produced by the nested Builder. build copies each builder field, and afterwards
 * only setDeviceId can change an instance. getTimeout clamps the stored value when it is read. The
 * nested interfaces hold string code constants, compared by value.
 */
package com.to.tosdk;

public class ChannelInfo {

    private String channel;
    private String subChannel;
    private String adChannel;
    private String sdkName;
    private String sdkVersion;
    private String adMedia;
    private String adPlatform;
    private int platformId;
    private String unionSite;
    private String deviceId;

    /**
     * True only when the builder's setAdChannel was called before build.
     */
    private boolean matched;

    private String hostName;
    private String appName;
    private String appId;
    private String appKey;
    private String region;
    private String userId;
    private long timeout;
    private int channelType;
    private String adSource;

    public String getSdkName() {
        return sdkName;
    }

    public String getAdMedia() {
        return adMedia;
    }

    public boolean isMatched() {
        return matched;
    }

    public String getChannel() {
        return channel;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    /**
     * Clamped to the range 0 to 60000: -5 gives 0, 90000 gives 60000, and 3000 is returned as is.
     */
    public long getTimeout() {

        if (timeout <= 0){
            return 0;
        }

        if (timeout > 60000){
            return 60000;
        }
        return timeout;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getAppId() {
        return appId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getAppName() {
        return appName;
    }

    public String getUnionSite() {
        return unionSite;
    }

    public String getHostName() {
        return hostName;
    }

    public String getRegion() {
        return region;
    }

    public String getUserId() {
        return userId;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSubChannel() {
        return subChannel;
    }

    /**
     * Compare codes against the string values shown, not against the number in the constant names.
     */
    public interface ResultCodes{
        String CODE_5 = "5";
        String CODE_1 = "2";
    }

    /**
     * Kept as strings: values such as 9000000045 exceed the int range, so parsing them with
     * Integer.parseInt would throw.
     */
    public interface ErrorCodes{
         String CODE_9000000045 = "9000000045";
        String CODE_9000000042 = "9000000042";
        String CODE_9000000041 = "9000000041";
        String CODE_9000000040 = "9000000040";
        String CODE_9000000039 = "9000000039";
        String CODE_9000000038 = "9000000038";

        String CODE_9000000046 = "9000000046";

        String CODE_9000000043 = "9000000043";

        String CODE_9000000044 = "9000000044";

        String CODE_9000000075 = "9000000075";



    }

    /**
     * String constants; callers compare them as text.
     */
    public interface ChannelCodes{
        String CODE_10 = "10";
        String CODE_11 = "11";
        String CODE_12 = "12";
        String CODE_13 = "13";
        String CODE_14 = "14";
        String CODE_15 = "15";
    }

    /**
     * Event code strings, listed in no particular order.
     */
    public interface EventCodes{

        String CODE_5 = "5";
        String CODE_4 = "4";
        String CODE_6 = "6";
        String CODE_10 = "10";
        String CODE_14 = "14";
        String CODE_17 = "17";
        String CODE_22 = "22";
        String CODE_26 = "26";
        String CODE_3 = "3";
        String CODE_7 = "7";
        String CODE_11 = "11";
        String CODE_12 = "12";
        String CODE_16 = "16";
        String CODE_19 = "19";
        String CODE_29 = "29";
        String CODE_24 = "24";
        String CODE_28 = "28";
        String CODE_9 = "9";
        String CODE_35 = "35";
        String CODE_13 = "13";
        String CODE_15 = "15";
        String CODE_2 = "2";
        String CODE_23 = "23";
        String CODE_8 = "8";
        String CODE_1 = "1";
        String CODE_21 = "21";
        String CODE_25 = "25";
        String CODE_36 = "36";
    }

    /**
     * Unset fields keep Java defaults: null, 0 or false. Each build creates a new ChannelInfo, so
     * one builder can produce several instances, and setter calls made after build do not affect
     * instances already built.
     */
    public static class Builder{
        private String channel;
        private String subChannel;
        private String adChannel;
        private String sdkName;
        private String sdkVersion;
        private String adMedia;
        private String adPlatform;
        private int platformId;
        private String unionSite;
        private String deviceId;

        private boolean matched;
        private String hostName;
        private String appName;
        private String appId;
        private String appKey;
        private String region;
        private String userId;
        private long timeout;
        private int channelType;
        private String adSource;


        /**
         * The only way to make matched true; this holds even when a null or empty adChannel is
         * passed.
         */
        public Builder setAdChannel(String adChannel){
            this.adChannel = adChannel;
            this.matched = true;
            return this;
        }

        public Builder setAdSource(String adSource){
            this.adSource = adSource;
            return this;
        }

        public Builder setAppName(String appName){
            this.appName = appName;
            return this;
        }

        public Builder setAdPlatform(String adPlatform){
            this.adPlatform = adPlatform;
            return this;
        }

        public Builder setUserId(String userId){
            this.userId = userId;
            return this;
        }

        public Builder setRegion(String region){
            this.region = region;
            return this;
        }

        public Builder setAppKey(String appKey){
            this.appKey = appKey;
            return this;
        }

        public Builder setSubChannel(String subChannel){
            this.subChannel = subChannel;
            return this;
        }

        public Builder setAppId(String appId){
            this.appId = appId;
            return this;
        }

        public Builder setAdMedia(String adMedia){
            this.adMedia = adMedia;
            return this;
        }

        public Builder setUnionSite(String unionSite){
            this.unionSite = unionSite;
            return this;
        }

        public Builder setDeviceId(String deviceId){
            this.deviceId = deviceId;
            return this;
        }

        public Builder setSdkName(String sdkName) {
            this.sdkName = sdkName;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setHostName(String hostName){
            this.hostName = hostName;
            return this;
        }

        /**
         * Stored raw; the 0 to 60000 clamp is applied only by ChannelInfo.getTimeout.
         */
        public Builder setTimeout(long timeout){
            this.timeout = timeout;
            return this;
        }

        public Builder setChannelType(int channelType){
            this.channelType = channelType;
            return this;
        }

        public Builder setPlatformId(int platformId){
            this.platformId = platformId;
            return this;
        }

        /**
         * A field copy; the copied values are references to the same strings.
         */
        public ChannelInfo build(){
            ChannelInfo info = new ChannelInfo();

            info.channel = this.channel;
            info.subChannel = this.subChannel;
            info.appKey = this.appKey;
            info.adChannel = this.adChannel;

            info.matched = this.matched;
            info.sdkName = this.sdkName;
            info.sdkVersion = this.sdkVersion;

            info.adMedia = this.adMedia;
            info.adPlatform = this.adPlatform;
            info.unionSite = this.unionSite;

            info.appId = this.appId;
            info.deviceId = this.deviceId;
            info.hostName = this.hostName;
            info.appName = this.appName;
            info.userId = this.userId;
            info.timeout = this.timeout;
            info.platformId = this.platformId;
            info.channelType = this.channelType;
            info.adSource = this.adSource;
            info.region = this.region;


            return info;
        }
    }

    /**
     * The only mutator on a built instance, so deviceId can be filled in after build.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
