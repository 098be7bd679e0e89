/*
 * Supplies the AnyThink-specific report handling shared by the concrete loaders. It tags every
 * report with platform "2" and builds AdInfoReport objects through the ATAdLoader singleton. Once
 * a report is sent, it copies fields from the report's ATAdInfo into the builder.
 */
package com.to.adsdk.network.loader;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.to.adsdk.AdConfig;
import com.to.adsdk.wrap.base.BaseAdWrap;
import com.to.adsdk.gdt.ATAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.tosdk.ChannelInfo;

import ad.model.AdInfoReport;

/**
 * Common base of the AnyThink ad loaders.
 */
public abstract class ATBaseAdLoader<T extends BaseAdWrap> extends BaseAdLoader<T> {
    public ATBaseAdLoader(Context context, AdConfig config, AdLoadListener listener) {
        super(context, config, listener);
    }

    @Override
    protected void customizeReport(ChannelInfo.Builder builder) {
        builder.setAdPlatform("2");
    }

    protected AdInfoReport buildDefaultAdInfo() {
        // The cast makes the null argument resolve to buildAdInfo(ATAdInfo), which produces the
        // default report used before any ad info exists.
        return buildAdInfo((ATAdInfo) null);
    }

    protected AdInfoReport buildAdInfo(ATAdInfo atAdInfo) {
        return ATAdLoader.getInstance().buildAdInfo(config, atAdInfo);
    }

    @Override
    protected void onReportSent(ChannelInfo.Builder builder, AdInfoReport adInfoReport) {
        // When the report or its ATAdInfo is null, nothing is set and the builder keeps its
        // earlier values.
        if (adInfoReport != null) {
            ATAdInfo adInfo = adInfoReport.getAtAdInfo();
            if (adInfo != null) {
                String appKey = String.valueOf(adInfo.getNetworkFirmId());
                String adChannel = adInfo.getNetworkPlacementId();
                String deviceId = adInfo.getEcpmLevel();
                // The ecpm double is truncated, not rounded, so an ecpm of 12.7 becomes platform
                // id 12.
                int platform = (int) adInfo.getEcpm();
                builder.setAppKey(appKey).setAdChannel(adChannel).setDeviceId(deviceId).setPlatformId(
                        platform);
            }
        }
    }
}
