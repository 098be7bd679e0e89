/*
 * Stand-in for the Pangle (ByteDance TT open ad) SDK, which no Maven registry serves: an ad image. The
 * stand-in's ads carry none.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
