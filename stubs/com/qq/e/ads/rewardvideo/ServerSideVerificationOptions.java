/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: the user and
 * custom data an ad server would pass back on reward. The stand-in has no server to send them to.
 */
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    ServerSideVerificationOptions() {
    }

    public static class Builder {
        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setCustomData(String customData) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
