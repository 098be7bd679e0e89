/*
 * Full-screen dialog that asks the user to stay in the withdraw flow, showing how much progress
 * remains plus a feed ad below the content. onCreate wires the yes, no and backdrop clicks, fills
 * the subtitle from WalletStore's progress, then starts the ad load. The ad callbacks insert the
 * ad view into fl_ad_container, or re-center the content if the ad fails or is removed. Detaching
 * destroys the loaded ad and releases the ad slot. The caller learns the user's choice through
 * WithdrawRewardListener.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

import java.util.Locale;

import sdk.adconfig.AdConfig;
import sdk.adconfig.AdErrorInfo;
import sdk.adconfig.AdInfo;
import sdk.adconfig.AdManager;
import sdk.core.ad.view.AdLoadListener;
import sdk.core.ad.view.AdView;
import sdk.core.withdraw.ui.BaseDialog;
import sdk.core.withdraw.wallet.WalletStore;

public class WithdrawRewardDialog extends BaseDialog implements View.OnClickListener {
    private WithdrawRewardListener listener;

    private ViewGroup adContainer;

    /**
     * Set only when an ad loads, and destroyed on detach.
     */
    private AdView adView;
    public WithdrawRewardDialog(@NonNull Context context, WithdrawRewardListener listener) {
        super(context);
        this.listener = listener;
    }

    private void loadAd() {
        AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .setPosId("YOUR_AD_POSITION_ID")
                .setDesc("信息流-现金红包-挽留")
                .setType(3)
                .build();
        // These callbacks rely on adContainer and rl_content, which is why onCreate calls loadAd
        // only after looking them up.
        AdManager.getInstance().loadAd(getHostContext(), adConfig, new AdLoadListener() {
            @Override
            public void onAdFailed(AdErrorInfo adErrorInfo) {
                View viewById = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
                // Clearing the ABOVE anchor (addRule with 0) and the bottom margin, then centering
                // vertically, moves the content to the middle when no ad occupies the space below
                // it.
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                viewById.setLayoutParams(layoutParams);

            }

            @Override
            public void onAdViewReady(View view) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The ad takes the full width and the height of its own content.
                adContainer.addView(view, layoutParams);
            }

            @Override
            public void onAdLoaded(AdView adView, AdInfo adInfo, boolean cache) {
                WithdrawRewardDialog.this.adView = adView;
                adView.show(WithdrawRewardDialog.this.getHostContext());
            }

            @Override
            public void onAdClicked(View view) {

            }

            @Override
            public void onAdRemoved() {
                View viewById = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                viewById.setLayoutParams(layoutParams);
                // The ad slot is also released here, in addition to the release done on detach.
                AdManager.getInstance().release(getHostContext(), adConfig);
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_withdraw_reward_stay;
    }

    @Override
    protected int getThemeResId() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected float getDimAmount() {
        return .8f;
    }

    @Override
    protected int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWindowHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the backdrop closes the dialog without notifying the listener. Only the no and
        // yes buttons report a choice, and they do so after dismissing.
        if (R.id.rl_root == id) {
            dismiss();
        } else if (R.id.btn_no == id) {
            dismiss();
            if (null != listener) {
                listener.onCancel();
            }
        } else if (R.id.btn_yes == id) {
            dismiss();
            if (null != listener) {
                listener.onConfirm();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adContainer = findViewById(R.id.fl_ad_container);
        View rlRoot = findViewById(R.id.rl_root);
        rlRoot.setOnClickListener(this);
        View btnNo = findViewById(R.id.btn_no);
        btnNo.setOnClickListener(this);
        View btnYes = findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(this);

        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        // Progress is treated as a percentage: a progress of 87.5 puts a remaining 12.50 in the
        // subtitle. Locale.US keeps a dot as the decimal separator on any device. At 100 or more,
        // the layout's own subtitle text stays.
        float progress = WalletStore.getInstance().getProgress();
        if (progress < 100) {
            String string = getContext().getString(R.string.to_wd_save_subtitle,
                    String.format(Locale.US, "%.2f", (100f - progress)));
            tvSubtitle.setText(Html.fromHtml(string));

        }
        loadAd();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adView != null)
            adView.destroy();

        // Builds a config with the same position id and description as loadAd, but without the
        // type, and passes it to AdManager's release.
        AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .setPosId("YOUR_AD_POSITION_ID")
                .setDesc("信息流-现金红包-挽留")
                .build();
        AdManager.getInstance().release(getHostContext(), adConfig);
    }

    /**
     * Takes an Activity, which becomes the dialog's context; the listener may be null.
     */
    public static void show2(Activity context, WithdrawRewardListener listener) {
        WithdrawRewardDialog withdrawRewardDialog = new WithdrawRewardDialog(context, listener);
        withdrawRewardDialog.show();
    }

    /**
     * onCancel follows the no button and onConfirm follows the yes button, each after the dialog
     * is dismissed.
     */
    public interface WithdrawRewardListener {
        void onCancel();

        void onConfirm();
    }
}
