/*
 * Shows a dialog telling the user that too few check-in days are done to withdraw, along with the
 * day counts and the income on offer. show packs the required days and an income string into the
 * fragment arguments. onViewCreated reads these together with the current check-in days from
 * UserInfoManager. It takes each text from the withdraw config when that is set and non-empty,
 * otherwise from string resources, and formats the tip. The earn-more button dismisses and
 * broadcasts action_wd_exit locally; a tap on ll_root only dismisses.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import app.config3.SdkConfig2;
import app.dialog.BaseDialogFragment;
import user.info.UserInfoManager;

public class WithdrawNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Argument keys shared by show, which writes the bundle, and onViewCreated, which reads it.
	 */
	private static final String argIncomeKey = "args_income";
	private static final String argNeedCheckInDayKey = "args_need_check_in_day";

	public static void show(FragmentManager fragmentManager, int needCheckInDay, String income) {
		WithdrawNotEnoughDialog dialog = new WithdrawNotEnoughDialog();
		Bundle bundle = new Bundle();
		bundle.putInt(argNeedCheckInDayKey, needCheckInDay);
		bundle.putString(argIncomeKey, income);
		dialog.setArguments(bundle);
		// Arguments are set before presenting, so they are in place by the time onViewCreated
		// runs.
		dialog.presentDialog(fragmentManager);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.to_dialog_withdraw_not_enough;
	}

	@Override
	protected int getHeight() {
		return ScreenUtils.height;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_earn_more) {
			// The clicked view's context serves for the broadcast, so no host activity reference
			// is needed.
			dismiss();
			// Tell the withdraw screens to close
			LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
		} else if (id == R.id.ll_root) {
			dismiss();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without arguments there is nothing to show, so the dialog dismisses itself and skips all
		// view setup.
		if (getArguments() == null) {
			dismiss();
			return;
		}
		// getInt yields 0 when the key is absent.
		int needCheckInDay = getArguments().getInt(argNeedCheckInDayKey);
		String income = getArguments().getString(argIncomeKey);
		int currentCheckInDay = UserInfoManager.getInstance().getCheckInDays();

		String notEnoughTips = getString(R.string.to_wd_sorry_check_in_not_enough);
		String checkInTipsLabel = getString(R.string.to_wd_check_in_tips);
		String checkInTipsFormat = getString(R.string.to_wd_check_in_full_tips);
		String checkInTomorrowTips = getString(R.string.to_wd_check_in_tomorrow);
		// Each configured text overrides its resource default on its own, so a partly filled
		// config mixes both sources.
		if (SdkConfig2.getWithdrawConfig() != null) {
			if (!TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().signInNotEnoughTitle)) {
				notEnoughTips = SdkConfig2.getWithdrawConfig().signInNotEnoughTitle;
			}
			if (!TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().signInNotEnoughSubTitle)) {
				checkInTipsLabel = SdkConfig2.getWithdrawConfig().signInNotEnoughSubTitle;
			}
			if (!TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().signInNotEnoughText)) {
				checkInTipsFormat = SdkConfig2.getWithdrawConfig().signInNotEnoughText;
			}
			if (!TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().signInNotEnoughBtn)) {
				checkInTomorrowTips = SdkConfig2.getWithdrawConfig().signInNotEnoughBtn;
			}
		}
		// The format must take exactly these three values in order: days done, days left, income.
		// For example, need 7 with 3 days checked in gives 3 and 4. A configured text with other
		// specifiers throws when formatted.
		checkInTipsFormat = String.format(checkInTipsFormat, currentCheckInDay, needCheckInDay - currentCheckInDay, income);

		((TextView) view.findViewById(R.id.tv_not_enough)).setText(notEnoughTips);
		((TextView) view.findViewById(R.id.tv_tips_title)).setText(checkInTipsLabel);
		((TextView) view.findViewById(R.id.tv_tips)).setText(checkInTipsFormat);
		TextView btnEarnMore = view.findViewById(R.id.btn_earn_more);
		btnEarnMore.setText(checkInTomorrowTips);
		// The button label comes from the config or from to_wd_check_in_tomorrow, but a tap on it
		// always dismisses and broadcasts the exit.
		btnEarnMore.setOnClickListener(this);
		view.setOnClickListener(this);
		// rl_content is listened to but has no branch in onClick, so taps on the content card are
		// only tracked and do not dismiss.
		view.findViewById(R.id.rl_content).setOnClickListener(this);
	}


	@Override
	protected int getAnimationStyle() {
		return R.style.CustomCenterDialogAnim;
	}

	@Override
	protected int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

}
