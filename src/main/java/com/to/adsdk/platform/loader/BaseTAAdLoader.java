/*
 * Shared base for the TA SDK loaders that shapes their reports. It tags reports with a fixed ad
 * platform code and turns SDK ad info into an AdInfoReport through TAAdLoader.
 */
package com.to.adsdk.platform.loader;

import android.content.Context;

import com.tasdk.api.TAAdInfo;
import com.to.adsdk.AdConfig;
import com.to.adsdk.wrap.base.BaseAdWrap;
import com.to.adsdk.gdt.TAAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.tosdk.ChannelInfo;

import ad.model.AdInfoReport;

/**
 * 定义 Ad 加载过程
 */
public abstract class BaseTAAdLoader<T extends BaseAdWrap> extends BaseAdLoader<T> {

    public BaseTAAdLoader(Context context, AdConfig config, AdLoadListener listener) {
        super(context, config, listener);
    }

    @Override
    protected void customizeReport(ChannelInfo.Builder builder) {
        builder.setAdPlatform("5");
    }

    /**
     * Passes null as the SDK info, for request and error events that have none.
     */
    protected AdInfoReport getEmptyResult() {
        return convertAdInfo(null);
    }

    protected AdInfoReport convertAdInfo(TAAdInfo taAdInfo) {
        return TAAdLoader.getInstance().buildAdInfo(config, taAdInfo);
    }

    @Override
    protected void onReportSent(ChannelInfo.Builder builder, AdInfoReport infoReport) {
        if (null != infoReport) {
            // Skipped when no report is given; the eCPM is truncated by the int cast, e.g. 12.7
            // becomes 12.
            builder.setAppKey(infoReport.getAdSource()).setAdChannel(infoReport.getAdSourceAdId())
                    .setPlatformId((int) infoReport.getEcpm());
        }
    }
}
