package com.to.withdraw.dialog;

import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

import app.core.ActivityStackManager;

/**
 * Asks the user to watch a reward video before the withdraw is applied. Confirm and cancel go to
 * the callback.
 */
public class WithdrawRewardTipsDialog {

    public static void show(FragmentManager fragmentManager, ToAlertDialogFragment.Callback2 callback) {
        new ToAlertDialogFragment.Builder()
                .setTips(ActivityStackManager.getApplication().getString(R.string.to_wd_reward_video_tips))
                .setPositiveText(ActivityStackManager.getApplication().getString(R.string.to_wd_reward_video_watch))
                .setCancelableOutside(true)
                .showThisDialog(fragmentManager, callback);
    }
}
