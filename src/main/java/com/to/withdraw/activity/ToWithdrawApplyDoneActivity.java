/*
 * startSelf copies three fields of the order into string extras, and onCreate formats them into
 * the page. Amount and order id go through format strings, while the status is shown as the server
 * named it. Both the back arrow and the done button close the page through the single onClick.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.ExchangeOrder;
import com.to.tosdk.R;

import app.config3.SdkConfig2;

/**
 * Result page of a withdraw apply: the order's amount, its status as the server named it and its
 * order id, with the configured transfer tips when there are any.
 */
public class ToWithdrawApplyDoneActivity extends BaseWithdrawActivity implements View.OnClickListener {

    private static final String EXTRA_INCOME = "extra_income";
    private static final String EXTRA_STATUS_NAME = "extra_status_name";
    private static final String EXTRA_ORDER_ID = "extra_order_id";

    public static void startSelf(Activity activity, ExchangeOrder order) {
        Intent intent = new Intent(activity, ToWithdrawApplyDoneActivity.class);
        // Income is passed as the string the order holds and is inserted unchanged into the amount
        // format.
        intent.putExtra(EXTRA_INCOME, order.getIncome());
        intent.putExtra(EXTRA_STATUS_NAME, order.getOrderStatusName());
        intent.putExtra(EXTRA_ORDER_ID, order.getOrderId());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_apply_done);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_amount)).setText(getString(R.string.to_wd_x_rmb, intent.getStringExtra(EXTRA_INCOME)));
        ((TextView) findViewById(R.id.tv_status)).setText(intent.getStringExtra(EXTRA_STATUS_NAME));
        ((TextView) findViewById(R.id.tv_order_id)).setText(getString(R.string.to_wd_order_id, intent.getStringExtra(EXTRA_ORDER_ID)));
        // When the config is null or its tips are empty, the tips view keeps the text its layout
        // gives.
        if (SdkConfig2.getWithdrawConfig() != null && !TextUtils.isEmpty(SdkConfig2.getWithdrawConfig().withdrawTransferTips)) {
            ((TextView) findViewById(R.id.tv_tips)).setText(SdkConfig2.getWithdrawConfig().withdrawTransferTips);
        }
        // Only these two views have listeners, so onClick needs no id check.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Finishing only closes this page; the order itself is not touched here.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
