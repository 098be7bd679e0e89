/*
 * Shows and toggles the on/off switch for the resident notification. initData makes the status bar
 * transparent, wires the header's back icon to finish, and then calls showSwitchOn. showSwitchOn
 * loads the stored flag from the "cleaner_cache" preferences into switchOn and picks the matching
 * drawable. Each tap in onClick flips switchOn, redraws the image, writes the flag back and shows
 * or cancels the notification through ForegroundNotifier. As a result, the picture, the stored
 * flag and the live notification change together.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.to.base.common.SpHelper;
import com.to.base.common.StatusBarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.service.ForegroundNotifier;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

/**
 * Settings screen with a single on/off switch for the resident notification. The state is stored
 * under sp_key_settings_notification_switch, which MainActivity reads at start.
 */
public class NotificationSettingActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.btn_switch)
    ImageView mBtnSwitch;

    /**
     * Copy of the stored flag, loaded by showSwitchOn in initData before any click can arrive, so
     * onClick always toggles from the stored value.
     */
    private boolean switchOn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }

    public static void startSelf(Activity activity) {
        Intent intent = new Intent(activity, NotificationSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Color 0 with alpha 0 gives a fully transparent status bar, and setLightMode switches its
        // icons to the dark style so they stay visible over a light header.
        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        // Runs after the status bar is made transparent, so the header is fitted against the final
        // status-bar setup.
        StatusBarUtils.fitStatusBar(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });

        showSwitchOn();
    }

    /**
     * Reads the stored state (on by default, as in MainActivity) before picking the drawable.
     */
    private void showSwitchOn() {
        switchOn = SpHelper.getInstance("cleaner_cache").getBoolean("sp_key_settings_notification_switch", true);
        mBtnSwitch.setImageResource(switchOn ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
    }

    @OnClick(R.id.btn_switch)
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Example: with the stored value true, the first tap makes switchOn false, shows the off
        // drawable, stores false and cancels the notification.
        switchOn = !switchOn;
        mBtnSwitch.setImageResource(switchOn ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        // The new state is stored and the resident notification shown or removed at once.
        SpHelper.getInstance("cleaner_cache").putBoolean("sp_key_settings_notification_switch", switchOn);
        if (switchOn) {
            ForegroundNotifier.show();
        } else {
            ForegroundNotifier.cancel();
        }
        // Reports the click to the Sensors Data auto-tracker only after the state change has been
        // applied.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
