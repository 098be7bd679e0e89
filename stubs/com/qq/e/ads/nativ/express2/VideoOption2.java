/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: video options of an
 * express ad. The stand-in plays no video, so they change nothing.
 */
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {
    VideoOption2() {
    }

    public enum AutoPlayPolicy {
        WIFI
    }

    public static class Builder {
        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setMaxVideoDuration(int seconds) {
            return this;
        }

        public Builder setMinVideoDuration(int seconds) {
            return this;
        }

        public VideoOption2 build() {
            return new VideoOption2();
        }
    }
}
