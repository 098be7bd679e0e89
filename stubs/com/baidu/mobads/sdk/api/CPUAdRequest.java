/*
 * Stand-in for the Baidu Mobads SDK (content feed, CPU), which no Maven registry serves: options of a feed
 * request. They shape what a server returns; with no server they change nothing.
 */
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {
    CPUAdRequest() {
    }

    public static class Builder {
        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setCustomUserId(String userId) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest();
        }
    }
}
