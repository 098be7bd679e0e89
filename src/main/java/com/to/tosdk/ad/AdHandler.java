/*
 * Contract for an ad back end: it reports readiness, shows an ad with an SDK config, and frees its
 * resources.
 */
package com.to.tosdk.ad;

import android.content.Context;

import com.to.tosdk.SdkConfig2;

public interface AdHandler {

	boolean isReady();

	void showAd(Context context, SdkConfig2 sdkConfig);

	void release();
}
