/*
 * Shared header for withdraw pages. It inflates a common layout, binds the widgets into protected
 * fields for subclasses, and calls the updateBalance and initData hooks, which are empty here and
 * meant to be overridden. A receiver on the local broadcast manager listens for the user-info
 * refresh and withdraw-success actions. Each one refetches user info, stores it in UserInfoManager
 * and reruns updateBalance. The receiver is registered at the end of onViewCreated and
 * unregistered in onDestroy.
 */
package com.to.withdraw2.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import app.core.ActivityStackManager;
import user.info.UserInfoManager;

public class HeadFragment extends Fragment implements View.OnClickListener {

    /**
     * These stay null until onViewCreated binds them, so subclasses may only touch them from that
     * point on.
     */
    protected TextView mTvFakeSuccess, mTvTitle, mTvBalance, mTvType, mBtnWdNow, mTvAmount, mTvAmount2;
    protected ProgressView mProgressView;
    protected ImageView mIvBanner;

    /**
     * Filled in by subclasses once their config loads; a null value means nothing has loaded yet.
     */
    protected WithdrawConfigBean mConfigBean;
    private BroadcastReceiver mReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.to_fragment_withdraw2_head, container, false);
        return v;
    }

    protected void updateBalance() {

    }

    protected void initData() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvBanner = view.findViewById(R.id.iv_banner);
        mTvFakeSuccess = view.findViewById(R.id.tv_fake_success);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvBalance = view.findViewById(R.id.tv_balance);
        mTvType = view.findViewById(R.id.tv_type);
        mProgressView = view.findViewById(R.id.progress_view);
        mBtnWdNow = view.findViewById(R.id.btn_wd_now);
        mBtnWdNow.setOnClickListener(this);
        mTvAmount = view.findViewById(R.id.tv_amount);
        mTvAmount2 = view.findViewById(R.id.tv_amount2);
        // The fields are bound before the hooks run because both hooks write to them.
        updateBalance();
        initData();
        registerReceiver();
    }

    private void registerReceiver() {
        // Both actions trigger the same refresh; the strings must match what senders use, such as
        // CardContentFragment after a successful check-in.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshUserInfo();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_user_ino");
        filter.addAction("action_wd_apply_success");
        LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before its view was ever created, when no
        // receiver was registered.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).unregisterReceiver(mReceiver);
        }
    }

    // 更新用户信息并刷新余额
    private void refreshUserInfo() {
        UserApi.getSysUserInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                UserInfo userInfo = UserInfo.parse(data);
                if (userInfo != null) {
                    // User info is stored even if the fragment has detached, so only the UI update
                    // below is skipped.
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (getActivity() == null) {
                    return;
                }
                updateBalance();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Empty here; subclasses override it to handle the btn_wd_now tap bound in onViewCreated.
     */
    @Override
    public void onClick(View v) {

    }
}
