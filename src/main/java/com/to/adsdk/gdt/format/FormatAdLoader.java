/*
 * Common base for the GDT format loaders: it keeps BaseAdLoader's load flow, stamps app key "8" on
 * every channel report, and builds stat info through the GdtAdLoader singleton from the inherited
 * config.
 */
package com.to.adsdk.gdt.format;

import android.content.Context;

import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.GdtAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.adsdk.wrap.base.BaseAdWrap;
import com.to.tosdk.ChannelInfo;
import ad.model.AdInfoReport;

public abstract class FormatAdLoader<T extends BaseAdWrap> extends BaseAdLoader<T> {

    public FormatAdLoader(Context context, AdConfig config, AdLoadListener listener) {
        super(context, config, listener);
    }

    @Override
    protected void customizeReport(ChannelInfo.Builder builder) {
        builder.setAppKey("8");
    }

    protected AdInfoReport getStatInfo() {
        return GdtAdLoader.getInstance().buildStatInfo(config);
    }
}
