/*
 * Runs the withdraw screen. It shows two lists of withdraw options, coin amounts and check-in
 * rewards, which share a single current selection. A panel explains an unmet level or active-day
 * condition, and a withdraw button runs a chain of checks. onViewCreated binds the views, starts
 * fetching the user's active-day info and preloads a reward video ad. Picking an item in one list
 * clears the other list's selection, so getCurConfigBean sees at most one selected bean. A
 * withdraw click ends either in a reward-tips dialog, where closing the ad starts the CPA check,
 * or directly in the CPA check, and both paths reach doWithdrawApply, which subclasses are
 * expected to override.
 */
package com.to.withdraw.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ClickUtil;
import com.to.base.common.MachineUtils;
import com.to.base.common.TextFormatUtils;
import com.lib.common.utils.ToastUtil;
import com.to.base.network2.DotAction;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserActiveInfo;
import com.to.base.network2.UserApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.to.tosdk.R;
import com.to.withdraw.activity.BaseWithdrawFragment;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.dialog.ToAlertDialogFragment;
import com.to.withdraw.dialog.WithdrawBalanceNotEnoughDialog;
import com.to.withdraw.dialog.WithdrawErrorDialog;
import com.to.withdraw.dialog.WithdrawLevelNotEnoughDialog;
import com.to.withdraw.dialog.WithdrawNotEnoughDialog;
import com.to.withdraw.dialog.WithdrawNotEnoughDialog2;
import com.to.withdraw.dialog.WithdrawRewardTipsDialog;
import com.to.withdraw.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import reward.video.callback.RewardVideoAd;
import reward.video.callback.RewardVideoAdapter;
import app.core.ActivityStackManager;
import app.config3.SdkConfig2;
import app.config3.WithdrawConfig;
import user.info.UserInfoManager;
import ll.Ll1l1lI.Ll1l1lI.web.WebViewActivity;
import app.sdk.data.AbstractListener;
import app.sdk.data.ToWithdrawManager;
import app.withdraw.redpacket.WithdrawWidgetManager;

public class CommonFragment extends BaseWithdrawFragment implements View.OnClickListener {

    protected RelativeLayout mContentLay;
    protected TextView mTvCoins;
    protected RecyclerView mRvCoins;
    protected BaseRecyclerAdapter<WithdrawConfigBean> mAdapter;
    protected List<WithdrawConfigBean> mList = new ArrayList<>();
    /**
     * Index into mList of the selected coin option, or -1 when none is selected. The check-in
     * listener resets it to -1, so only one list holds a selection at a time.
     */
    protected int mCurPos = -1;
    protected OnItemClickListener<WithdrawConfigBean> mItemListener = new WithdrawItemClickListener();

