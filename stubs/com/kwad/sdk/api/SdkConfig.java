/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no Maven registry serves: the init settings.
 */
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;

    SdkConfig(Builder builder) {
        appId = builder.appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** Download notifications: the stand-in downloads nothing. */
        public Builder showNotification(boolean show) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
