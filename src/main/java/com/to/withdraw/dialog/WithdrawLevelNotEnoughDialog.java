package com.to.withdraw.dialog;

import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

import app.config3.WithdrawConfig;

/**
 * Shown when the user level is below the chosen amount's level: the balance dialog with the
 * level texts, each with a built-in default that the withdraw config's level texts replace when
 * non-empty.
 */
public class WithdrawLevelNotEnoughDialog extends WithdrawBalanceNotEnoughDialog {

    public static void show(FragmentManager fragmentManager) {
        new WithdrawLevelNotEnoughDialog().presentDialog(fragmentManager);
    }

    @Override
    protected String[] getTexts(WithdrawConfig config) {
        boolean hasConfig = config != null;
        return new String[]{
                orDefault(hasConfig ? config.levelNotEnoughTitle : null, getString(R.string.to_wd_sorry_level_not_enough)),
                orDefault(hasConfig ? config.levelNotEnoughSubTitle : null, getString(R.string.to_wd_game_tips)),
                orDefault(hasConfig ? config.levelNotEnoughText : null, getString(R.string.to_wd_level_full_tips)),
                orDefault(hasConfig ? config.levelNotEnoughBtn : null, getString(R.string.to_wd_continue_game))};
    }
}
