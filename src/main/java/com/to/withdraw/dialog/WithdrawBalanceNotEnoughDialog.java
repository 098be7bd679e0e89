package com.to.withdraw.dialog;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

import app.config3.WithdrawConfig;
import app.sdk.data.ToWithdrawManager;

/**
 * Shown when the coins do not cover the chosen amount: the activity dialog with the balance texts,
 * each with a built-in default that the withdraw config's balance texts replace when non-empty.
 */
public class WithdrawBalanceNotEnoughDialog extends WithdrawNotEnoughDialog2 {

    /**
     * The withdraw page passes 0, its coins balance; the dialog has that one form.
     */
    public static void show(FragmentManager fragmentManager, int balanceType) {
        new WithdrawBalanceNotEnoughDialog().presentDialog(fragmentManager);
    }

    @Override
    protected String[] getTexts(WithdrawConfig config) {
        boolean hasConfig = config != null;
        return new String[]{
                orDefault(hasConfig ? config.balanceNotEnoughTitle : null, getString(R.string.to_wd_sorry_balance_not_enough)),
                orDefault(hasConfig ? config.balanceNotEnoughSubTitle : null, getString(R.string.to_wd_game_tips)),
                orDefault(hasConfig ? config.balanceNotEnoughText : null, getString(R.string.to_wd_balance_full_tips, ToWithdrawManager.getCoinText())),
                orDefault(hasConfig ? config.balanceNotEnoughBtn : null, getString(R.string.to_wd_earn_more))};
    }

    static String orDefault(String text, String defaultText) {
        return TextUtils.isEmpty(text) ? defaultText : text;
    }
}
