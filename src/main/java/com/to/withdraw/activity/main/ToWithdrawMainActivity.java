package com.to.withdraw.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;
import com.to.withdraw.activity.BaseWithdrawActivity;
import com.to.withdraw.activity.main.coins.WithdrawCoinsFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.sdk.data.AbstractListener;
import app.sdk.data.ToWithdrawManager;
import user.info.UserInfoManager;

/**
 * Withdraw page: the user's coins over the coins fragment with the withdraw tiers and the
 * check-in. An "action_wd_exit" broadcast closes it; an applied withdraw or a login refreshes the
 * coins from the server.
 */
public class ToWithdrawMainActivity extends BaseWithdrawActivity implements View.OnClickListener {

    private static final String EXTRA_PAGE_INDEX = "extra_page_index";

    private TextView mTvCoins;
    private BroadcastReceiver mReceiver;

    /**
     * pageIndex is the page to open; the coins page (0) is the only one.
     */
    public static void startSelf(Activity activity, int pageIndex) {
        Intent intent = new Intent(activity, ToWithdrawMainActivity.class);
        intent.putExtra(EXTRA_PAGE_INDEX, pageIndex);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_main);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_coin)).setImageDrawable(ToWithdrawManager.getCoinIcon());
        mTvCoins = findViewById(R.id.tv_coins);
        // Cached coins show at once; the server's count replaces them when it arrives.
        updateCoins();
        refreshUserInfo();
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new WithdrawCoinsFragment())
                    .commitAllowingStateLoss();
        }
        registerReceiver();
        AbstractListener listener = ToWithdrawManager.pageCallback;
        if (listener != null) {
            listener.onStart();
        }
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action_wd_exit".equals(intent.getAction())) {
                    finish();
                } else {
                    refreshUserInfo();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_wd_exit");
        filter.addAction("action_wd_apply_success");
        filter.addAction("action_wx_login");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void refreshUserInfo() {
        UserApi.getSysUserInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                UserInfo userInfo = UserInfo.parse(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                updateCoins();
                // The check-in block reads the user's days: redrawn from the refreshed user.
                Fragment content = getSupportFragmentManager().findFragmentById(R.id.fl_content);
                if (content instanceof WithdrawCoinsFragment && content.isAdded()) {
                    ((WithdrawCoinsFragment) content).loadCheckInConfig();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Coins are shown divided by DEFAULT_COIN_SCALE / coinRatio, cut to two decimals, and as a
     * whole number when the ratio is the default scale, as ToWithdrawManager reports them.
     */
    private void updateCoins() {
        String format = ToWithdrawManager.DEFAULT_COIN_SCALE - ToWithdrawManager.coinRatio == 0 ? "%.0f" : "%.2f";
        float coins = BigDecimal.valueOf(UserInfoManager.getInstance().getPoints()
                / (ToWithdrawManager.DEFAULT_COIN_SCALE / ToWithdrawManager.coinRatio))
                .setScale(2, RoundingMode.DOWN).floatValue();
        mTvCoins.setText(getString(R.string.to_wd_x_coins, String.format(format, coins), ToWithdrawManager.getCoinText()));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
