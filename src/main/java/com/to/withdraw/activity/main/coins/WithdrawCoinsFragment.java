/*
 * Shows the coin withdrawal page: a grid of coin-to-cash options, plus a second grid of check-in
 * rewards with a status line and a goal hint. onViewCreated builds both adapters over the shared
 * lists, then starts the two config requests and registers a receiver that reloads the coin
 * options. Each callback replaces its list, notifies the adapter and refreshes text. The adapters
 * read points, login state and check-in days from UserInfoManager each time a row binds. The
 * condition overrides check the selected bean against those values. A successful withdrawal
 * deducts the spent points locally, then refreshes user info from the server and opens the result
 * page.
 */
package com.to.withdraw.activity.main.coins;

import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.ImageLoader;
import com.to.base.network2.CheckInInfo;
import com.lib.common.utils.ToastUtil;
import com.to.base.common.ParseUtils;
import com.to.base.network2.DotAction;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.base.network2.UserInfo;
import com.to.base.network2.ExchangeOrder;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.to.base.ui.widget.adapter.InterceptClickAdapter;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToWithdrawApplyDoneActivity;
import com.to.withdraw.activity.main.CommonFragment;
import com.to.withdraw.dialog.WithdrawErrorDialog;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.core.ActivityStackManager;
import user.info.UserInfoManager;
import app.sdk.data.ToWithdrawManager;
import app.withdraw.redpacket.WithdrawWidgetManager;

public class WithdrawCoinsFragment extends CommonFragment {
    private BroadcastReceiver mReceiver;

    /**
     * Adds the page widget with scene id "2" only when the widget manager reports scene two; it
     * needs an attached context, which requireContext enforces.
     */
    private void checkAndRequestWidgetInPage() {
        if (WithdrawWidgetManager.getInstance().isSceneTwo()) {
            Context context = requireContext();
            WithdrawWidgetManager.getInstance().addWidget(context, "2");
        }
    }

    /**
     * Only fills a slot that is still null, so the first unmet bean in list order wins and a bean
     * already recorded is never replaced here. Level beans (condition type 1) and active-day beans
     * (condition type 2) are tracked separately.
     */
    private void checkFirstUnMeetBean() {
        // 记录第一条等级未达标和第一条活跃天数未达标的配置
        for (WithdrawConfigBean bean : mList) {
            if (bean.getConditionType() == 1) {
                if (!isLevelEnough(bean) && mFirstUnMeetLevelBean == null) {
                    mFirstUnMeetLevelBean = bean;
                }
            } else if (bean.getConditionType() == 2 && !isActiveEnough(bean) && mFirstUnMeetActiveBean == null) {
                mFirstUnMeetActiveBean = bean;
            }
        }
    }

    /**
     * Can be called from a network callback after the view is gone, hence the getView null check.
     */
    private void hideCheckIn() {
        // 隐藏签到相关的视图
        View v = getView();
        if (v == null) {
            return;
        }
        // The container's transition is saved and cleared so hiding several views does not
        // animate, then restored at the end.
        LayoutTransition lt = mContentLay.getLayoutTransition();
        //暂时关闭
        mContentLay.setLayoutTransition(null);
        v.findViewById(R.id.tv_wd_check_in).setVisibility(View.GONE);
        v.findViewById(R.id.iv_calendar_bg).setVisibility(View.GONE);

        mTvCheckInDays.setVisibility(View.GONE);
        mBtnCheckIn.setVisibility(View.GONE);
        mTvCheckInStatus.setVisibility(View.GONE);
        mTvCheckInGoal.setVisibility(View.GONE);
        mRvCheckIn.setVisibility(View.GONE);

        // 修改条件说明的位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mConditionDescLay.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.rv_coins);
        mConditionDescLay.setLayoutParams(params);
        mContentLay.setLayoutTransition(lt);
    }

    /**
     * With no active-day info loaded, the condition counts as met, so checkFirstUnMeetBean records
     * no active-day bean.
     */
    private boolean isActiveEnough(WithdrawConfigBean bean) {
        if (mUserActiveInfo == null) {
            return true;
        }
        return mUserActiveInfo.getActiveDays() >= bean.getCtActiveDay();
    }

    private boolean isLevelEnough(WithdrawConfigBean bean) {
        // A negative config type means no level is known, and every bean passes; otherwise the
        // type is compared as a level, e.g. type 3 meets beans with user level up to 3.
        int configType = ToWithdrawManager.getConfigType();
        return configType < 0 || configType >= bean.getUserLevel();
    }

