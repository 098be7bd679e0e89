/*
 * Shows a full-screen dialog with the user's cash balance, how much more is needed to reach 100,
 * and a flipping carousel of tips. onCreate reads the balance from UserInfoManager and fills the
 * texts. It builds the carousel list from the withdraw config or from three built-in strings,
 * wires the clickable views to the single onClick, and reports an open event. onClick dispatches
 * on view id: the withdraw button only shows a toast, close and root taps dismiss, and the wallet
 * link opens the withdraw page before dismissing. Events go through UserApi with the user's
 * nickname and no callback.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtil;
import com.to.base.network2.DotAction;
import com.to.base.network2.UserApi;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.config3.SdkConfig2;
import app.dialog.BaseDialog;
import user.info.UserInfoManager;
import app.sdk.data.ToWithdrawManager;
import app.carousel.TextCarouselSource;

public class WithdrawCashBalanceDialog extends BaseDialog implements View.OnClickListener {

	public WithdrawCashBalanceDialog(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getHeight() {
		return ScreenUtils.height;
	}

	@Override
	protected int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	protected int getAnimationStyle() {
		return R.style.CustomCenterDialogAnim;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Every branch falls through to trackViewOnClick at the end, so a tap on iv_bg, which has
		// no branch here, is still tracked but changes nothing.
		int id = v.getId();
		if (id == R.id.rl_root) {
			dismiss();
		} else if (id == R.id.btn_wd_now) {
			// The withdraw button does not withdraw anything here; it only shows the
			// to_wd_cash_reach_100 toast and reports an event.
			ToastUtil.show(R.string.to_wd_cash_reach_100);
			DotAction request = new DotAction.Builder().setEventId("1000000025").build();
			UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), request, null);
		} else if (id == R.id.iv_close) {
			dismiss();
			DotAction request = new DotAction.Builder().setEventId("1000000026").build();
			UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), request, null);
		} else if (id == R.id.tv_go_wallet) {
			// Opens the withdraw page with the shared ToWithdrawManager.pageCallback, then
			// dismisses this dialog.
			ToWithdrawManager.getInstance().showWithdrawPage(getActivity(), ToWithdrawManager.pageCallback);
			dismiss();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.to_dialog_withdraw_cash_balance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView tvBalance = findViewById(R.id.tv_balance);
		// Locale.US keeps the decimal separator a dot whatever the device locale, so a balance of
		// 37.5 shows as 37.50.
		float balance = UserInfoManager.getInstance().getMoney();
		tvBalance.setText(getContext().getString(R.string.to_wd_balance, String.format(Locale.US, "%.2f", balance)));

		TextView tvEarnMoreAvailable = findViewById(R.id.tv_earn_more_available);
		// For a balance of 37.5 the hint shows 62.50 more. At 100 or above the hint is hidden with
		// INVISIBLE, which keeps its space, so the rest of the layout does not shift.
		if (balance < 100) {
			tvEarnMoreAvailable.setText(getContext().getString(R.string.to_wd_earn_more_available, String.format(Locale.US, "%.2f", 100 - balance)));
		} else {
			tvEarnMoreAvailable.setVisibility(View.INVISIBLE);
		}

		CarouselView carouselView = findViewById(R.id.carousel_view);
		List<String> textCarouselList;
		// Configured tips are separated by '|'
		if (SdkConfig2.getWithdrawConfig() != null && !TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().cashRewardCarouselText)) {
			// split takes a regex, so the pipe is escaped; a text of "a|b|c" gives three tips.
			// Arrays.asList returns a fixed-size list backed by the split array.
			textCarouselList = Arrays.asList(SdkConfig2.getWithdrawConfig().cashRewardCarouselText.split("\\|"));
		} else {
			textCarouselList = new ArrayList<>();
			textCarouselList.add(getContext().getString(R.string.to_wd_tips_1));
			textCarouselList.add(getContext().getString(R.string.to_wd_tips_2));
			textCarouselList.add(getContext().getString(R.string.to_wd_tips_3));
		}
		carouselView.setAdapter(new TextCarouselSource(textCarouselList));
		carouselView.startFlipping();

		findViewById(R.id.rl_root).setOnClickListener(this);
		findViewById(R.id.iv_bg).setOnClickListener(this);
		findViewById(R.id.btn_wd_now).setOnClickListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
		findViewById(R.id.tv_go_wallet).setOnClickListener(this);

		// An open event is reported each time the dialog is created.
		DotAction request = new DotAction.Builder().setEventId("1000000020").build();
		UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), request, null);
	}

	/**
	 * Builds the dialog on the given activity and shows it at once.
	 */
	public static void show2(Activity activity) {
		WithdrawCashBalanceDialog dialog = new WithdrawCashBalanceDialog(activity);
		dialog.show();
	}
}
