/*
 * Shared base for the KS loaders: it tags every report with app key 28 and derives the request
 * info and the numeric position id from the config through KsAdLoader.
 */
package com.to.adsdk.loader.ks;

import android.content.Context;

import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.KsAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.adsdk.wrap.base.BaseAdWrap;
import com.to.tosdk.ChannelInfo;

import ad.model.AdInfoReport;

public abstract class KsBaseAdLoader<T extends BaseAdWrap> extends BaseAdLoader<T> {
    public KsBaseAdLoader(Context context, AdConfig config, AdLoadListener listener) {
        super(context, config, listener);
    }

    @Override
    protected void customizeReport(ChannelInfo.Builder builder) {
        // Runs before the event-specific fields are set, so reportLoadError overwrites this value
        // for errors that are not type 3.
        builder.setAppKey("28");
    }

    protected AdInfoReport getRequestInfo() {
        return KsAdLoader.getInstance().buildAdInfo(config);
    }

    protected long getPosId() {
        return KsAdLoader.getInstance().parseAdCodeId(getPlacementName());
    }
}
