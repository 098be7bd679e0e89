/*
 * Shows a full-screen retention dialog that asks the user to confirm or cancel through
 * RewardStayListener, while loading a native ad below its content. onCreate wires the buttons,
 * shows how much more money would bring the balance to 100, and starts loadRewardAd. The ad
 * callbacks add the rendered view to adContainer, or re-center the content when the ad closes or
 * fails. When the window detaches, a loaded ad is destroyed and another is preloaded for the same
 * source.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

import java.util.Locale;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.nativead.NativeAdListener;
import ad.nativead.NativeAdWrapper;
import app.dialog.BaseDialog;
import user.info.UserInfoManager;

public class WithdrawRewardStayDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * May be null; each call on it is guarded.
	 */
	private RewardStayListener listener;

	/**
	 * Set only in onAdLoaded. It stays null if no ad arrives, and onDetachedFromWindow checks for
	 * that before destroying it.
	 */
	private NativeAdWrapper adView;
	private ViewGroup adContainer;

	public WithdrawRewardStayDialog(@NonNull Context context, RewardStayListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected int getAnimationStyle() {
		return R.style.CustomCenterDialogAnim;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.to_dialog_withdraw_reward_stay;
	}

	@Override
	protected float getDimAmount() {
		return 0.8f;
	}

	@Override
	protected int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	protected int getHeight() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons dismiss before notifying the listener, so the listener runs while the
		// dialog is already closing; a root tap dismisses without notifying.
		if (R.id.rl_root == id) {
			dismiss();
		} else if (R.id.btn_no == id) {
			dismiss();
			if (listener != null) {
				listener.onCancel();
			}
		} else if (R.id.btn_yes == id) {
			dismiss();
			if (listener != null) {
				listener.onConfirm();
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.adContainer = findViewById(R.id.fl_ad_container);

		findViewById(R.id.rl_root).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
		findViewById(R.id.btn_yes).setOnClickListener(this);

		TextView tvSubtitle = findViewById(R.id.tv_subtitle);
		float balance = UserInfoManager.getInstance().getMoney();
		// The subtitle is replaced only below 100; a balance of 37.5 gives 62.50. Otherwise the
		// layout's own text stays. The string is parsed as HTML so that markup in the resource
		// renders.
		if (balance < 100) {
			tvSubtitle.setText(Html.fromHtml(getContext().getString(R.string.to_wd_save_subtitle, String.format(Locale.US, "%.2f", 100 - balance))));
		}

		loadRewardAd();
	}

	private void loadRewardAd() {
		String sourceId = "YOUR_AD_SOURCE_ID";
		String adPosName = "信息流-现金红包-挽留";
		// The request is final so the onAdClosed callback can reuse it for preloading.
		final AdRequest request = new AdRequest.AdRequestBuilder()
			.setSourceId(sourceId)
			.setTitle(adPosName)
			.setTimeout(3)
			.build();
		ToAdManager.getInstance().loadNativeAd(getActivity(), request, new NativeAdListener() {
			@Override
			public void onAdLoaded(NativeAdWrapper ad, AdInfoReport report, boolean isCache) {
				// The ad is kept in adView so it can be destroyed when the dialog detaches.
				adView = ad;
				adView.show(getActivity());
			}

			@Override
			public void onViewRendered(View renderView) {
				FrameLayout.LayoutParams adParam = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				);
				adContainer.addView(renderView, adParam);
			}

			@Override
			public void onAdClicked(View clickView) {

			}

			@Override
			public void onAdClosed() {
				// Without an ad, center the content vertically
				View contentLayout = findViewById(R.id.rl_content);
				// Clearing the bottom margin and the ABOVE anchor, which addRule with 0 removes,
				// lets CENTER_VERTICAL place the content in the middle of the screen.
				RelativeLayout.LayoutParams vLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
				vLayoutParams.bottomMargin = 0;
				vLayoutParams.addRule(RelativeLayout.ABOVE, 0);
				vLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				contentLayout.setLayoutParams(vLayoutParams);

				// After a close, another ad is preloaded with the same request.
				ToAdManager.getInstance().preloadNativeAd(getActivity(), request);
			}

			@Override
			public void onAdError(AdErrorInfo error) {
				// Without an ad, center the content vertically
				View contentLayout = findViewById(R.id.rl_content);
				RelativeLayout.LayoutParams vLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
				vLayoutParams.bottomMargin = 0;
				vLayoutParams.addRule(RelativeLayout.ABOVE, 0);
				vLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				contentLayout.setLayoutParams(vLayoutParams);
			}
		});
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (adView != null) {
			adView.onDestroy();
		}
		// This preload request sets no timeout, unlike the one in loadRewardAd.
		String sourceId = "YOUR_AD_SOURCE_ID";
		String adPosName = "信息流-现金红包-挽留";
		AdRequest request = new AdRequest.AdRequestBuilder()
			.setSourceId(sourceId)
			.setTitle(adPosName)
			.build();
		ToAdManager.getInstance().preloadNativeAd(getActivity(), request);
	}

	/**
	 * Callbacks for the two answer buttons; each is called after the dialog is dismissed.
	 */
	public interface RewardStayListener {

		void onCancel();

		void onConfirm();

	}

	/**
	 * Builds the dialog on the given activity with the listener and shows it at once.
	 */
	public static void show3(Activity activity, RewardStayListener listener) {
		WithdrawRewardStayDialog dialog = new WithdrawRewardStayDialog(activity, listener);
		dialog.show();
	}
}
