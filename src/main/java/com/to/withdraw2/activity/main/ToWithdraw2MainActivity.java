/*
 * Hosts the two withdraw pages, red packet and card, in one container and switches between them
 * when the user taps one of the two balance labels. initFragment either reuses the tagged
 * fragments restored by the fragment manager or adds both fresh with the card page hidden, and
 * mFragment tracks whichever one is shown. Balances come from UserInfoManager. They are shown at
 * once from cached values and again after refreshUserInfo fetches fresh user info, which also
 * happens on each refresh or apply-success local broadcast. Finishing the activity notifies the
 * Withdraw2Manager close callback and then clears it.
 */
package com.to.withdraw2.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;

import user.info.UserInfoManager;
import app.withdraw.api.CardRewardListener;
import app.withdraw.api.Withdraw2Manager;

public class ToWithdraw2MainActivity extends AppCompatActivity
        implements View.OnClickListener {

    private TextView mTvRedPacketBalance;
    private TextView mTvCardBalance;
    private RedPacketFragment mRedPacketFragment;
    private CardFragment mCardFragment;
    /**
     * The fragment currently visible in fl_content; switchFragment hides it before showing
     * another.
     */
    private Fragment mFragment;
    private BroadcastReceiver mReceiver;

    private void initFragment() {
        // After a configuration change or process restore, the manager already holds both tagged
        // fragments, and adding new ones would stack duplicates in the container.
        Fragment redPacket = getSupportFragmentManager().findFragmentByTag("red_packet");
        Fragment card = getSupportFragmentManager().findFragmentByTag("card");
        if (redPacket instanceof RedPacketFragment && card instanceof CardFragment) {
            mRedPacketFragment = (RedPacketFragment) redPacket;
            mCardFragment = (CardFragment) card;
            // The visible page is inferred from the card page's hidden flag, because only one of
            // the two is shown at a time.
            mFragment = mCardFragment.isHidden() ? mRedPacketFragment : mCardFragment;
            return;
        }
        mRedPacketFragment = new RedPacketFragment();
        mFragment = mRedPacketFragment;
        mCardFragment = new CardFragment();

        // Both pages are added up front under fixed tags so initFragment can find them again
        // later; commitAllowingStateLoss lets the commit go through even if state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mFragment, "red_packet")
                .add(R.id.fl_content, mCardFragment, "card").hide(mCardFragment).commitAllowingStateLoss();
    }

    private void refreshUserInfo() {
        UserApi.getSysUserInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                UserInfo bean = UserInfo.parse(body);
                if (bean != null) {
                    UserInfoManager.getInstance().setUserInfo(bean);
                }

                // Runs even when parsing fails, redrawing the labels from whatever UserInfoManager
                // already holds.
                updateBalance();
            }

            @Override
            public void onFailure(int code, String body) {

            }
        });
    }

    private void registerReceiver() {
        // Both actions trigger the same refresh; this receiver is registered on this activity's
        // LocalBroadcastManager and removed in onDestroy.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshUserInfo();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_user_ino");
        filter.addAction("action_wd_apply_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    public static void startSelf(Activity activity) {
        Intent intent = new Intent(activity, ToWithdraw2MainActivity.class);
        activity.startActivity(intent);
    }

    private void switchFragment(Fragment target) {
        // Tapping the label of the page already shown does nothing. For example, with the red
        // packet page visible, tapping the card balance hides it and shows the card page, using
        // the same animation pair for entering and leaving.
        if (mFragment != target) {
            // A target not yet attached is added to the container; one that is already attached is
            // only shown.
            if (!target.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.to_dialog_custom_center_in,
                                R.anim.to_dialog_custom_center_out,
                                R.anim.to_dialog_custom_center_in,
                                R.anim.to_dialog_custom_center_out)
                        .hide(mFragment).add(R.id.fl_content, target).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.to_dialog_custom_center_in,
                                R.anim.to_dialog_custom_center_out,
                                R.anim.to_dialog_custom_center_in,
                                R.anim.to_dialog_custom_center_out)
                        .hide(mFragment).show(target).commitAllowingStateLoss();
            }
            // Updated only after the transaction is committed, so the next switch hides the page
            // that is now visible.
            mFragment = target;
        }
    }

    /**
     * The card label shows the score and the red packet label shows the balance, each formatted
     * with the same currency string.
     */
    private void updateBalance() {
        mTvCardBalance.setText(getString(R.string.to_wd_x_rmb,
                String.valueOf(UserInfoManager.getInstance().getScore())));
        mTvRedPacketBalance.setText(getString(R.string.to_wd_x_rmb,
                String.valueOf(UserInfoManager.getInstance().getBalance())));
    }

    @Override
    public void finish() {
        // Overriding finish means the close callback runs whether the activity closes by back
        // press, the back icon or any other finish call. Clearing the callback afterwards stops a
        // later finish from calling it again.
        super.finish();
        CardRewardListener listener = Withdraw2Manager.callback;
        if (listener != null) {
            listener.onClose();
            Withdraw2Manager.callback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly so a back press also notifies the close callback.
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_card_balance) {
            switchFragment(mCardFragment);
        } else if (id == R.id.tv_red_packet_balance) {
            switchFragment(mRedPacketFragment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_withdraw2_main);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        mTvCardBalance = (TextView) findViewById(R.id.tv_card_balance);
        mTvCardBalance.setOnClickListener(this);
        mTvRedPacketBalance = (TextView) findViewById(R.id.tv_red_packet_balance);
        mTvRedPacketBalance.setOnClickListener(this);
        // Shows the cached balances immediately; refreshUserInfo then replaces them when its
        // request succeeds.
        updateBalance();
        refreshUserInfo();
        initFragment();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
