/*
 * Shows a cash red-packet reward dialog that pays the reward either directly or only after a
 * rewarded video ad, depending on WithdrawManager.canTriggerWithdraw() read in onCreate. onCreate
 * fills the views, starts the reward ad load, registers a local receiver for "action_wx_login" and
 * preloads a native ad. The receive button, the login broadcast and the stay dialog's confirm all
 * lead to tryReceive. With ads, the loaded ad is kept and shown at most once, and its play-end or
 * reward callback calls requestReward, which sends the award request at most once per dialog. Each
 * step forwards events to the static ToWithdrawManager.cashRewardListener, which the dialog clears
 * on cancel or when the flow ends.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ClickUtil;
import com.to.base.common.CloseButtonDetector;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtil;
import com.to.base.common.ParseUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.SpHelper;
import com.to.base.network2.AwardResult;
import com.to.base.network2.DotAction;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToWithdrawLoginActivity;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import reward.video.callback.RewardVideoAd;
import reward.video.callback.RewardVideoAdapter;
import app.core.ActivityStackManager;
import app.config3.SdkConfig2;
import app.dialog.BaseDialog;
import user.info.UserInfoManager;
import app.sdk.data.ActivityListener;
import app.sdk.data.ToWithdrawManager;
import app.withdraw.redpacket.WithdrawManager;

public class RewardReceiveDialog extends BaseDialog implements View.OnClickListener, WithdrawRewardStayDialog.RewardStayListener {
    /**
     * Sent as a string in the award request.
     */
    private float rewardAmount;
    /**
     * Used only for the max-reward text in onCreate.
     */
    private int maxReward;
    /**
     * Passed unchanged to UserApi.doRedPacketAward.
     */
    private int rewardType;
    /**
     * Set once in onCreate; when false the award is requested directly, when true only after the
     * video.
     */
    private boolean adEnabled;
    /**
     * The loaded video ad, stored by onPlayFailedWith and shown by showRewardAd.
     */
    private RewardVideoAd rewardListener;
    /**
     * Set true only in onClosed, so it marks that the video has been closed; after that, failures
     * are toasted at once and the listener may be cleared.
     */
    private boolean loadFailed;
    /**
     * Award failure message held while the video is on screen, toasted in onClosed.
     */
    private String errorMessage;
    /**
     * Registered in onCreate and unregistered in onDetachedFromWindow.
     */
    private BroadcastReceiver loginReceiver;
    /**
     * Kept so its pulse animation can be cleared on detach.
     */
    private View receiveButton;
    /**
     * Set after the award request succeeds or fails; one of the two conditions for clearing the
     * global listener.
     */
    private boolean rewardFinished;
    /**
     * Set when requestReward finds no network; onClosed then keeps the dialog open, and
     * showRewardAd retries the award.
     */
    private boolean networkError;
    private boolean dismissWhenNotReady;
    /**
     * True once the video ad has been delivered through onPlayFailedWith.
     */
    private boolean rewardReady;
    /**
     * Makes sure the video is shown only once per dialog.
     */
    private boolean requestSent;
    /**
     * Guards against a second award request, since both onPlayEnd and onReward call requestReward.
     */
    private boolean rewardRequested;

    /**
     * Only stores the values; views are set up in onCreate.
     */
    public RewardReceiveDialog(@NonNull Context context, float rewardAmount, int maxReward, int rewardType) {
        super(context);
        this.rewardType = -1;
        this.rewardAmount = rewardAmount;
        this.maxReward = maxReward;
        this.rewardType = rewardType;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_reward_receive;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            WithdrawRewardStayDialog.show3(getActivity(), this);
            DotAction.Builder builder = new DotAction.Builder().setEventId("1000000024");
            UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), builder.build(), null);
        } else if (id == R.id.btn_receive) {
            if (!UserInfoManager.getInstance().isProfileComplete()) {
                ToastUtil.show(R.string.to_wd_toast_login);
                ToWithdrawLoginActivity.startSelf(getActivity());
                // Tracking is repeated before the early return so the click is still recorded.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            tryReceive();
            DotAction.Builder builder = new DotAction.Builder().setEventId("1000000023");
            UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), builder.build(), null);
        } else if (id == R.id.rl_root) {
            dismiss();
            ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
            if (activityListener != null) {
                activityListener.onCancel();
                ToWithdrawManager.cashRewardListener = null;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The key is not consumed (false is returned), so default back handling still runs
                // after the listener is told of the cancel.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
                    if (activityListener != null) {
                        activityListener.onCancel();
                        ToWithdrawManager.cashRewardListener = null;
                    }
                }
                return false;
            }
        });
        // The ad load starts at creation so the video may be ready by the time the user taps
        // receive.
        this.adEnabled = WithdrawManager.canTriggerWithdraw();
        if (adEnabled) {
            loadRewardAd();
        }
        findViewById(R.id.rl_root).setOnClickListener(this);
        // onClick has no branch for this id, so a tap on the image is only tracked.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        receiveButton = findViewById(R.id.btn_receive);
        receiveButton.setOnClickListener(this);
        CloseButtonDetector.startPulseAnimation(receiveButton);
        ImageView ivIcon = findViewById(R.id.iv_icon);
        Drawable appIcon = ClickUtil.getAppIcon(getContext());
        // Bitmap icons get 5dp rounded corners; other drawables are shown unchanged.
        if (appIcon instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) appIcon).getBitmap();
            ivIcon.setImageBitmap(ImageLoader.roundBitmapCorners(bitmap, ScreenUtils.dp2px(5.0f)));
        } else {
            ivIcon.setImageDrawable(appIcon);
        }
        final TextView tvAppName = findViewById(R.id.tv_app_name);
        // The layout's tips text stays unless the withdraw config has a non-empty cashRewardTips.
        if (SdkConfig2.getWithdrawConfig() != null && !TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().cashRewardTips)) {
            ((TextView) findViewById(R.id.tv_tips)).setText(SdkConfig2.getWithdrawConfig().cashRewardTips);
        }
        tvAppName.setText(ClickUtil.getAppName(getContext()));
        TextView tvReward = findViewById(R.id.tv_max_reward);
        // maxReward is formatted into the string resource and the result parsed as HTML.
        tvReward.setText(Html.fromHtml(getContext().getString(R.string.to_wd_max_reward, maxReward)));
        findViewById(R.id.iv_close).setOnClickListener(this);
        // A user sent to login from onClick gets the reward flow on return without tapping again.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tryReceive();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
        showRetainAd();
        DotAction.Builder builder = new DotAction.Builder().setEventId("1000000019");
        UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), builder.build(), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (receiveButton != null) {
            receiveButton.clearAnimation();
        }
    }

    /**
     * With ads on, the listener is kept until both the award request has finished and onClosed has
     * run, since ad callbacks keep forwarding after the award. Whichever of the two comes last
     * clears it. Without ads, the finished award alone clears it.
     */
    private void clearGlobalCallback() {
        // Example with ads: the award finishes first while loadFailed is false, so the listener
        // stays; onClosed later sets loadFailed and calls this again, which clears it.
        if (rewardFinished && (loadFailed || !adEnabled)) {
            Logger.debug("CashReward", "set ToCashRewardCallback null");
            ToWithdrawManager.cashRewardListener = null;
        }
    }

    private void showRetainAd() {
        // Called from onCreate and again from onShow, so a new native preload starts each time the
        // video appears.
        final AdRequest retainAdRequest = new AdRequest.AdRequestBuilder()
                .setSourceId("49c8442579df")
                .setTitle("信息流-现金红包-挽留")
                .build();
        ToAdManager.getInstance().preloadNativeAd(getActivity(), retainAdRequest);
    }

    @Override
    protected int getHeight() {
        // Full screen height with MATCH_PARENT width makes rl_root cover the screen, so taps
        // outside the content hit its dismiss branch.
        return ScreenUtils.height;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onConfirm() {
        findViewById(R.id.btn_receive).performClick();
    }

    @Override
    public void onCancel() {
        dismiss();
        ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
        if (activityListener != null) {
            activityListener.onCancel();
            ToWithdrawManager.cashRewardListener = null;
        }
    }

    public static void show4(Activity activity, float rewardAmount, int maxReward, int rewardType) {
        RewardReceiveDialog dialog = new RewardReceiveDialog(activity, rewardAmount, maxReward, rewardType);
        dialog.show();
    }

    private void loadRewardAd() {
        final AdRequest rewardAdRequest = new AdRequest.AdRequestBuilder()
                .setSourceId("b0643b954602")
                .setTitle("红包激励")
                .build();
        // Each callback forwards to cashRewardListener only if it is still set.
        ToAdManager.getInstance().loadAdWithCallback(getActivity(), rewardAdRequest, new RewardVideoAdapter() {
            @Override
            public void onPlayEnd(AdInfoReport report) {
                // Finishing the video counts as earning the reward; rewardRequested keeps this and
                // onReward to one request.
                ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
                if (activityListener != null) {
                    activityListener.onAdVideoComplete(report);
                }
                requestReward();
            }

            @Override
            public void onPlayClicked(AdInfoReport report) {
                ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
                if (activityListener != null) {
                    activityListener.onAdClicked(report);
                }
            }

            @Override
            public void onPlayFailedWith(RewardVideoAd rewardVideoAd, AdInfoReport report, boolean isTimeOut) {
                // This is where the loaded ad arrives: it is stored and marked ready so tryReceive
                // can show it.
                rewardReady = true;
                rewardListener = rewardVideoAd;
                ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
                if (activityListener != null) {
                    activityListener.onRewardVideoReady(rewardVideoAd, report, isTimeOut);
                }
            }

            @Override
            public void onPlayStart(AdInfoReport report) {
                ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
                if (activityListener != null) {
                    activityListener.onAdImpression(report);
                }
            }

            @Override
            public void onReward(AdInfoReport report) {
                requestReward();
                ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
                if (activityListener != null) {
                    activityListener.onRewarded(report);
                }
            }

            @Override
            public void onClosed(AdInfoReport report) {
                // Marks the video closed so later award failures are toasted directly and
                // clearGlobalCallback can clear the listener.
                loadFailed = true;
                ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
                if (activityListener != null) {
                    activityListener.onAdDismissed(report);
                }
                // On a network error the dialog stays open so the user can tap receive again;
                // showRewardAd then retries the award. Otherwise any held error is shown and the
                // dialog closes.
                if (networkError) {
                    ToastUtil.show(R.string.to_wd_network_error);
                } else {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtil.show(errorMessage);
                    }
                    dismiss();
                }
                clearGlobalCallback();
                // Preloads the next video with the same request.
                ToAdManager.getInstance().preloadRewardVideoAd(getActivity(), rewardAdRequest);
            }

            @Override
            public void onShow(AdInfoReport report) {
                ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
                if (activityListener != null) {
                    activityListener.onAdShown(report);
                }
                showRetainAd();
            }

            @Override
            public void onPlayFailed(AdErrorInfo error, AdInfoReport report) {
                ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
                if (activityListener != null) {
                    activityListener.onAdError(error, report);
                }
            }

            @Override
            public void onPlayFailedForAd(AdInfoReport report, AdErrorInfo error) {
                ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
                if (activityListener != null) {
                    activityListener.onAdFailed(report, error);
                }
            }
        });
    }

    private void requestReward() {
        // No network sets networkError but leaves rewardRequested false, so a later call can still
        // send the request.
        if (rewardRequested) return;
        if (!MachineUtils.isNetworkConnected(ActivityStackManager.getApplication())) {
            networkError = true;
            return;
        }
        rewardRequested = true;
        networkError = false;

        // The amount goes as a string with the reward type; the callback runs once with success or
        // failure.
        UserApi.doRedPacketAward(UserInfoManager.getInstance().getUserInfo().getUserId(), String.valueOf(rewardAmount), rewardType, new RequestCallback<String>() {
            @Override
            public void onSuccess(int errCode, String data) {
                // If parsing gives null, the balance update and result dialog are skipped but the
                // flow still finishes and dismisses.
                AwardResult baseResponse = AwardResult.parse(data);
                if (baseResponse != null) {
                    float amount = ParseUtils.toFloat(baseResponse.getAmount());
                    float parseFloat = ParseUtils.toFloat(baseResponse.getMoney());
                    // The balance is set from the server's money field, while amount is this award
                    // alone and is what the result dialog shows.
                    UserInfoManager.getInstance().setMoney(parseFloat);
                    if (WithdrawManager.config != null) {
                        WithdrawManager.config.update(baseResponse.getConfig());
                    }
                    SpHelper.getInstance("sp_name_withdraw").putLong("sp_key_last_red_packet_time", System.currentTimeMillis());
                    // The result dialog is shown only while the host activity is alive.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        RewardResultDialog.show(getActivity(), amount, false);
                    }
                    ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
                    if (activityListener != null) {
                        activityListener.onProgress(UserInfoManager.getInstance().getMoney(), amount);
                    }
                }
                rewardFinished = true;
                clearGlobalCallback();
                dismiss();
            }
            @Override
            public void onFailure(int errCode, String msg) {
                // Without ads, or once onClosed has run, the user sees the error at once. Otherwise
                // it is held until onClosed so it does not appear over the video.
                if (!adEnabled || loadFailed) {
                    ToastUtil.show(msg);
                } else {
                    errorMessage = msg;
                }
                ActivityListener activityListener = ToWithdrawManager.cashRewardListener;
                if (activityListener != null) {
                    activityListener.onError(msg);
                }
                rewardFinished = true;
                clearGlobalCallback();
                dismiss();
            }
        });
    }

    private void tryReceive() {
        // The red-packet interval check runs first; if it fails nothing else happens.
        if (!WithdrawManager.checkRedPacketInterval(getActivity())) return;

        // Without ads the award is requested directly; with ads the video must be ready, otherwise
        // a not-ready toast is shown.
        if (!adEnabled) {
            requestReward();
        } else if (rewardReady) {
            showRewardAd();
        } else {
            if (dismissWhenNotReady) {
                dismiss();
            }
            ToastUtil.show(R.string.to_wd_ad_not_ready);
        }
    }

    private void showRewardAd() {
        // After the video has been shown once, a second call only retries a failed award. Example:
        // video ends offline, networkError is true, onClosed keeps the dialog; the user taps again
        // online, requestReward sends the request, and the check below is skipped because
        // requestSent is true.
        if (requestSent) {
            if (networkError) {
                if (!MachineUtils.isNetworkConnected(ActivityStackManager.getApplication())) {
                    ToastUtil.show(R.string.to_wd_network_error);
                    return;
                }
                requestReward();
            }
        }
        // Shows the stored video only the first time; requestSent is set before show so a quick
        // second tap cannot show it twice.
        if (rewardReady && rewardListener != null && !requestSent) {
            requestSent = true;
            rewardListener.show(getActivity());
        }
    }
}
