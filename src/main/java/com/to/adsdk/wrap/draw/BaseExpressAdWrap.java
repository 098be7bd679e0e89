/*
 * Base for ads that render into a View, delivering the result and clicks through an
 * ExpressAdListener.
 */
package com.to.adsdk.wrap.draw;

import android.content.Context;

import com.to.adsdk.AdConfig;
import com.to.adsdk.wrap.base.BaseAdWrap;

public abstract class BaseExpressAdWrap extends BaseAdWrap {

    public BaseExpressAdWrap(AdConfig request) {
        super(request);
    }

    public abstract void renderView(Context context, ExpressAdListener listener);
}
