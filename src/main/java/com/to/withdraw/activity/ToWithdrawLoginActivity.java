/*
 * The page closes in three ways: the back arrow, the login callback's onSuccess, or a local
 * "action_wx_login" broadcast, which the withdraw main page also listens for to refresh coins. The
 * receiver is registered in onCreate and removed in onDestroy through the same
 * LocalBroadcastManager.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lib.common.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;
import com.to.withdraw.activity.login.ToWXEntryManager;

import app.sdk.data.ErrorCallback;

/**
 * Login page opened when a withdraw or reward needs the user's WeChat profile. The button starts
 * the WeChat login; the page closes once the login broadcast arrives or the login succeeds.
 */
public class ToWithdrawLoginActivity extends BaseWithdrawActivity implements View.OnClickListener {

    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;

    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, ToWithdrawLoginActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_login);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // A local broadcast, so only senders in this app process reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("action_wx_login"));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_wx_login) {
            // The login is given this activity to start from. Either outcome comes back through
            // the callback.
            ToWXEntryManager.getInstance().login(this, new ErrorCallback() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // An error leaves the page open so the user can retry. An empty message shows
                    // no toast.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.show(errorMsg);
                    }
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here so the receiver does not outlive the page.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
