/*
 * Dialog that opens a reward card, either straight away or after a rewarded video, depending on
 * WithdrawManager.canTriggerWithdraw at creation. With a video, the ad is loaded as soon as the
 * dialog is created. Tapping the open button shows the ad, and its reward or play-end event starts
 * the award request. Without a video, the tap starts the request directly. The request calls
 * UserApi.doCostAward, updates the cached user info and config, shows the opened card, and reports
 * the score and card amount to Withdraw2Manager.cardRewardCallback. A set of boolean fields keeps
 * the order: one request at most, the ad shown once, a retry after a network loss, and the
 * listener cleared only when both the request and the ad are finished.
 */
package app.withdraw.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.tosdk.R;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import app.core.ActivityStackManager;
import app.dialog.BaseDialog;
import app.sdk.data.ToWithdrawManager;
import app.withdraw.api.RewardCallbackAdapter;
import app.withdraw.api.Withdraw2Manager;
import app.withdraw.redpacket.WithdrawManager;
import reward.video.callback.RewardVideoAd;
import reward.video.callback.RewardVideoAdapter;
import user.info.UserInfoManager;

/**
 * 奖励卡片对话框
 */
public class CardRewardDialog extends BaseDialog implements View.OnClickListener {

    private ImageView cardImage;
    private TextView resultText;
    private TextView availableText;
    private ImageView openButton;
    private TextView continueButton;

    /**
     * This holds the loaded video supplied by the ad callback. handleReward shows it.
     */
    private RewardVideoAd rewardCallback;

    /**
     * This becomes true once the ad callback supplies a video. Until then, a tap on open with an
     * ad required only shows the "ad not ready" toast.
     */
    private boolean adReady;
    /**
     * This is set when requestCardReward found no network, and cleared when a request actually
     * starts. It drives the retry in handleReward and the network toast after the ad closes.
     */
    private boolean needsNetwork;
    /**
     * This is set when the ad is shown, so the ad is shown only once. Later open taps go only to
     * the network retry.
     */
    private boolean rewardPending;
    /**
     * This is set after the award request returns, on either success or failure. It is one of the
     * two conditions clearCallback checks.
     */
    private boolean rewardDone;
    /**
     * This is decided once in onCreate. False means the open button requests the award without any
     * ad.
     */
    private boolean needsAd;
    /**
     * This is set when the ad reports closed. It is the second condition in clearCallback when an
     * ad is used.
     */
    private boolean isAdClosed;
    /**
     * This is set before the request and never reset here, so each dialog sends at most one award
     * request. A call that finds no network returns before setting it, which lets that call be
     * retried.
     */
    private boolean isRequesting;
    /**
     * This is filled only on a failure when an ad is used, and is shown as a toast after the ad
     * closes.
     */
    private String errorMessage;

