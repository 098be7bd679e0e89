/*
 * Shows a quit confirmation dialog with a native ad and reports the user's choice through the
 * static callback in QuitPopupHelper. The ad source id arrives in the fragment arguments.
 * onViewCreated binds the buttons and then requests the ad, and the loaded ad wrapper is kept so
 * that pause, resume and destroy reach it. Confirm and cancel each invoke the callback once and
 * clear it, and destroying the dialog clears it too, so a back-key dismissal never invokes it.
 * Only cancel preloads the same ad request for the next showing.
 */
package com.to.tosdk.exit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.nativead.NativeAdListener;
import ad.nativead.NativeAdWrapper;
import analytics.umeng.UmengEventBuilder;
import app.core.ActivityStackManager;
import app.dialog.BaseDialogFragment;

/**
 * @Description 退出弹窗
 */
public class QuitPopupDialog extends BaseDialogFragment {

    /**
     * Argument key for the ad source id, written by newInstance and read in onViewCreated.
     */
    private static final String sceneIdKey = "AD_SCENE_ID";
    /**
     * Set only when an ad loads while the host activity is alive; it stays null if loading fails,
     * which is why the lifecycle forwards check it.
     */
    private NativeAdWrapper adHolder;
    private ViewGroup adContainer;
    private AdRequest adOptions;

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_exit;
    }

    @Override
    protected int getWidth() {
        // Screen width minus 48dp, matching the width passed to the ad request in loadAd.
        return ScreenUtils.width - ScreenUtils.dp2px(48.0F);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isBackKeyDismissible() {
        return true;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the callback without invoking it, covering dismissal by the back key, where
        // neither button ran.
        QuitPopupHelper.callback = null;
        if (adHolder != null) {
            adHolder.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adHolder != null) {
            adHolder.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adHolder != null) {
            adHolder.onResume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UmengEventBuilder.of("show_quit_popup").upload();
        // Arguments are set only by newInstance. bindViews must run before loadAd so that
        // adContainer exists when the rendered ad view arrives.
        String adSceneId = getArguments().getString(sceneIdKey);
        bindViews(view);
        loadAd(adSceneId);
    }

    public static void newInstance(FragmentManager manager, String adSceneId) {
        QuitPopupDialog dialog = new QuitPopupDialog();
        Bundle bd = new Bundle();
        bd.putString(sceneIdKey, adSceneId);
        dialog.setArguments(bd);
        dialog.presentDialog(manager);
    }

    private void bindViews(View view) {
        adContainer = view.findViewById(R.id.ad_lay);
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UmengEventBuilder.of("click_quit_popup_confirm_exit").upload();
                // The callback runs before dismiss and is then cleared, so onDestroy or a second
                // tap cannot reach it again.
                if (QuitPopupHelper.callback != null) {
                    QuitPopupHelper.callback.onConfirm();
                    QuitPopupHelper.callback = null;
                }
                QuitPopupDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UmengEventBuilder.of("click_quit_popup_continue_browsing").upload();
                if (QuitPopupHelper.callback != null) {
                    QuitPopupHelper.callback.onCancel();
                    QuitPopupHelper.callback = null;
                }
                // Only the cancel path preloads the quit ad for the next time; confirm just dismisses.
                preloadAd();
                QuitPopupDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadAd(String adSceneId) {
        // The width matches the dialog width with a height of 0, and the request is stored in
        // adOptions for preloadAd to reuse.
        adOptions = new AdRequest.AdRequestBuilder()
                .setSourceId(adSceneId)
                .setTitle("退出应用弹窗")
                .setSize(ScreenUtils.width - ScreenUtils.dp2px(48.0F), 0)
                .setTimeout(7)
                .build();
        requestAd(adOptions);
    }

    private void requestAd(AdRequest adOptions) {
        ToAdManager.getInstance().loadNativeAd(getActivity(), adOptions, new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAdWrapper adWrapper, AdInfoReport adInfoReport, boolean isCacheAd) {
                // A load that finishes after the activity is gone is ignored, leaving adHolder
                // null.
                if (getActivity() == null || getActivity().isFinishing()) return;
                adHolder = adWrapper;
                adWrapper.show(getActivity());
            }

            @Override
            public void onViewRendered(View view) {
                if (adContainer != null) {
                    // Clearing first means only the latest rendered view is shown, at full
                    // container width.
                    adContainer.removeAllViews();
                    adContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            // Closing, clicks and load errors need no handling here; the buttons work whether or
            // not an ad appears.
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked(View adView) {
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
            }
        });
    }

    private void preloadAd() {
        // This preloads against the application with the same AdRequest used to load, so adOptions
        // must already be set.
        ToAdManager.getInstance().preloadNativeAd(ActivityStackManager.getApplication(), adOptions);
    }
}
