/*
 * Static front for one ad back end: setHandler installs it and releases a different previous
 * handler first, while isReady and showAd just forward to it, so a handler has to be set before
 * either is called.
 */
package com.to.tosdk.ad;

import android.content.Context;

import com.to.tosdk.SdkConfig2;

public class AdManager {

	private static AdHandler adHandler;

	public static void setHandler(AdHandler handler) {
		if (adHandler != null && adHandler != handler) {
			releaseHandler();
		}
		adHandler = handler;
	}

	public static boolean isReady() {
		return adHandler.isReady();
	}

	private static void releaseHandler() {
		adHandler.release();
	}

	public static void showAd(Context context, SdkConfig2 sdkConfig) {
		adHandler.showAd(context, sdkConfig);
	}

}
