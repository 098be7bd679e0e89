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

/**
 * Shown when the user level is below the chosen amount's level. Each text has a built-in default
 * that the withdraw config's level texts replace when non-empty.
 */
public class WithdrawLevelNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void show(FragmentManager fragmentManager) {
        new WithdrawLevelNotEnoughDialog().presentDialog(fragmentManager);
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
            // The level is raised outside the withdraw screens, so they are told to close.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (id == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getString(R.string.to_wd_sorry_level_not_enough);
        String tipsTitle = getString(R.string.to_wd_game_tips);
        String tips = getString(R.string.to_wd_level_full_tips);
        String buttonText = getString(R.string.to_wd_continue_game);
        WithdrawConfig config = SdkConfig2.getWithdrawConfig();
        if (config != null) {
            if (!TextUtils.isEmpty(config.levelNotEnoughTitle)) {
                title = config.levelNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(config.levelNotEnoughSubTitle)) {
                tipsTitle = config.levelNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(config.levelNotEnoughText)) {
                tips = config.levelNotEnoughText;
            }
            if (!TextUtils.isEmpty(config.levelNotEnoughBtn)) {
                buttonText = config.levelNotEnoughBtn;
            }
        }
        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(title);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(tipsTitle);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(tips);
        TextView btnEarnMore = view.findViewById(R.id.btn_earn_more);
        btnEarnMore.setText(buttonText);
        btnEarnMore.setOnClickListener(this);
        view.setOnClickListener(this);
        // Taps on the card are consumed here instead of reaching the root, which dismisses.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }
}
