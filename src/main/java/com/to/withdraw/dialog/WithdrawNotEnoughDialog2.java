/*
 * Shows a full-screen "not enough" dialog fragment with four texts and an earn-more button.
 * onViewCreated asks getTexts for the title, tips title, tips and button text. Each one comes from
 * the current WithdrawConfig when that value is non-empty, and from a string resource otherwise.
 * The earn-more button closes the dialog and broadcasts "action_wd_exit" locally. show passes no
 * arguments, so the content depends only on the config at the moment the view is created.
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
import app.config3.WithdrawConfig;
import app.dialog.BaseDialogFragment;

public class WithdrawNotEnoughDialog2 extends BaseDialogFragment implements View.OnClickListener {

    public static void show(FragmentManager fragmentManager) {
        new WithdrawNotEnoughDialog2().presentDialog(fragmentManager);
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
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
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_earn_more) {
            dismiss();
            // The dialog closes first, then the same "action_wd_exit" action that
            // WithdrawErrorDialog uses is broadcast within this app process.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));

        } else if (id == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Indexes 0 to 3 are read in the order getTexts documents, so any override of getTexts
        // must return at least four entries.
        String[] texts = getTexts(SdkConfig2.getWithdrawConfig());
        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(texts[0]);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(texts[1]);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(texts[2]);

        TextView btnEarnMore = view.findViewById(R.id.btn_earn_more);
        btnEarnMore.setText(texts[3]);

        btnEarnMore.setOnClickListener(this);
        // The root and the content area also get this listener. onClick has no branch for
        // rl_content, so a tap inside the card is only tracked.
        view.setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }

    /**
     * The title, tips title, tips and button texts, in that order.
     */
    protected String[] getTexts(WithdrawConfig config) {
        // All four defaults are loaded first, so each one is still in place whenever the config is
        // null or a field in it is empty.
        String title = getString(R.string.to_wd_sorry_active_not_enough);
        String gameTipsTitle = getString(R.string.to_wd_game_tips);
        String gameTips = getString(R.string.to_wd_active_full_tips);
        String gotoGameText = getString(R.string.to_wd_continue_game);

        // A null config keeps all four defaults. Otherwise each field overrides on its own: with
        // only activeNotEnoughBtn set, the three texts stay default and only the button text
        // changes.
        if (config != null) {
            if (!TextUtils.isEmpty(config.activeNotEnoughTitle)) {
                title = config.activeNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(config.activeNotEnoughSubTitle)) {
                gameTipsTitle = config.activeNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(config.activeNotEnoughText)) {
                gameTips = config.activeNotEnoughText;
            }
            if (!TextUtils.isEmpty(config.activeNotEnoughBtn)) {
                gotoGameText = config.activeNotEnoughBtn;
            }
        }
        return new String[]{title, gameTipsTitle, gameTips, gotoGameText};
    }
}
