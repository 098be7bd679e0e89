/*
 * Phone-card version of HeadFragment: it sets card-specific banner and texts, loads withdrawal
 * config type 5 to show the required amount, and shows the balance against a target of 100. The
 * button checks the balance against the loaded income. HeadFragment.onViewCreated binds the
 * widgets before it calls updateBalance and initData, so those overrides can use the fields.
 */
package com.to.withdraw2.activity.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.base.network2.RequestCallback;
import com.lib.common.utils.ToastUtil;
import com.to.base.common.ParseUtils;
import com.to.base.network2.UserApi;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;

import user.info.UserInfoManager;

public class CardHeadFragment extends HeadFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super must run first because it binds every field used below.
        mIvBanner.setImageResource(R.drawable.to_img_wd2_money_banner_phonecard);
        mTvFakeSuccess.setText(getString(R.string.to_wd2_fake_success, 535));
        mTvTitle.setText(R.string.to_wd2_card_title);
        mTvType.setText(R.string.to_wd2_card);
        mBtnWdNow.setText(R.string.to_wd2_get_card);
    }

    @Override
    protected void initData() {
        final String phone = UserInfoManager.getInstance().getPhone();
        UserApi.getWithdrawConfigList(UserInfoManager.getInstance().getUserId(), phone, 5,
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        // getString needs an attached fragment, so a response that arrives after
                        // detach is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        WithdrawConfigList list = WithdrawConfigList.parse(data);
                        // If the config is missing or empty, both labels fall back to 100 and
                        // mConfigBean stays null, which makes onClick do nothing.
                        if (list == null || list.list == null || list.list.isEmpty()) {
                            String score = getString(R.string.to_wd_x_rmb, "100");
                            mTvAmount.setText(score);//默认100
                            mTvAmount2.setText(score);
                            return;
                        }
                        // Only the first config entry is used.
                        mConfigBean = list.list.get(0);
                        String score = getString(R.string.to_wd_x_rmb, mConfigBean.getIncome());
                        mTvAmount.setText(score);
                        mTvAmount2.setText(score);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    @Override
    public void updateBalance() {
        double balance = UserInfoManager.getInstance().getScore();
        mTvBalance.setText(getString(R.string.to_wd_x_rmb, String.valueOf(balance)));
        // The progress is balance divided by 100, so a balance of 35.5 gives 0.355; it is not
        // capped here.
        float percent = (float) (balance / 100);
        mProgressView.setCurrentPercent(percent);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a config has loaded.
        if (mConfigBean == null) {
            return;
        }
        // The income string is parsed with ParseUtils, and the toast appears only when the balance
        // is below it.
        double income = ParseUtils.toDouble(mConfigBean.getIncome());
        if (UserInfoManager.getInstance().getScore() < income) {
            ToastUtil.show("话费余额不足");
        }
    }
}
