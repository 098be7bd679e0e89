/*
 * Lets the user enter a password for a chosen WiFi network and connect to it. show puts the
 * network into the arguments. initView reads it back, dismisses if it is absent, shows its name
 * and gets the activity-scoped WifiViewModel. The click handler routes the eye icon, cancel and
 * connect buttons. connect asks the view model to join the network, then posts ConnectWifiEvent on
 * success or shows a toast on failure, and dismisses either way.
 */
package com.aldenex.wifimaster.ve.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.lib.common.base.BaseDialogFragment;
import com.lib.common.utils.UserManager;
import com.lib.common.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.wifimanager.Wifi;
import com.to.wifimanager.WifiNetwork;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.funcguide.event.ConnectWifiEvent;
import com.aldenex.wifimaster.module.viewmodel.WifiViewModel;

public class WifiConnectDialog extends BaseDialogFragment {

    private static final String KEY_WIFI = "wifi";

    @BindView(R.id.tv_wifi_name)
    TextView mTvWifiName;
    @BindView(R.id.et_wifi_pw)
    EditText mEtWifiPw;
    @BindView(R.id.iv_wifi_pw_open)
    ImageView mIvWifiPwOpen;

    /**
     * Chooses what the next toggle does: while true, the next toggle reveals the text and sets the
     * eye1 icon; while false, it masks the text and sets the eye0 icon.
     */
    private boolean passwordVisible = true;
    private WifiNetwork wifi;
    /**
     * Taken from the activity's ViewModelProvider, so it is the instance shared with whatever else
     * in that activity asks for WifiViewModel.
     */
    private WifiViewModel viewModel;

    @OnClick({R.id.iv_wifi_pw_open, R.id.btn_wifi_no, R.id.btn_wifi_yes})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When the user is not logged in, only cancel runs, but the click is still passed to tracking.
        if (!UserManager.getInstance().isLoggedIn() && v.getId() != R.id.btn_wifi_no) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only reached when the user is logged in or the tap is on cancel.
        switch (v.getId()) {
            case R.id.iv_wifi_pw_open: // 密码显示或隐藏
                togglePasswordVisibility();
                break;
            case R.id.btn_wifi_no: // 取消
                dismiss();
                break;
            case R.id.btn_wifi_yes: // 连接
                connect();
                break;
        }
        // Each click that gets past the login check is reported after its action has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Arguments may be missing, in which case wifi stays null and the dialog dismisses below.
        if (getArguments() != null) {
            wifi = (WifiNetwork) getArguments().getSerializable(KEY_WIFI);
        }
        if (wifi == null) {
            // Returns right after dismissing, so the name is not set and viewModel stays null on
            // this path.
            dismiss();
            return;
        }
        mTvWifiName.setText(wifi.name());
        this.viewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wifi_connect;
    }

    private void connect() {
        String password = mEtWifiPw.getText().toString();
        // An empty password only shows a toast and keeps the dialog open for another try, without
        // any connect attempt.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入WiFi密码");
            return;
        }
        // Uses the boolean from the view model as the result; the dialog closes whether it is true
        // or false.
        boolean success = viewModel.connect(wifi, password);
        if (success) {
            EventBus.getDefault().post(new ConnectWifiEvent());
        } else {
            ToastUtil.show("连接失败，请重试");
        }
        dismiss();
    }

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            mEtWifiPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvWifiPwOpen.setImageResource(R.drawable.ic_password_eye1);
        } else {
            mEtWifiPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvWifiPwOpen.setImageResource(R.drawable.ic_password_eye0);
        }
        // Moves the cursor to the end after the transformation changes, so further typing appends
        // to the password.
        mEtWifiPw.setSelection(mEtWifiPw.getText().length());
        passwordVisible = !passwordVisible;
    }

    public static void show(FragmentManager fm, Wifi wifi) {
        WifiConnectDialog dialog = new WifiConnectDialog();

        Bundle args = new Bundle();
        // Stored as a Serializable so it survives fragment recreation; initView reads it back as a
        // WifiNetwork.
        args.putSerializable(KEY_WIFI, wifi);
        dialog.setArguments(args);

        dialog.show(fm);
    }
}
