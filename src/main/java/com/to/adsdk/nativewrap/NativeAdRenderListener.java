/*
 * Every callback is an empty default, so a listener overrides only the events it needs.
 */
package com.to.adsdk.nativewrap;

import android.view.View;

import ad.model.AdErrorInfo;

public abstract class NativeAdRenderListener {

    public void onClick(View view) {

    }

    public void onClose() {

    }

    public void onRenderSuccess(View view, int priceLevel) {

    }

    public void onRenderFailed(AdErrorInfo errorInfo) {

    }
}
