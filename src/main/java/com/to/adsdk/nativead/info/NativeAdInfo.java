/*
 * Defines the common view of a native ad that the network-specific wrappers implement, so
 * rendering code can read text, image URLs and views without knowing which ad SDK produced the ad.
 */
package com.to.adsdk.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.AdConfig;

public abstract class NativeAdInfo{

    /**
     * The ad unit configuration passed in at construction; there is no setter, so it stays fixed
     * for the object's lifetime.
     */
    private AdConfig adUnit;

    public NativeAdInfo(AdConfig adUnit) {
        this.adUnit = adUnit;
    }

    public AdConfig getAdUnit() {
        return adUnit;
    }

    /**
     * 获取广告标题
     */
    public abstract String getTitle();

    /**
     * 获取广告描述
     */
    public abstract String getDescription();

    /**
     * 获取广告播放素材的View
     */
    public abstract View createMediaView(Context context, ViewGroup mediaPlayView, int index);

    /**
     * 获取广告logo   Bitmap格式的
     */
    public abstract Bitmap getAdLogo();

    /**
     * 获取广告的icon图标View
     */
    public abstract View getAdIconView();

    /**
     * 获取广告AdChoice图标url
     */
    public abstract String getAdChoiceIconUrl();

    /**
     * 获取广告来源
     */
    public abstract String getAdFrom();

    /**
     * 获取广告主图url
     */
    public abstract String getMainImageUrl();

    /**
     * 获取广告icon图标url
     */
    public abstract String getIconUrl();

    /**
     * 获取广告按钮文案
     */
    public abstract String getCallToAction();

}
