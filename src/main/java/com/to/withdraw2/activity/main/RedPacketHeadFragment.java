/*
 * Fills the red packet header by fetching withdraw config entries with the literal 6, keeping the
 * first entry in mConfigBean and showing its income in both amount views. If the response can't be
 * parsed or has no entries, both views show "100" in the same format instead; a failed request
 * changes nothing. updateBalance shows the user's balance and drives the progress view. onClick
 * compares that balance with the stored entry's income and shows a toast when the balance is
 * lower. onViewCreated swaps in the header's own images and texts after the base class has set up
 * the view.
 */
package com.to.withdraw2.activity.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.RequestCallback;
import com.lib.common.utils.ToastUtil;
import com.to.base.common.ParseUtils;
import com.to.base.network2.UserApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;

import java.util.List;

import user.info.UserInfoManager;

public class RedPacketHeadFragment extends HeadFragment {

    @Override
    protected void initData() {
        String nickname = UserInfoManager.getInstance().getNickname();
        UserApi.getWithdrawConfigList(UserInfoManager.getInstance().getUserId(),
                nickname, 6, new RequestCallback<String>() {
                    @Override
                    public void onSuccess(int code, String body) {
                        // Skips a response that arrives after the fragment has detached, because
                        // getString needs an attached context.
                        if (getActivity() == null) {
                            return;
                        }
                        WithdrawConfigList response = WithdrawConfigList.parse(body);
                        if (response != null) {
                            List<WithdrawConfigBean> list = response.list;
                            if (list != null && !list.isEmpty()) {
                                // mConfigBean stays null until a non-empty list arrives, and while
                                // it is null onClick only records the click.
                                mConfigBean = response.list.get(0);
                                String str = getString(R.string.to_wd_x_rmb, mConfigBean.getIncome());
                                mTvAmount.setText(str);
                                mTvAmount2.setText(str);
                                return;
                            }
                        }
                        String str = getString(R.string.to_wd_x_rmb, "100");
                        mTvAmount.setText(str);
                        mTvAmount2.setText(str);
                    }

                    @Override
                    public void onFailure(int code, String body) {

                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Before any entry has loaded there is no income to compare against, so the click is only
        // tracked.
        if (mConfigBean == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The balance is compared against the entry's income, both in yuan; the toast is the only
        // action taken here.
        if (UserInfoManager.getInstance().getBalance()
                < ParseUtils.toDouble(mConfigBean.getIncome())) {
            ToastUtil.show("红包余额不足");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvBanner.setImageResource(R.drawable.to_img_wd2_money_banner_hongbao);
        mTvFakeSuccess.setText(getString(R.string.to_wd2_fake_success, 123));
        mTvTitle.setText(R.string.to_wd2_red_packet_title);
        mTvType.setText(R.string.to_wd2_red_packet);
        mBtnWdNow.setText(R.string.to_wd2_exchange_now);
    }

    @Override
    protected void updateBalance() {
        double balance = UserInfoManager.getInstance().getBalance();
        mTvBalance.setText(getString(R.string.to_wd_x_rmb, String.valueOf(balance)));
        // Progress is the balance divided by 100; for example, a balance of 35.5 gives 0.355. A
        // balance above 100 gives a value above 1, which is passed on unchanged.
        mProgressView.setCurrentPercent((float) (balance / 100));
    }
}
