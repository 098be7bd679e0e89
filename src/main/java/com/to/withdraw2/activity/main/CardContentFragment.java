/*
 * Renders the seven-day phone-credit check-in grid inside the ContentFragment frame and claims
 * today's reward. initViews builds a four-column grid, initData fetches the week's items, and
 * checkWeekSignIn either fills the grid or swaps in the after-week card. A button tap runs
 * doCheckIn, which posts the claim and marks the item done. mList is shared by the adapter and
 * doCheckIn, and mCheckingIn blocks repeat claims while a request is in flight.
 */
package com.to.withdraw2.activity.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.ClickUtil;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.ToastUtil;
import com.to.base.network2.DailyIncome;
import com.to.base.network2.DailyIncomeList;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ActivityStackManager;
import user.info.UserInfoManager;

/**
 * 话费提现内容
 */
public class CardContentFragment extends ContentFragment implements View.OnClickListener {

    /**
     * Labels are indexed by adapter position; the length of 7 is also the item count the server
     * must return and fixes which position is the wide last cell.
     */
    private static final String[] WEEK = new String[]{"第一天", "第二天", "第三天", "第四天", "第五天", "第六天", "第七天"};

    private List<DailyIncome> mList = new ArrayList<>();
    private CardItemAdapter mAdapter;
    /**
     * Stays true from the moment a claim is sent until either callback runs; onClick ignores taps
     * while it is set.
     */
    private boolean mCheckingIn;

    @Override
    public void initViews() {
        mTvTitle.setText(R.string.to_wd2_card_title2);
        mTvTitle.setBackgroundResource(R.drawable.to_img_wd2_money_title_phonecard);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        params.topMargin = ScreenUtils.dp2px(9);
        params.rightMargin = params.leftMargin = ScreenUtils.dp2px(4);
        mRecyclerView.setLayoutParams(params);

        mAdapter = new CardItemAdapter(getContext(), R.layout.to_recycler_item_withdraw2_card, mList);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        // With 4 spans and index 6 taking 2, the first row holds days 1-4 and the second holds
        // days 5 and 6 plus a double-width day 7.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return i == WEEK.length - 1 ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mBtnCheckIn.setVisibility(View.VISIBLE);
        mBtnCheckIn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        UserApi.getListPayCostConfig(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                DailyIncomeList listPay = DailyIncomeList.parse(data);
                // Any list that is not exactly seven items is dropped, so the grid stays empty and
                // neither fragment is shown or hidden.
                if (listPay == null || listPay.items == null || listPay.items.size() != WEEK.length) {
                    // 异常情况
                    return;
                }
                checkWeekSignIn(listPay.items);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 是否本周签到完
     */
    private void checkWeekSignIn(List<DailyIncome> list) {
        // Status 1 marks a day that can still be claimed (doCheckIn picks it and sets it to 0
        // afterward); if no item has it, the week counts as finished.
        boolean noSignIn = true;
        for (DailyIncome dailyIncome : list) {
            if (dailyIncome.getStatus() == 1) {
                noSignIn = false;
                break;
            }
        }
        FragmentManager fm = getFragmentManager();
        // There is no manager when the fragment is no longer attached, for example when the
        // response arrives after it is removed.
        if (fm == null) {
            return;
        }
        // The cast requires fragment_after_week to hold a CardAfterWeekFragment.
        CardAfterWeekFragment afterWeekFragment = (CardAfterWeekFragment) fm.findFragmentById(R.id.fragment_after_week);
        if (noSignIn) {
            // Allowing state loss lets the swap happen even if the response comes in after the
            // activity has saved its state.
            fm.beginTransaction()
                    .hide(this)
                    .show(afterWeekFragment)
                    .commitAllowingStateLoss();
        } else {
            fm.beginTransaction()
                    .hide(afterWeekFragment)
                    .commitAllowingStateLoss();
            // The adapter was built on this same list, so it is refilled in place rather than
            // replaced.
            mList.clear();
            mList.addAll(list);
            mAdapter.setData(mList);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window, or while a claim is pending, are dropped
        // so the same day is not claimed twice.
        if (ClickUtil.isFastClick() || mCheckingIn) {
            return;
        }
        doCheckIn();
    }

    private void doCheckIn() {
        // Returns quietly before the config has loaded, and also when every day is already
        // claimed.
        if (mList == null || mList.isEmpty()) {
            return;
        }
        DailyIncome todayIncome = null;
        for (DailyIncome item : mList) {
            if (item.getStatus() == 1) {
                todayIncome = item;
                break;
            }
        }
        if (todayIncome == null) {
            return;
        }
        // If there is no user info, the phone stays an empty string.
        String phone = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            phone = UserInfoManager.getInstance().getUserInfo().getPhone();
        }
        final DailyIncome target = todayIncome;
        // Set before the request, so any tap made while it is pending is ignored.
        mCheckingIn = true;
        // Sends the item's income as a string and its id, with type 2.
        UserApi.awardGoldWithType(UserInfoManager.getInstance().getUserId(), phone, String.valueOf(todayIncome.getIncome()),
                todayIncome.getId(), 2, new RequestCallback<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        mCheckingIn = false;
                        ToastUtil.show("成功签到");
                        // Setting the status to 0 locally shows the item's status icon and makes
                        // the next doCheckIn pick the following unclaimed day.
                        target.setStatus(0);
                        int index = mList.indexOf(target);
                        // Only the changed cell is redrawn; the broadcast that follows makes
                        // HeadFragment refetch user info and refresh the balance.
                        mAdapter.notifyItemChanged(index);
                        // 通知用户信息更新
                        LocalBroadcastManager.getInstance(ActivityStackManager.getApplication())
                                .sendBroadcast(new Intent("action_refresh_user_ino"));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Cleared on failure too, so the user can try again.
                        mCheckingIn = false;
                        ToastUtil.show(msg);
                    }
                });
    }

    private void loadAd() {
    }

    private void showAd() {
    }

    /**
     * items
     */
    class CardItemAdapter extends BaseRecyclerAdapter<DailyIncome> {

        public CardItemAdapter(Context context, int layoutId, List<DailyIncome> list) {
            super(context, layoutId, list);
        }

        /**
         * Binds the amount and the day label by position, gives the seventh cell the wide
         * background to match its double span, and shows the status icon for any item whose status
         * is not 1.
         */
        @Override
        public void convert(BaseViewHolder holder, DailyIncome item, int position) {
            holder.setText2(R.id.tv_amount, getString(R.string.to_wd_x_rmb, String.valueOf(item.getIncome())));
            holder.setText2(R.id.tv_sign_in_day, WEEK[position]);
            ImageView ivBg = (ImageView) holder.findView(R.id.iv_bg);
            ivBg.setScaleType(ImageView.ScaleType.FIT_XY);
            if (position == WEEK.length - 1) {
                ivBg.setImageResource(R.drawable.to_img_wd2_money_signin_card_bg_b);
            } else {
                ivBg.setImageResource(R.drawable.to_img_wd2_money_signin_card_bg);
            }
            holder.findView(R.id.iv_status).setVisibility(item.getStatus() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