    protected RecyclerView mRvCheckIn;
    protected TextView mTvCheckInDays;
    protected ImageView mBtnCheckIn;
    protected TextView mTvCheckInStatus;
    protected TextView mTvCheckInGoal;
    protected LinearLayout mCheckInDescLay;
    protected TextView mTvDescTitle;
    protected TextView mTvDescDetail;
    protected ImageView mIvArrow;
    protected BaseRecyclerAdapter<WithdrawConfigBean> mCheckInAdapter;
    protected List<WithdrawConfigBean> mCheckInList = new ArrayList<>();
    /**
     * Index into mCheckInList of the selected check-in option, or -1 when none is selected.
     * getCurConfigBean reads it only when mCurPos is -1.
     */
    protected int mCurCheckInPos = -1;
    protected OnItemClickListener<WithdrawConfigBean> mCheckInItemListener = new CheckInItemClickListener();
    protected RelativeLayout mConditionDescLay;
    protected TextView mTvTargetCondition;
    protected TextView mTvCurrentCondition;
    protected TextView mBtnGoPlayGame;
    protected ProgressView mProgressView;
    protected ImageView mBtnWdNow;
    /**
     * Filled asynchronously by getUserActiveUserInfo and null until that request succeeds. While
     * it is null, the active-day branch of showOrHideConditionDesc keeps the condition panel
     * hidden.
     */
    protected UserActiveInfo mUserActiveInfo;
    /**
     * Compared by reference in showOrHideConditionDesc: when non-null, the level panel appears
     * only for this exact bean. This class never assigns it, so a subclass has to set it.
     */
    protected WithdrawConfigBean mFirstUnMeetLevelBean;
    /**
     * Same reference rule as mFirstUnMeetLevelBean, applied to the active-day panel. This class
     * never assigns it either.
     */
    protected WithdrawConfigBean mFirstUnMeetActiveBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching, because the fragment manager adds the returned
        // view to the container itself.
        return inflater.inflate(R.layout.to_fragment_withdraw_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentLay = view.findViewById(R.id.rl_content);
        // getLayoutTransition returns null unless the rl_content layout declares animated layout
        // changes, so that layout must keep one for this call to work.
        mContentLay.getLayoutTransition().setDuration(250);
        mTvCoins = view.findViewById(R.id.tv_wd_coins);
        mTvCoins.setText(getString(R.string.to_wd_coins, ToWithdrawManager.getCoinText()));
        mRvCoins = view.findViewById(R.id.rv_coins);
        mRvCheckIn = view.findViewById(R.id.rv_check_in);
        mTvCheckInDays = view.findViewById(R.id.tv_check_in_days);
        mBtnCheckIn = view.findViewById(R.id.btn_check_in);
        mBtnCheckIn.setOnClickListener(this);
        mTvCheckInStatus = view.findViewById(R.id.tv_check_in_status);
        mTvCheckInGoal = view.findViewById(R.id.tv_check_in_goal);
        mCheckInDescLay = view.findViewById(R.id.ll_check_in_desc);
        mTvDescTitle = view.findViewById(R.id.tv_desc_title);
        mTvDescDetail = view.findViewById(R.id.tv_desc_detail);
        mIvArrow = view.findViewById(R.id.iv_arrow);
        mConditionDescLay = view.findViewById(R.id.rl_condition_desc);
        mTvTargetCondition = view.findViewById(R.id.tv_target_condition);
        mTvCurrentCondition = view.findViewById(R.id.tv_current_condition);
        mBtnGoPlayGame = view.findViewById(R.id.btn_go_play_game);
        mBtnGoPlayGame.setOnClickListener(this);
        mProgressView = view.findViewById(R.id.progress_view);
        mBtnWdNow = view.findViewById(R.id.btn_wd_now);
        mBtnWdNow.setOnClickListener(this);
        view.findViewById(R.id.tv_rules).setOnClickListener(this);
        // Both requests are asynchronous and start as soon as the view exists. This gives the
        // reward ad time to load before the user can confirm the tips dialog.
        getUserActiveUserInfo();
        loadRewardAd();
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void checkAndLoadCpa() {

    }

    /**
     * The default of false makes onWithdrawClick stop at the balance dialog and keeps the
     * condition panel hidden, unless a subclass overrides this method.
     */
    protected boolean isBalanceEnough() {
        return false;
    }

    /**
     * The defaults of true here and in the next two hooks let the check-in, level and active-day
     * checks pass unless a subclass overrides them.
     */
    protected boolean isCheckInEnough() {
        return true;
    }

    protected boolean isUserLevelEnough() {
        return true;
    }

    protected boolean isActiveDayEnough() {
        return true;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeated click is dropped but still reported to the analytics tracker, so every
        // exit path of this instrumented method reports the click.
        if (ClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_rules) {
            showWithdrawRules();
        } else if (id == R.id.btn_wd_now) {
            onWithdrawClick();
        } else if (id == R.id.btn_check_in) {
            // The check-in button broadcasts the exit action to whatever listens for
            // action_wd_exit. It then notifies the host's pageCallback if one is registered and
            // reports the click event.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            AbstractListener pageCallback = ToWithdrawManager.pageCallback;
            if (pageCallback != null) {
                pageCallback.onComplete();
            }
            DotAction request3 = new DotAction.Builder()
                    .setEventId("1000000036")
                    .build();
            UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), request3, null);
        } else if (id == R.id.btn_go_play_game) {
            // Go-play-game sends the same exit broadcast and reports its own event, but it does
            // not call pageCallback.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            DotAction request4 = new DotAction.Builder()
                    .setEventId("1000000039")
                    .build();
            UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), request4, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The rules page opens only when a withdraw config exists with a non-empty URL; otherwise the
     * click does nothing visible.
     */
    private void showWithdrawRules() {
        WithdrawConfig withdrawRules = SdkConfig2.getWithdrawConfig();
        if (withdrawRules != null && !TextUtils.isEmpty(withdrawRules.withdrawRulesUrl)) {
            WebViewActivity.start(getActivity(), withdrawRules.withdrawRulesUrl, getString(R.string.to_wd_rules));
        }
    }

    protected void doWithdrawApply() {

    }

