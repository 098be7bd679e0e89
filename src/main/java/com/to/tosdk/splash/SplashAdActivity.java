/*
 * Splash-ad screen built on InternalSplashActivity; it supplies two ad slot ids with their keys
 * and always enables the splash. startSelf launches it from a caller activity, keeps a weak
 * reference to that caller and reports the caller's class name to SplashAdHelper.listener. When
 * the screen finishes, the listener gets the caller back if it is still reachable.
 */
package com.to.tosdk.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.sdk.action.ActionManager;
import app.splash.InternalSplashActivity;
import com.to.base.common.Logger;
import com.to.tosdk.lifecycle.SplashAdHelper;

import java.lang.ref.WeakReference;

public class SplashAdActivity extends InternalSplashActivity {

	private static final String TAG = "InternalSplashAdActivity";

	/**
	 * The field is static so finish can reach the last caller, and weak so this class does not
	 * keep that caller in memory; each startSelf call replaces it.
	 */
	private static WeakReference<Activity> activityRef;

	public static void startSelf(Activity activity) {
		Logger.debug(TAG, "startSelf");
		activity.startActivity(new Intent(activity, SplashAdActivity.class));

		// Stored after the launch is requested but before the listener hears of it, so finish can
		// find the caller later.
		activityRef = new WeakReference<>(activity);
		if (SplashAdHelper.listener != null) {
			String simpleName = activity.getClass().getSimpleName();
			Logger.info(TAG, "onTrigger simpleName", simpleName);
			SplashAdHelper.listener.onTrigger(simpleName);
		}
	}

	@Override
	public void finish() {
		super.finish();

		if (SplashAdHelper.listener != null) {
			// The caller may already have been collected, or this screen was not opened through
			// startSelf, so the listener can receive null.
			Activity activity = activityRef != null ? activityRef.get() : null;
			SplashAdHelper.listener.onFinish(activity);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionManager.getInstance().startApp();
	}

	@Override
	protected boolean isSplashEnabled() {
		return true;
	}

	@Override
	protected String getFirstSlotId() {
		return "6adc94a835bb";
	}

	@Override
	protected String getSecondAdKey() {
		return "闪屏-切换闪屏(二屏)";
	}

	@Override
	protected String getFirstAdKey() {
		return "闪屏-切换闪屏(一屏)";
	}

	@Override
	protected String getSecondSlotId() {
		return "2dfc2eda014f";
	}
}
