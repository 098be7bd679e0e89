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
import app.config3.WithdrawConfig;
import app.dialog.BaseDialogFragment;
import app.sdk.data.ToWithdrawManager;

/**
 * Shown when the coins do not cover the chosen amount. Each text has a built-in default that the
 * withdraw config's balance texts replace when non-empty.
 */
public class WithdrawBalanceNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The withdraw page passes 0, its coins balance; the dialog has that one form.
     */
    public static void show(FragmentManager fragmentManager, int balanceType) {
        new WithdrawBalanceNotEnoughDialog().presentDialog(fragmentManager);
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
        int id = v.getId();
        if (id == R.id.btn_earn_more) {
            dismiss();
            // Earning more (or raising the level) happens outside the withdraw screens, so they are
            // told to close.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (id == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The title, tips title, tips and button texts: the withdraw config's balance texts where
     * non-empty, else the built-in defaults.
     */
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String[] texts = getTexts(SdkConfig2.getWithdrawConfig());
        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(texts[0]);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(texts[1]);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(texts[2]);
        TextView btnEarnMore = view.findViewById(R.id.btn_earn_more);
        btnEarnMore.setText(texts[3]);
        btnEarnMore.setOnClickListener(this);
        view.setOnClickListener(this);
        // Taps on the card are consumed here instead of reaching the root, which dismisses.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }
}