    /**
     * Returns true only when scene three is active and the widget has not been added yet, and in
     * that case it first requests the widget with scene "3". The caller then aborts the withdraw
     * so the user adds the widget first.
     */
    private boolean checkAndRequestWidgetWhenWithdraw() {
        if (!WithdrawWidgetManager.getInstance().isSceneThree()) {
            return false;
        }
        if (WithdrawWidgetManager.getInstance().isWidgetAdded()) {
            return false;
        }
        WithdrawWidgetManager.getInstance().addWidget(requireContext(), "3");
        return true;
    }

    /**
     * The event is reported before any check, so every tap is counted. Checks then run in a fixed
     * order: widget, network, selection, balance, check-in, level, active days and login. The
     * first one that fails shows its toast or dialog and returns. For example, in the base class,
     * with an option selected and the network up, the flow stops at the balance dialog because
     * isBalanceEnough returns false.
     */
    public void onWithdrawClick() {
        DotAction request = new DotAction.Builder()
                .setEventId("1000000005")
                .build();
        UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), request, null);
        // The widget request is made only on launchers that support pinning. When the request is
        // issued, the toast asks the user to tap Add before withdrawing.
        if (WithdrawWidgetManager.getInstance().isPinSupported(requireContext())) {
            if (checkAndRequestWidgetWhenWithdraw()) {
                ToastUtil.show("请先点击\"添加\"，再进行提现！");
                return;
            }
        }
        if (!MachineUtils.isNetworkConnected(ActivityStackManager.getApplication())) {
            ToastUtil.show(R.string.to_wd_network_error);
            return;
        }
        WithdrawConfigBean bean = getCurConfigBean();
        // With neither list selected, a toast asks the user to choose an amount.
        if (bean == null) {
            ToastUtil.show("请选择要提现的金额");
            return;
        }
        // 检测余额是否足够
        if (!isBalanceEnough()) {
            WithdrawBalanceNotEnoughDialog.show(getFragmentManager(), 0);
            return;
        }
        // 检测签到是否满足
        if (!isCheckInEnough()) {
            // The dialog gets the check-in days this option requires and its income, so it can say
            // what is still missing.
            WithdrawNotEnoughDialog.show(getFragmentManager(), bean.getWithdrawDay(), bean.getIncome());
            return;
        }
        // 检测用户等级是否满足
        if (!isUserLevelEnough()) {
            WithdrawLevelNotEnoughDialog.show(getFragmentManager());
            return;
        }
        // 检测活跃天数是否满足
        if (!isActiveDayEnough()) {
            WithdrawNotEnoughDialog2.show(getFragmentManager());
            return;
        }
        // 检测是否登录
        if (!UserInfoManager.getInstance().isProfileComplete()) {
            // Without a complete profile, the user is sent to the login screen. Nothing in this
            // method resumes the withdraw afterwards.
            ToastUtil.show(R.string.to_wd_toast_login);
            ToWithdrawLoginActivity.startSelf(getActivity());
            return;
        }
        // 检测是否有看激励视频的必要
        if (isNeedWatchRewardVideoAd(bean)) {
            showRewardTipsDialog();
        } else {
            checkCpaConfigAndWithdrawApply();
        }
    }

    private boolean isNeedWatchRewardVideoAd(WithdrawConfigBean withdrawConfigBean) {
        // An ad is required only when the withdraw manager is ready and the selected option
        // carries the user-apply-type limit flag.
        return ToWithdrawManager.isReady() && withdrawConfigBean.isUserApplyTypeLimit();
    }

    /**
     * Set only by the onPlayFailedWith callback, which is where the loader hands over the ad
     * object. It stays null until that callback runs.
     */
    private RewardVideoAd mToRewardVideoAd2;
    /**
     * Set to true when the user confirms the tips dialog and never reset in this class. A
     * late-arriving ad is therefore shown as soon as it is delivered.
     */
    private boolean mIsClicked;

    private void loadRewardAd() {
        // No ad is requested unless the manager is ready and has a config key. Without it,
        // confirming the tips dialog only ever shows the waiting toast.
        if (ToWithdrawManager.isReady() && !TextUtils.isEmpty(ToWithdrawManager.getConfigKey())) {
            AdRequest adRequest = new AdRequest.AdRequestBuilder()
                    .setSourceId(ToWithdrawManager.getConfigKey())
                    .setTitle("激励视频-每日提现")
                    .build();
            ToAdManager.getInstance().loadAdWithCallback(getActivity(), adRequest, new RewardVideoAdapter() {
                @Override
                public void onAdReady(AdInfoReport adInfo) {
                }

                @Override
                public void onClosed(AdInfoReport adInfo) {
                    // The withdraw request starts when the ad is closed, not when the reward
                    // callback fires.
                    checkCpaConfigAndWithdrawApply();
                }

                @Override
                public void onReward(AdInfoReport adInfo) {

                }

                @Override
                public void onPlayClicked(AdInfoReport adInfo) {

                }

                @Override
                public void onPlayFailed(AdErrorInfo errorInfo, AdInfoReport adInfo) {

                }

                @Override
                public void onShow(AdInfoReport adInfo) {

                }

                @Override
                public void onPlayEnd(AdInfoReport adInfo) {

                }

                // The ad object arrives through this callback and is stored. If the user has
                // already confirmed the tips dialog, it is shown right away, which covers a
                // confirm that happened before the ad was ready.
                @Override
                public void onPlayFailedWith(RewardVideoAd rewardVideoAd, AdInfoReport adInfoReport, boolean b) {
                    mToRewardVideoAd2 = rewardVideoAd;
                    if (mIsClicked) {
                        showRewardVideoAd();
                    }
                }

                @Override
                public void onPlayFailedForAd(AdInfoReport adInfo, AdErrorInfo errorInfo) {

                }

                @Override
                public void onPlayStart(AdInfoReport adInfo) {

                }
            });
        }
    }

    /**
     * On confirm, the ad shows if it has already been delivered. Otherwise a waiting toast
     * appears, and the load callback shows the ad later because mIsClicked is now true. Cancel
     * does nothing, so the withdraw is simply dropped.
     */
    private void showRewardTipsDialog() {
        WithdrawRewardTipsDialog.show(getFragmentManager(), new ToAlertDialogFragment.Callback2() {
            @Override
            public void onConfirm() {
                // 显示激励视频
                mIsClicked = true;
                if (mToRewardVideoAd2 != null) {
                    showRewardVideoAd();
                } else {
                    ToastUtil.show("准备中，请稍候...");
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * This null guard lets both the dialog and the load callback call it without checking first.
     */
    private void showRewardVideoAd() {
        if (mToRewardVideoAd2 != null) {
            mToRewardVideoAd2.show(getActivity());
        }
    }

    /**
     * Reads the selection again at call time rather than taking it as a parameter. When called
     * from the ad's onClosed, it uses whatever is selected when the ad closes. A type value of 3
     * goes straight to doWithdrawApply. Any other type needs a successful getCpaConfig call
     * first, and a failure shows the server's code and message.
     */
    private void checkCpaConfigAndWithdrawApply() {
        WithdrawConfigBean bean = getCurConfigBean();
        if (3 == bean.getTypeValue()) {
            doWithdrawApply();
        } else {
            // The request sends the selected income as a string, the nickname and the option id.
            // The response string in onSuccess is ignored, so any success leads to
            // doWithdrawApply.
            UserApi.getCpaConfig(String.valueOf(bean.getIncome()), UserInfoManager.getInstance().getNickname(), bean.getId(), new RequestCallback<String>() {
                @Override
                public void onSuccess(int code, String msg) {
                    doWithdrawApply();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The selected bean goes to the error dialog together with the server's code
                    // and message.
                    WithdrawErrorDialog.show(getFragmentManager(), code, msg, bean);
                }
            });
        }
    }

    /**
     * Fetched once per view creation. On failure nothing is stored, so mUserActiveInfo stays null
     * and the active-day panel stays hidden.
     */
    private void getUserActiveUserInfo() {
        UserApi.getUserActiveValue(UserInfoManager.getInstance().getNickname(), new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String msg) {
                // The result is dropped if the fragment is already detached when the response
                // arrives.
                if (isDetached()) {
                    return;
                }
                mUserActiveInfo = UserActiveInfo.parse(msg);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * The coin list wins when both indices are set, although the two listeners keep only one set
     * at a time. For example, mCurPos 2 returns mList.get(2) whatever mCurCheckInPos holds.
     */
    protected WithdrawConfigBean getCurConfigBean() {
        if (mList != null && mCurPos != -1) {
            return mList.get(mCurPos);
        }
        if (mCheckInList != null && mCurCheckInPos != -1) {
            return mCheckInList.get(mCurCheckInPos);
        }
        return null;
    }

    /**
     * The panel is hidden when nothing is selected or the balance is short. Condition type 1 shows
     * the level requirement, type 2 the active-day requirement, and any other type hides it. Each
     * time the panel becomes visible, the same event id is reported.
     */
    protected void showOrHideConditionDesc() {
        WithdrawConfigBean bean = getCurConfigBean();
        if (bean == null || !isBalanceEnough()) {
            mConditionDescLay.setVisibility(View.GONE);
            return;
        }
        int conditionType = bean.getConditionType();
        if (1 == conditionType) {
            int userWdLevel = ToWithdrawManager.getConfigType();
            // A negative level from getConfigType counts as unknown, and the panel stays hidden.
            if (userWdLevel < 0 || isUserLevelEnough()) {
                mConditionDescLay.setVisibility(View.GONE);
                return;
            }
            // Reference comparison: an equal but different bean object still hides the panel.
            if (mFirstUnMeetLevelBean != null && bean != mFirstUnMeetLevelBean) {
                mConditionDescLay.setVisibility(View.GONE);
                return;
            }
            int conditionUserLevel = bean.getUserLevel();
            String currentLevel;
            // A non-empty server-side template wins over the string resource. Both get the current
            // level first and the required level second.
            if (SdkConfig2.getWithdrawConfig() != null && !TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().currentLevelText)) {
                currentLevel = String.format(SdkConfig2.getWithdrawConfig().currentLevelText, userWdLevel, conditionUserLevel);
            } else {
                currentLevel = getString(R.string.to_wd_current_level, userWdLevel, conditionUserLevel);
            }
            String goPlayGame;
            if (SdkConfig2.getWithdrawConfig() != null && !TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().goPlayGameText)) {
                goPlayGame = SdkConfig2.getWithdrawConfig().goPlayGameText;
            } else {
                goPlayGame = getString(R.string.to_wd_go_play_game);
            }

            String condition;
            if (SdkConfig2.getWithdrawConfig() != null && !TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().targetLevelText)) {
                condition = String.format(SdkConfig2.getWithdrawConfig().targetLevelText, conditionUserLevel);
            } else {
                condition = getString(R.string.to_wd_level_target, conditionUserLevel);
            }
            mTvTargetCondition.setText(condition);
            mTvCurrentCondition.setText(currentLevel);
            mBtnGoPlayGame.setText(goPlayGame);
            // Progress is the current level over the required level. For example, level 3 against
            // a requirement of 5 gives 0.6.
            mProgressView.setCurrentPercent(userWdLevel / (float) conditionUserLevel);
            mConditionDescLay.setVisibility(View.VISIBLE);
            DotAction request = new DotAction.Builder()
                    .setEventId("1000000040")
                    .build();
            UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), request, null);
        } else if (2 == conditionType) {
            // The active-day panel needs the fetched active info, so it stays hidden until
            // getUserActiveUserInfo has succeeded.
            if (mUserActiveInfo == null || isActiveDayEnough()) {
                mConditionDescLay.setVisibility(View.GONE);
                return;
            }
            if (mFirstUnMeetActiveBean != null && bean != mFirstUnMeetActiveBean) {
                mConditionDescLay.setVisibility(View.GONE);
                return;
            }
            int currentActive = mUserActiveInfo.getActiveDays();
            int conditionDays = bean.getCtActiveDay();
            String currentActiveDays;
            // The server template's second value is the user's max active days, while the resource
            // fallback gets the option's required days instead.
            if (SdkConfig2.getWithdrawConfig() != null && !TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().currentActiveText)) {
                currentActiveDays = String.format(SdkConfig2.getWithdrawConfig().currentActiveText, currentActive, mUserActiveInfo.getMaxActiveDays());
            } else {
                currentActiveDays = getString(R.string.to_wd_current_active, currentActive, conditionDays);
            }
            String goPlayGame;
            if (SdkConfig2.getWithdrawConfig() != null && !TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().goPlayGameText)) {
                goPlayGame = SdkConfig2.getWithdrawConfig().goPlayGameText;
            } else {
                goPlayGame = getString(R.string.to_wd_go_play_game);
            }

            String condition;
            if (SdkConfig2.getWithdrawConfig() != null && !TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().targetActiveText)) {
                condition = String.format(SdkConfig2.getWithdrawConfig().targetActiveText, conditionDays);
            } else {
                condition = getString(R.string.to_wd_active_target, conditionDays);
            }
            mTvTargetCondition.setText(condition);
            mTvCurrentCondition.setText(currentActiveDays);
            mBtnGoPlayGame.setText(goPlayGame);
            // Progress is active days over required days. For example, 4 of 7 gives about 0.57.
            mProgressView.setCurrentPercent(currentActive / (float) conditionDays);
            mConditionDescLay.setVisibility(View.VISIBLE);
            DotAction request = new DotAction.Builder()
                    .setEventId("1000000040")
                    .build();
            UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), request, null);
        } else {
            mConditionDescLay.setVisibility(View.GONE);
        }
    }

    /**
     * The arrow and the description box are always hidden together, so no arrow is left pointing
     * at nothing.
     */
    private void hideCheckInDesc() {
        mIvArrow.setVisibility(View.GONE);
        mCheckInDescLay.setVisibility(View.GONE);
    }

    /**
     * The description box is filled from the given position, while the arrow column comes from
     * mCurCheckInPos. The only caller sets that field to position just before calling, so the two
     * match.
     */
    private void showCheckInDesc(int position) {
        if (mCheckInList == null || mCheckInList.get(position) == null
                || mRvCheckIn == null) {
            return;
        }
        WithdrawConfigBean bean = mCheckInList.get(position);
        // The check-in grid is treated as three equal columns, each a third of the RecyclerView's
        // width.
        int itemWidth = mRvCheckIn.getWidth() / 3;
        // Arrow offset by column in a three-column grid
        int col = (mCurCheckInPos + 1) % 3;
        int arrowX = 0;
        if (col == 0) {
            arrowX = itemWidth;
        } else if (col == 1) {
            arrowX = -itemWidth;
        } else if (col == 2) {
            arrowX = 0;
        }
        mIvArrow.setTranslationX(arrowX);
        mIvArrow.setVisibility(View.VISIBLE);
        mTvDescTitle.setText(getString(R.string.to_wd_check_in_title, bean.getIncome()));
        // The detail string is resource HTML with the required days and the income filled in,
        // converted to styled text.
        mTvDescDetail.setText(TextFormatUtils.fromHtml(getString(R.string.to_wd_check_in_detail, bean.getWithdrawDay(), bean.getIncome())));
        mCheckInDescLay.setVisibility(View.VISIBLE);
    }

    /**
     * Selecting a check-in option redraws the old and new rows through notifyItemChanged, shows
     * the description box and reports the income, but only when the selection actually changes. It
     * then always clears the coin selection and refreshes the condition panel.
     */
    class CheckInItemClickListener implements OnItemClickListener<WithdrawConfigBean> {

        @Override
        public void onItemClicked(int position, WithdrawConfigBean item) {
            if (mCurCheckInPos != position) {
                if (mCheckInAdapter != null) {
                    if (mCurCheckInPos != -1) {
                        mCheckInAdapter.notifyItemChanged(mCurCheckInPos);
                    }
                    mCurCheckInPos = position;
                    mCheckInAdapter.notifyItemChanged(mCurCheckInPos);
                    showCheckInDesc(mCurCheckInPos);
                    if (item != null) {
                        DotAction request = new DotAction.Builder()
                                .setEventId("1000000034")
                                .setValue(item.getIncome())
                                .build();
                        UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), request, null);
                    }
                }
            }
            if (mAdapter != null) {
                if (mCurPos != -1) {
                    // The old index is saved before resetting mCurPos, so the adapter re-binds
                    // that row after the field is already -1 and draws it unselected.
                    int curPos = mCurPos;
                    mCurPos = -1;
                    mAdapter.notifyItemChanged(curPos);
                }
            }
            showOrHideConditionDesc();
        }
    }

    /**
     * Mirror of the check-in listener. Selecting a coin option moves the coin highlight, clears
     * any check-in selection together with its description box, and refreshes the condition panel.
     */
    class WithdrawItemClickListener implements OnItemClickListener<WithdrawConfigBean> {

        @Override
        public void onItemClicked(int position, WithdrawConfigBean item) {
            if (mCurPos != position) {
                if (mAdapter != null) {
                    if (mCurPos != -1) {
                        mAdapter.notifyItemChanged(mCurPos);
                    }
                    mCurPos = position;
                    mAdapter.notifyItemChanged(mCurPos);
                }
            }
            if (mCheckInAdapter != null) {
                if (mCurCheckInPos != -1) {
                    // Same save-then-reset order as in the check-in listener, so the old check-in
                    // row redraws as unselected.
                    int curPos = mCurCheckInPos;
                    mCurCheckInPos = -1;
                    mCheckInAdapter.notifyItemChanged(curPos);
                    hideCheckInDesc();
                }
            }
            showOrHideConditionDesc();
        }
    }
}
