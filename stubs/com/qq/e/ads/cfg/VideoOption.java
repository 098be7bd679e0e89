/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: video options of a
 * native ad's media view. The stand-in plays no video, so they change nothing.
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    VideoOption() {
    }

    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
