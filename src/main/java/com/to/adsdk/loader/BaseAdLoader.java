/*
 * Shared base for this package's loaders: it writes a fixed app key into the channel report and
 * gives subclasses buildAdResult, which each load callback uses for its report.
 */
package com.to.adsdk.loader;

import android.content.Context;

import ad.model.AdInfoReport;

import com.to.adsdk.AdConfig;
import com.to.adsdk.gdt.TtAdLoader;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.adsdk.wrap.base.BaseAdWrap;
import com.to.tosdk.ChannelInfo;

/**
 * 描述：穿山甲广告加载基类
 */
public abstract class BaseAdLoader<T extends BaseAdWrap> extends com.to.adsdk.loader.base.BaseAdLoader<T> {



    public BaseAdLoader(Context context, AdConfig adConfig, AdLoadListener<T>  baseAdLoadListener) {
        super(context, adConfig, baseAdLoadListener);

    }

    @Override
    protected void customizeReport(ChannelInfo.Builder infoBuilder) {
        infoBuilder.setAppKey("15");
    }

    protected AdInfoReport buildAdResult(){
        // Calls the singleton accessor first, then builds the report statically from the inherited
        // config.
        TtAdLoader.getInstance();
        return TtAdLoader.buildAdInfo(config);
    }

}