    private void registerReceiver() {
        // A recreated view registers again, so the receiver of the old view goes first.
        unregisterReceiver();
        // Any "action_wx_login" broadcast reloads the coin options, so rows rebind with the new
        // login state and list.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadCoinsConfig();
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("action_wx_login"));
    }


    private void unregisterReceiver() {
        // mReceiver is not cleared after unregistering, so a later call unregisters the same
        // instance again.
        if (mReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }

    private void updateCheckInStatusText() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // Without cached user or check-in info, the previous texts and button state stay as they
        // are.
        if (userInfo == null || userInfo.getCheckInInfo() == null) {
            return;
        }
        CheckInInfo checkInInfo = userInfo.getCheckInInfo();
        // A today status of 1 means already checked in: gray text, the "already" background and no
        // click listener, so the button does nothing.
        int isChecked = checkInInfo.getTodayStatus();
        int checkedDays = checkInInfo.getCheckInDays();
        mTvCheckInDays.setText(String.valueOf(checkedDays));
        mTvCheckInStatus.setText(isChecked == 1 ?
                getString(R.string.to_wd_already_check_in_days, checkedDays) :
                getString(R.string.to_wd_today_not_check_in));
        mTvCheckInStatus.setTextColor(isChecked == 1 ? 0xFF333333 : 0xFFFF7819);
        mBtnCheckIn.setBackgroundResource(isChecked == 1 ?
                R.drawable.to_btn_wd_check_already : R.drawable.to_btn_wd_check_now);
        mBtnCheckIn.setOnClickListener(isChecked == 1 ? null : this);
        // 今日未签到, 则执行
        if (isChecked != 1 && mBtnCheckIn.getTag() == null) {
            mBtnCheckIn.setTag(1);
            DotAction request = new DotAction.Builder().setEventId("1000000035").build();
            UserApi.reportDotAction(UserInfoManager.getInstance().getChannel(), request, null);
        }
        // The goal hint needs at least two check-in tiers. It relies on loadCheckInConfig having
        // sorted the list by withdraw day, so index 0 is the nearest tier and index 1 the next.
        if (mCheckInList == null || mCheckInList.size() < 2) return;
        WithdrawConfigBean curBean = mCheckInList.get(0);
        WithdrawConfigBean nextBean = mCheckInList.get(1);
        if (curBean == null || nextBean == null) return;
        int curCoins = UserInfoManager.getInstance().getPoints();
        String coinTxt = ToWithdrawManager.getCoinText();
        String hint;
        // Example with tiers at 3 and 7 days: 1 checked day gives case 1 with 2 and 6 days to go.
        // 5 days gives case 2, split on whether points cover the first tier's gold. 8 days gives
        // case 3, which picks the largest of the two tiers the points can buy.
        if (checkedDays < curBean.getWithdrawDay()) {
            // 1.未签到达到最小天数

            hint = getString(R.string.to_wd_check_in_goal_1,
                    curBean.getWithdrawDay() - checkedDays, curBean.getIncome(),
                    nextBean.getWithdrawDay() - checkedDays, nextBean.getIncome());
        } else if (checkedDays >= curBean.getWithdrawDay() &&
                checkedDays < nextBean.getWithdrawDay()) {
            // 2.达到某个节点但未达到下一个节点

            if (curCoins >= ParseUtils.toInt(curBean.getGold())) {
                // 2.1 钱够了

                hint = getString(R.string.to_wd_check_in_goal_2,
                        curBean.getIncome(),
                        nextBean.getWithdrawDay() - checkedDays, nextBean.getIncome());
            } else {
                // 2.2 钱不够
                hint = getString(R.string.to_wd_check_in_goal_3,
                        ParseUtils.toInt(curBean.getGold()) - curCoins, curBean.getIncome(),
                        nextBean.getWithdrawDay() - checkedDays, nextBean.getIncome(), coinTxt);
            }
        } else {
            // 3.已经达到第二个节点的天数

            if (curCoins < ParseUtils.toInt(curBean.getGold())) {
                // 1> 钱不够

                hint = getString(R.string.to_wd_check_in_goal_5,
                        ParseUtils.toInt(curBean.getGold()) - curCoins,
                        curBean.getIncome(), coinTxt);
            } else if (curCoins >= ParseUtils.toInt(curBean.getGold()) && curCoins < ParseUtils.toInt(nextBean.getGold())) {
                // 2> 能兑换最小的, 但不能兑换第二小的
                hint = getString(R.string.to_wd_check_in_goal_4, curBean.getIncome());
            } else {
                // 3> 能兑换第二个
                hint = getString(R.string.to_wd_check_in_goal_4, nextBean.getIncome());
            }
        }
        // A hint is always assigned, because the three day ranges together cover every checked-day
        // value.
        mTvCheckInGoal.setText(hint);
    }

    @Override
    protected void doWithdrawApply() {
        // Uses the selected bean; the account id read below requires cached user info to be
        // present.
        WithdrawConfigBean bean = getCurConfigBean();
        int coins = ParseUtils.toInt(bean.getGold());
        int type = ToWithdrawManager.getConfigType();
        UserApi.doWithdrawApply(UserApi.appId,
                bean.getGold(), UserInfoManager.getInstance().getToken(), bean.getIncome(), UserInfoManager.getInstance().getUserInfo().getAccountId(),
                bean.getId(), type, new RequestCallback<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        // Points are deducted locally at once so rows and checks reflect the spend
                        // before updateUserInfo brings the server's value.
                        UserInfoManager.getInstance()
                                .setPoints(UserInfoManager.getInstance().getPoints() - coins);
                        updateCoins();
                        updateUserInfo();
                        LocalBroadcastManager.getInstance(ActivityStackManager.getApplication())
                                .sendBroadcast(new Intent("action_wd_apply_success"));

                        // 新人提现成功后, 该条数据不再展示
                        if (bean.getIsNewUser() == 1) {
                            mList.remove(bean);
                            mAdapter.notifyDataSetChanged();
                            mCurPos = RecyclerView.NO_POSITION;
                        }
                        if (ToWithdrawManager.pageCallback != null) {
                            ToWithdrawManager.pageCallback.onProgress(
                                    ParseUtils.toFloat(bean.getIncome()),
                                    coins);
                        }
                        // The result page opens only if the response parses and the fragment is
                        // still attached.
                        ExchangeOrder result = ExchangeOrder.parse(data);
                        if (getActivity() != null && result != null) {
                            ToWithdrawApplyDoneActivity.startSelf(getActivity(), result);
                        }
                        // 提现成功后 刷新小组件
                        WithdrawWidgetManager.getInstance().refreshWidgetData();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (ToWithdrawManager.pageCallback != null) {
                            ToWithdrawManager.pageCallback.onError(msg);
                        }
                        // This one error code closes the withdraw page by broadcast, completes the
                        // page callback, shows the message as a toast and reports an event. Any
                        // other failure opens the error dialog for the bean.
                        if (10010033 == code) {
                            if (getActivity() != null) {
                                LocalBroadcastManager.getInstance(getActivity())
                                        .sendBroadcast(new Intent("action_wd_exit"));
                            }
                            if (ToWithdrawManager.pageCallback != null) {
                                ToWithdrawManager.pageCallback.onComplete();
                            }
                            ToastUtil.show(msg);
                            UserApi.reportDotAction(UserInfoManager.getInstance().getChannel(),
                                    new DotAction.Builder().setEventId("1000000045").build(), null);
                        } else {
                            WithdrawErrorDialog.show(getFragmentManager(), code, msg, bean);
                        }
                    }
                });
    }

    @Override
    protected boolean isActiveDayEnough() {
        // Active days are only checked for condition type 2. With no active info loaded, the
        // parent's check decides.
        WithdrawConfigBean bean = getCurConfigBean();
        // 非活跃天数条件的, 不判断活跃天数
        if (2 != bean.getConditionType()) {
            return true;
        }
        return mUserActiveInfo != null ?
                mUserActiveInfo.getActiveDays() >= bean.getCtActiveDay() :
                super.isActiveDayEnough();
    }

    @Override
    protected boolean isBalanceEnough() {
        // Compares the points cached in UserInfoManager, which doWithdrawApply lowers right after
        // a success, against the bean's gold parsed as an int.
        int gold = ParseUtils.toInt(getCurConfigBean().getGold());
        return UserInfoManager.getInstance().getPoints() >= gold;
    }

    @Override
    protected boolean isCheckInEnough() {
        WithdrawConfigBean bean = getCurConfigBean();
        // Beans with type value 3 also need enough check-in days, e.g. a 7-day bean fails with 5
        // days checked. When the days are enough, the parent check still applies.
        if (3 == bean.getTypeValue()
                && UserInfoManager.getInstance().getCheckInDays() < bean.getWithdrawDay()) {
            return false;
        }
        return super.isCheckInEnough();
    }

    @Override
    protected boolean isUserLevelEnough() {
        // Level applies only to condition type 1. With a negative config type, the parent decides,
        // unlike isLevelEnough, which then treats the level as met.
        WithdrawConfigBean bean = getCurConfigBean();
        // 非等级条件的, 不判断解锁条件
        if (1 != bean.getConditionType()) {
            return true;
        }
        int configType = ToWithdrawManager.getConfigType();
        if (configType < 0) {
            return super.isUserLevelEnough();
        }
        return configType >= bean.getUserLevel();
    }

    public void loadCheckInConfig() {
        // The withdraw page's check-in belongs to no lottery activity: activity id 0.
        UserApi.getCheckInConfig(0, new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // A detached fragment ignores the response; a null list, or no adapter, hides the
                // whole check-in section instead.
                if (getActivity() == null) {
                    return;
                }
                WithdrawConfigList result = WithdrawConfigList.parse(data);
                if (result == null || result.list == null || mCheckInAdapter == null) {
                    hideCheckIn();
                    return;
                }
                mCheckInList.clear();
                mCheckInList.addAll(result.list);
                // Ascending by withdraw day, so updateCheckInStatusText and the grid see tiers
                // from nearest to farthest.
                Collections.sort(mCheckInList, new Comparator<WithdrawConfigBean>() {
                    @Override
                    public int compare(WithdrawConfigBean o1, WithdrawConfigBean o2) {
                        return o1.getWithdrawDay() - o2.getWithdrawDay();
                    }
                });
                mCheckInAdapter.notifyDataSetChanged();
                updateCheckInStatusText();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request hides the check-in section for the life of this view; nothing
                // here shows it again.
                hideCheckIn();
            }
        });
    }

    public void loadCoinsConfig() {
        // Without cached user info, an empty user id is sent.
        String id = UserInfoManager.getInstance().getUserInfo()!=null?UserInfoManager.getInstance().getUserInfo().getUserId():"";
        UserApi.getWithdrawConfigListWithDefaultType(UserInfoManager.getInstance().getToken(), id, new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                WithdrawConfigList result = WithdrawConfigList.parse(data);
                // A failed parse or a detached fragment leaves the current list untouched.
                if (result == null || result.list == null || mAdapter == null || getContext() == null) {
                    return;
                }
                // The list is replaced, not merged. checkFirstUnMeetBean runs after the new items
                // are in place.
                mList.clear();
                mList.addAll(result.list);
                mAdapter.notifyDataSetChanged();
                checkAndLoadCpa();
                checkFirstUnMeetBean();
            }

            // Failures are ignored; the grid keeps whatever it showed before.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // The receiver lives until the fragment itself is destroyed, not only its view;
        // registerReceiver drops the old one when a new view is created.
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both adapters are created before the loads start, so the callbacks find non-null
        // adapters. Each grid has three columns and does not scroll on its own, so it scrolls with
        // the page.
        mAdapter = new CoinsAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins, mList);
        mAdapter.setOnItemClickListener(mItemListener);
        mRvCoins.setNestedScrollingEnabled(false);
        mRvCoins.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mRvCoins.setAdapter(mAdapter);

        mCheckInAdapter = new CheckInAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins, mCheckInList);
        mCheckInAdapter.setOnItemClickListener(mCheckInItemListener);
        mRvCheckIn.setNestedScrollingEnabled(false);
        mRvCheckIn.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mRvCheckIn.setAdapter(mCheckInAdapter);

        // Fills the check-in status from cached user info first; the goal hint follows once the
        // tiers arrive.
        updateCheckInStatusText();
        loadCoinsConfig();
        loadCheckInConfig();
        registerReceiver();

        // 小组件相关
        checkAndRequestWidgetInPage();

    }

    /**
     * Binds a check-in tier. The selection comes from mCurCheckInPos, and login state, points and
     * check-in days are read from UserInfoManager on every bind.
     */
    class CheckInAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {
        public CheckInAdapter(Context context, int layoutId, List<WithdrawConfigBean> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, WithdrawConfigBean bean, int pos) {
            int rest = bean.getLeftCount();
            boolean isChosen = mCurCheckInPos == pos;
            int coins = UserInfoManager.getInstance().getPoints();
            boolean userInfo = UserInfoManager.getInstance().isLoggedIn();
            int checkedDays = UserInfoManager.getInstance().getCheckInDays();
            // The remaining-count label shows only when the user is logged in, the count is not
            // negative, points cover the gold and enough days are checked in. The count shown is
            // clamped at 0.
            boolean isEnable = userInfo && rest >= 0
                    && coins >= ParseUtils.toInt(bean.getGold())
                    && checkedDays >= bean.getWithdrawDay();
            TextView tvRest = (TextView) holder.findView(R.id.tv_limits);
            tvRest.setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
            tvRest.setText(WithdrawCoinsFragment.this.getString(R.string.to_wd_limit, Math.max(rest, 0)));
            tvRest.setTextColor(isChosen ? 0xFFFFFFFF : 0x99333333);

            TextView tvCashAmount = (TextView) holder.findView(R.id.tv_cash_amount);
            tvCashAmount.setText(WithdrawCoinsFragment.this.getContext().getString(R.string.to_wd_x_rmb, bean.getIncome()));
            tvCashAmount.setTextColor(isChosen ? 0xFFFFFFFF : 0xFFFF7819);

            TextView tvCoinsAmount = (TextView) holder.findView(R.id.tv_coins_amount);
            String coinTxt = ToWithdrawManager.getCoinText();

            // The divisor is 10000 divided by coinRatio. Gold 5000 with ratio 10000 shows "5000"
            // with no decimals; with ratio 100 it is 5000 / 100 = 50, shown as "50.00". Values are
            // truncated, not rounded, to two places.
            float amount = ParseUtils.toInt(bean.getGold()) / (10000f / ToWithdrawManager.coinRatio);
            String text = WithdrawCoinsFragment.this.getContext().getString(R.string.to_wd_x_coins,
                    String.format((10000 - ToWithdrawManager.coinRatio == 0f) ? "%.0f" : "%.2f",
                            BigDecimal.valueOf(amount)
                                    .setScale(2, BigDecimal.ROUND_DOWN)
                                    .floatValue()),
                    coinTxt);
            tvCoinsAmount.setText(text);
            tvCoinsAmount.setTextColor(isChosen ? 0xFFFFFFFF : 0x99333333);
            // The coin price stays hidden until the user has checked in on enough days for this
            // tier.
            tvCoinsAmount.setVisibility(checkedDays >= bean.getWithdrawDay() ?
                    View.VISIBLE : View.GONE);

            holder.findView(R.id.iv_bg).setBackgroundResource(isChosen ?
                    R.drawable.to_bg_withdraw_coins_chosen :
                    R.drawable.to_bg_withdraw_coins_un_chosen);

            ImageView imageView = (ImageView) holder.findView(R.id.iv_new_user_tag);
            // The corner badge appears only when the bean has a corner image URL; INVISIBLE keeps
            // its space in the layout.
            if (TextUtils.isEmpty(bean.getCornerUrl())) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                new ImageLoader().loadImage(imageView, bean.getCornerUrl());
            }
        }
    }

    /**
     * Binds the coin options and can refuse a click before it reaches the item listener.
     */
    class CoinsAdapter extends InterceptClickAdapter<WithdrawConfigBean> {
        public CoinsAdapter(Context context, int layoutId, List<WithdrawConfigBean> data) {
            super(context, layoutId, data);
        }

        @Override
        public boolean isItemClickable(int postion, WithdrawConfigBean bean) {
            boolean isCanWithdraw = true;

            // A limited option with no uses left is refused with a toast; options without a
            // per-user limit always pass.
            if (bean.isUserApplyTypeLimit()) {
                if (bean.getUserApplyRestCount() <= 0) {
                    isCanWithdraw = false;

                    ToastUtil.show(WithdrawCoinsFragment.this.getString(R.string.to_withdraw_rest_count_today_use_up_tips));
                }
            }

            return isCanWithdraw;
        }

        @Override
        public void convert(BaseViewHolder holder, WithdrawConfigBean bean, int pos) {
            boolean isNewUser = bean.getIsNewUser() == 1;
            int rest = bean.getLeftCount();
            boolean isChosen = mCurPos == pos;
            int coins = UserInfoManager.getInstance().getPoints();
            // The remaining-count label is shown only for new-user options that the logged-in user
            // can afford and whose count is not negative.
            boolean isEnable = UserInfoManager.getInstance().isLoggedIn()
                    && isNewUser && rest >= 0
                    && coins >= ParseUtils.toInt(bean.getGold());

            boolean isRestCount = false;

            TextView tvRestCount = (TextView) holder.findView(R.id.tv_rest_count);
            if (bean.isUserApplyTypeLimit()) {
                int userApplyRestCount = bean.getUserApplyRestCount();

                tvRestCount.setVisibility(View.VISIBLE);
                int userApplyType = bean.getUserApplyType();

                // Type 2 counts the total uses left and type 1 counts today's; the label shows for
                // any limited option.
                if (userApplyType == 2) { // 总计
                    tvRestCount.setText(WithdrawCoinsFragment.this.getString(R.string.to_withdraw_rest_count, userApplyRestCount));
                } else if (userApplyType == 1) { // 当日
                    tvRestCount.setText(WithdrawCoinsFragment.this.getString(R.string.to_withdraw_rest_count_today, userApplyRestCount));
                }

                // At zero or fewer uses left, the badge turns gray, and further down the whole row
                // is styled gray, overriding the chosen look.
                isRestCount = userApplyRestCount <= 0;
                tvRestCount.setBackgroundResource(isRestCount ? R.drawable.to_bg_withdraw_apply_rest_gray : R.drawable.to_bg_withdraw_apply_rest);
            } else {
                tvRestCount.setVisibility(View.GONE);
            }

            TextView tvRest = (TextView) holder.findView(R.id.tv_limits);
            tvRest.setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
            tvRest.setText(WithdrawCoinsFragment.this.getString(R.string.to_wd_limit, Math.max(rest, 0)));

            TextView tvCashAmount = (TextView) holder.findView(R.id.tv_cash_amount);
            tvCashAmount.setText(WithdrawCoinsFragment.this.getContext().getString(R.string.to_wd_x_rmb, bean.getIncome()));

            TextView tvCoinsAmount = (TextView) holder.findView(R.id.tv_coins_amount);
            String coinTxt = ToWithdrawManager.getCoinText();

            // Same coin-amount formatting as in CheckInAdapter: gold divided by 10000 / coinRatio,
            // truncated to two places, with no decimals when the ratio is exactly 10000.
            float amount = ParseUtils.toInt(bean.getGold()) / (10000f / ToWithdrawManager.coinRatio);
            String text = WithdrawCoinsFragment.this.getContext().getString(R.string.to_wd_x_coins,
                    String.format((10000 - ToWithdrawManager.coinRatio == 0f) ? "%.0f" : "%.2f",
                            BigDecimal.valueOf(amount)
                                    .setScale(2, BigDecimal.ROUND_DOWN)
                                    .floatValue()),
                    coinTxt);
            tvCoinsAmount.setText(text);

            if (isRestCount) {
                tvCashAmount.setTextColor(0x99858585);
                tvCoinsAmount.setTextColor(0x99858585);
                tvRest.setTextColor(0x99858585);
                holder.findView(R.id.iv_bg).setBackgroundResource(R.drawable.to_bg_withdraw_coins_gray);
            } else {
                tvCashAmount.setTextColor(isChosen ? 0xFFFFFFFF : 0xFFFF7819);
                holder.findView(R.id.iv_bg).setBackgroundResource(isChosen ?
                        R.drawable.to_bg_withdraw_coins_chosen :
                        R.drawable.to_bg_withdraw_coins_un_chosen);
                tvCoinsAmount.setTextColor(isChosen ? 0xFFFFFFFF : 0x99333333);
                tvRest.setTextColor(isChosen ? 0xFFFFFFFF : 0x99333333);
            }

            ImageView imageView = (ImageView) holder.findView(R.id.iv_new_user_tag);
            if (TextUtils.isEmpty(bean.getCornerUrl())) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                new ImageLoader().loadImage(imageView, bean.getCornerUrl());
            }
        }
    }

    /**
     * Left empty here; doWithdrawApply and updateUserInfo still call it after points change.
     */
    public void updateCoins() { }

    public void updateUserInfo() {
        // Stores the fetched user info even if the fragment is detached, so the cache is current.
        // The coin and check-in views are refreshed only while the fragment is attached.
        UserApi.getSysUserInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {

                UserInfo infoBean = UserInfo.parse(data);
                if (infoBean != null) {
                    UserInfoManager.getInstance().setUserInfo(infoBean);
                }
                if (getActivity() == null) {
                    return;
                }
                updateCoins();
                updateCheckInStatusText();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }

    @Override
    protected void checkAndLoadCpa() {
    }
}