    /**
     * 构造一个奖励卡片对话框
     *
     * @param context 上下文
     */
    public CardRewardDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /// 设置对话框的返回键监听
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the key-down back event notifies the adapter, so a single press does not
                // report twice. Returning false leaves the key unconsumed, so the dialog's normal
                // back handling still closes it.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // 键盘监听返回键被按下
                    RewardCallbackAdapter callbackAdapter = Withdraw2Manager.cardRewardCallback;
                    if (callbackAdapter != null) {
                        callbackAdapter.onDismissed();
                        Withdraw2Manager.cardRewardCallback = null;
                    }
                }
                return false;
            }
        });

        // The ad load starts before the views are bound. Its callbacks can arrive at any later
        // time and change the flags above.
        this.needsAd = WithdrawManager.canTriggerWithdraw();
        if (needsAd) {
            loadAdSlot();
        }

        // 初始化视图
        this.cardImage = findViewById(R.id.iv_card);
        this.resultText = findViewById(R.id.tv_card_result);
        this.availableText = findViewById(R.id.tv_wd_available);
        this.openButton = findViewById(R.id.iv_open);
        openButton.setOnClickListener(this);
        // The pulse runs until the award succeeds or the dialog detaches; both places clear it.
        CloseButtonDetector.startPulseAnimation(openButton);
        this.continueButton = findViewById(R.id.btn_continue_earn);
        continueButton.setOnClickListener(this);

        ImageView iconView = findViewById(R.id.iv_app_icon);
        Drawable drawable = ClickUtil.getAppIcon(getContext());
        // Bitmap icons get corners rounded by 12 dp; any other drawable is shown unchanged.
        if (drawable instanceof BitmapDrawable) {
            Bitmap avatar = ((BitmapDrawable) drawable).getBitmap();
            iconView.setImageBitmap(ImageLoader.roundBitmapCorners(avatar, ScreenUtils.dp2px(12)));
        } else {
            iconView.setImageDrawable(drawable);
        }

        TextView appNameText = findViewById(R.id.tv_app_name);
        appNameText.setText(getContext().getString(R.string.to_wd2_card_reward_tips,
                ClickUtil.getAppName(getContext())));

        TextView bonusText = findViewById(R.id.tv_card_balance);
        // The score and the red-packet balance are both formatted with to_wd_x_rmb, using the
        // values cached when the dialog was created.
        bonusText.setText(getContext().getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getScore())));

        TextView rewardText = findViewById(R.id.tv_red_packet_balance);
        rewardText.setText(getContext().getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getBalance())));

        findViewById(R.id.iv_close).setOnClickListener(this);
        // iv_bg matches no branch in onClick, so a tap on it only records the click and never
        // dismisses the dialog.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        findViewById(R.id.rl_root).setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (openButton != null) {
            openButton.clearAnimation();
        }
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.height;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw2_card;
    }

    /**
     * 加载广告槽位
     */
    private void loadAdSlot() {
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setSourceId("YOUR_PLACEMENT_ID")
                .setTitle("红包激励")
                .build();
        // Each ad event below is forwarded to a method of the adapter that Withdraw2Manager
        // stored, when one is present.
        ToAdManager.getInstance().loadAdWithCallback(getActivity(), adRequest, new RewardVideoAdapter() {
            @Override
            public void onClosed(AdInfoReport adInfoReport) {
                // This is set before clearCallback, so if the award request has already returned,
                // closing the ad releases the listener.
                isAdClosed = true;
                RewardCallbackAdapter callbackAdapter = Withdraw2Manager.cardRewardCallback;
                if (callbackAdapter != null) {
                    callbackAdapter.onAdClick(adInfoReport);
                }
                // A deferred request shows the network toast. Otherwise, an award error kept from
                // onFailure is shown here instead of over the video.
                if (needsNetwork) {
                    ToastUtil.show(R.string.to_wd_network_error);
                } else if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtil.show(errorMessage);
                }
                clearCallback();
                // After each close, another ad is preloaded with the same request.
                ToAdManager.getInstance().preloadRewardVideoAd(getActivity(), adRequest);
            }

            @Override
            public void onPlayFailed(AdErrorInfo errorInfo, AdInfoReport adInfoReport) {
                RewardCallbackAdapter callbackAdapter = Withdraw2Manager.cardRewardCallback;
                if (callbackAdapter != null) {
                    callbackAdapter.onAdLoaded(errorInfo, adInfoReport);
                }
            }

            @Override
            public void onPlayFailedForAd(AdInfoReport adInfoReport, AdErrorInfo errorInfo) {
                RewardCallbackAdapter callbackAdapter = Withdraw2Manager.cardRewardCallback;
                if (callbackAdapter != null) {
                    callbackAdapter.onAdFinished(adInfoReport, errorInfo);
                }
            }

            @Override
            public void onPlayStart(AdInfoReport adInfoReport) {
                RewardCallbackAdapter callbackAdapter = Withdraw2Manager.cardRewardCallback;
                if (callbackAdapter != null) {
                    callbackAdapter.onVerifyEnd(adInfoReport);
                }
            }

            @Override
            public void onReward(AdInfoReport adInfoReport) {
                // onPlayEnd also calls requestCardReward; isRequesting makes whichever comes second
                // a no-op.
                requestCardReward();
                RewardCallbackAdapter cardRewardCallback = Withdraw2Manager.cardRewardCallback;
                if (cardRewardCallback != null) {
                    cardRewardCallback.onAdClosed(adInfoReport);
                }
            }

            @Override
            public void onPlayEnd(AdInfoReport adInfoReport) {
                RewardCallbackAdapter cardRewardCallback = Withdraw2Manager.cardRewardCallback;
                if (cardRewardCallback != null) {
                    cardRewardCallback.onAdPlayed(adInfoReport);
                }
                // With the guard in requestCardReward, this and onReward together start at most
                // one request.
                requestCardReward();
            }

            @Override
            public void onPlayClicked(AdInfoReport adInfoReport) {
                RewardCallbackAdapter cardRewardCallback = Withdraw2Manager.cardRewardCallback;
                if (cardRewardCallback != null) {
                    cardRewardCallback.onVerifyFailed(adInfoReport);
                }
            }

            @Override
            public void onShow(AdInfoReport adInfoReport) {
                RewardCallbackAdapter cardRewardCallback = Withdraw2Manager.cardRewardCallback;
                if (cardRewardCallback != null) {
                    cardRewardCallback.onAdPlayEnd(adInfoReport);
                }
            }

            @Override
            public void onPlayFailedWith(RewardVideoAd rewardVideoAd, AdInfoReport adInfoReport, boolean isPreloaded) {
                // This event supplies the video to show. Storing it and setting adReady lets the
                // next open tap play it.
                adReady = true;
                rewardCallback = rewardVideoAd;
                RewardCallbackAdapter callbackAdapter = Withdraw2Manager.cardRewardCallback;
                if (callbackAdapter != null) {
                    callbackAdapter.onAdReady(rewardVideoAd, adInfoReport, isPreloaded);
                }
            }
        });
    }

    /**
     * 奖励流程结束后清除提现回调
     */
    private void clearCallback() {
        // Cleared only after the award request returned and, when a video is used, onClosed has
        // fired as well; whichever happens last clears it.
        if (rewardDone && (isAdClosed || !needsAd)) {
            // rewardDone is required in every case; isAdClosed is also required when needsAd is
            // true. This clears ToWithdrawManager.cashRewardListener, not cardRewardCallback.
            Logger.debug("CashReward", "set ToCashRewardCallback null");
            ToWithdrawManager.cashRewardListener = null;
        }
    }

    /**
     * 处理奖励逻辑
     */
    private void handleReward() {
        // When the ad was already shown but its request was deferred for lack of network, this
        // retries now that the network is connected. While still offline, it shows a toast and
        // stops.
        if (rewardPending) {
            if (needsNetwork) {
                if (MachineUtils.isNetworkConnected(ActivityStackManager.getApplication())) {
                    requestCardReward();
                } else {
                    ToastUtil.show(R.string.to_wd_network_error);
                    return;
                }
            }
        }
        // Example: on the first tap, rewardPending is false, so it becomes true and the video
        // plays. On a later tap, rewardPending is true, so only the retry above runs and the video
        // is not shown again.
        if (adReady && rewardCallback != null && !rewardPending) {
            rewardPending = true;
            rewardCallback.show(getActivity());
        }
    }

    /**
     * 请求卡片奖励
     */
    private void requestCardReward() {
        // A second trigger, such as onPlayEnd after onReward or a repeat tap, returns here.
        if (isRequesting) {
            return;
        }

        // With no network, the flag is set without touching isRequesting, so handleReward or the
        // ad-close toast can act on it later.
        if (!MachineUtils.isNetworkConnected(ActivityStackManager.getApplication())) {
            // 网络不可用，标记待重试
            this.needsNetwork = true;
            return;
        }

        isRequesting = true;
        this.needsNetwork = false;
        // The cost award is requested for the cached nickname.
        UserApi.doCostAward(UserInfoManager.getInstance().getNickname(), new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // 处理成功回调
                AwardResult result = AwardResult.parse(data);
                // An unparsed reply skips the card update and onReward, but still sets rewardDone
                // and sends the refresh broadcast.
                if (result != null) {
                    UserInfoManager.getInstance().updateUserInfo(result);
                    float cardAmount = ParseUtils.toFloat(result.getAmount());

                    // The shared withdraw config is updated only if it has already been created.
                    if (WithdrawManager.config != null) {
                        WithdrawManager.config.update(result.getConfig());
                    }
                    // This records the current time under sp_key_last_red_packet_time in the
                    // sp_name_withdraw preferences.
                    SpHelper.getInstance("sp_name_withdraw")
                            .putLong("sp_key_last_red_packet_time", System.currentTimeMillis());

                    // The views are changed only while the dialog still has an activity.
                    if (getActivity() != null) {
                        openButton.clearAnimation();
                        openButton.setVisibility(View.INVISIBLE);
                        availableText.setVisibility(View.INVISIBLE);
                        cardImage.setImageResource(R.drawable.to_img_wd2_hongbao_popup_card_opened);
                        resultText.setText(getActivity().getString(R.string.to_wd2_x_rmb_card, result.getAmount()));
                        resultText.setVisibility(View.VISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }

                    RewardCallbackAdapter callbackAdapter = Withdraw2Manager.cardRewardCallback;
                    if (callbackAdapter != null) {
                        // The score is read after updateUserInfo, so the first argument is the
                        // card total after the award and the second is this award's amount.
                        callbackAdapter.onReward((float) UserInfoManager.getInstance().getScore(), cardAmount);
                    }
                }
                // Marking the request done before clearCallback lets the listener be cleared now,
                // unless a video is still open.
                rewardDone = true;
                clearCallback();

                // 刷新用户信息
                LocalBroadcastManager.getInstance(ActivityStackManager.getApplication())
                        .sendBroadcast(new Intent("action_refresh_user_ino"));
            }

            @Override
            public void onFailure(int code, String error) {
                // 处理失败回调
                if (!needsAd) {
                    // Without an ad, the error shows at once. With an ad, it is kept and shown
                    // when the video closes.
                    ToastUtil.show(error);
                } else {
                    CardRewardDialog.this.errorMessage = error;
                }
                RewardCallbackAdapter callbackAdapter = Withdraw2Manager.cardRewardCallback;
                if (callbackAdapter != null) {
                    callbackAdapter.onError(error);
                }
                rewardDone = true;
                clearCallback();
                // A failure closes the dialog, but, unlike the close clicks, it leaves
                // cardRewardCallback set.
                dismiss();
            }
        });
    }

    /**
     * 当用户点击开启按钮时调用的方法
     */
    private void onOpenClicked() {
        // A failed interval check ends the tap here, before any ad or request.
        if (!WithdrawManager.checkRedPacketInterval(getActivity())) {
            return;
        }
        // When no ad is needed, each tap goes straight to requestCardReward, whose guard allows
        // only one request.
        if (!needsAd) {
            requestCardReward();
            return;
        }

        // handleReward either shows the video once or retries a request deferred for network.
        if (adReady) {
            handleReward();
            return;
        }
        ToastUtil.show(R.string.to_wd_ad_not_ready);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // The root, continue and close views all close the dialog, notify onDismissed once, and
        // clear the static adapter, so later ad events find no adapter.
        if (id == R.id.rl_root || id == R.id.btn_continue_earn || id == R.id.iv_close) {
            // 点击关闭按钮
            dismiss();
            RewardCallbackAdapter cardRewardCallback = Withdraw2Manager.cardRewardCallback;
            if (cardRewardCallback != null) {
                cardRewardCallback.onDismissed();
                Withdraw2Manager.cardRewardCallback = null;
            }
        } else if (id == R.id.iv_open) {
            // 点击开启按钮
            onOpenClicked();
        }
        // Every click is recorded by the analytics helper, including clicks that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 显示奖励卡片对话框
     *
     * @param activity 调用此方法的 Activity
     */
    public static void showDialog(Activity activity) {
        // A new dialog is built for each call, so every flag starts false and the ad is loaded
        // again.
        new CardRewardDialog(activity).show();
    }

}
