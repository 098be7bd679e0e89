/*
 * Shows the details of one Wi-Fi network, passed in as a Serializable argument, with a single
 * button. If the network is connected, the button forgets it; otherwise it connects, through a
 * password dialog for encrypted networks or directly for open ones. An attempt starts in
 * onConnectWifiEvent, either after a direct connect succeeds or when a ConnectWifiEvent arrives on
 * the event bus. After that, a 15000L timeout and the connectionState LiveData race to end the
 * attempt. The adapter's native ad receives the fragment's pause, resume and destroy calls.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lib.common.base.BaseApplication;
import com.lib.common.base.BaseBlurFragment;
import event.bus.EventBusUtils;
import com.to.base.common.ThreadUtils;
import com.lib.common.utils.ToastUtil;
import com.to.base.common.StatusBarUtils;
import com.to.wifimanager.Wifi;
import com.to.wifimanager.WifiNetwork;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.funcguide.event.ConnectWifiEvent;
import com.aldenex.wifimaster.funcguide.viewmodel.WifiConnectViewModel;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.clean.adapter.WifiDetailAdapter;
import com.aldenex.wifimaster.ve.dialog.AlertDialogFragment;
import com.aldenex.wifimaster.ve.dialog.WifiConnectDialog;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import analytics.umeng.UmengEventBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiDetailFragment extends BaseBlurFragment {

    public static final String KEY_WIFI = "wifi";

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.btn_operate)
    TextView mBtnOperate;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private WifiNetwork wifiInfo;
    private WifiDetailAdapter adapter;
    private WifiConnectViewModel viewModel;
    /**
     * Set once the state stream reports scanning, connecting or authenticating during an attempt.
     * Only then is a later DISCONNECTED or CONNECTED read as this attempt's result.
     */
    private boolean connectPending;

    /**
     * True from the start of an attempt until success, failure or timeout; state updates are
     * ignored while it is false.
     */
    private boolean connecting;
    /**
     * Runs when neither success nor failure arrives in time: it clears both flags, shows a failure
     * toast and closes the screen.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            connectPending = false;
            ToastUtil.show("当前路由器有误，连接失败");
            dismiss();
            connecting = false;
        }
    };

    private void dismiss() {
        if (getActivity() != null && isAdded()) {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btn_operate)
    public void onClick() {
        // A connected network can only be forgotten here. An unconnected encrypted network needs a
        // password first; an open one connects directly.
        if (wifiInfo.isConnected()) {
            forgetWifi();
        } else {
            if (wifiInfo.isEncrypt()) {
                showConnectDialog();
            } else {
                connectWifi();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectWifiEvent(ConnectWifiEvent event) {
        // Disabling the button stops it from starting another attempt while this one runs. Then
        // the timeout is armed.
        connecting = true;
        mBtnOperate.setEnabled(false);
        mBtnOperate.setText("连接中...");
        ThreadUtils.postDelayed(timeoutRunnable, 15000L);
    }

    @Override
    public void onDestroy() {
        StatusBarUtils.setDarkMode(getActivity());
        super.onDestroy();
        // Unregisters the bus subscription made in initView and cancels any pending timeout, so
        // the timeout cannot fire after the fragment is gone.
        EventBusUtils.unregister(this);
        ThreadUtils.removeCallbacks(timeoutRunnable);
        if (adapter != null) {
            // The ad is optional and only receives lifecycle calls when the adapter holds one.
            if (adapter.nativeAd != null) {
                adapter.nativeAd.onDestroy();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            if (adapter.nativeAd != null) {
                adapter.nativeAd.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            if (adapter.nativeAd != null) {
                adapter.nativeAd.onResume();
            }
        }
    }

    private void showConnectDialog() {
        // Casts the network to Wifi for the dialog. The attempt state in this fragment only starts
        // when a ConnectWifiEvent reaches onConnectWifiEvent.
        WifiConnectDialog.show(getParentFragmentManager(), (Wifi) wifiInfo);
    }

    private void openWifiSettings() {
        Intent intent = new Intent();
        // Opens the system Wi-Fi picker through its action string.
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(intent);
    }

    private void connectWifi() {
        // A true result only enters the connecting state here; the toast and closing wait for
        // connectionState or the timeout.
        boolean success = viewModel.connect(wifiInfo);
        if (success) {
            onConnectWifiEvent(new ConnectWifiEvent());
        } else {
            ToastUtil.show("连接失败，请重试");
        }
    }

    private void forgetWifi() {
        // If forgetting fails, a dialog offers to open the system Wi-Fi settings, where the
        // network can be removed; confirming also closes this screen.
        boolean forget = viewModel.forget(wifiInfo);
        if (forget) {
            dismiss();
        } else {
            Context context = BaseApplication.getInstance();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                    .setTitle(context.getString(R.string.wifi_forget_failed_title))
                    .setTips(context.getString(R.string.wifi_forget_failed_subtitle))
                    .setNegativeText(context.getString(R.string.cancel))
                    .setPositiveText(context.getString(R.string.wifi_go_now));
            AlertDialogFragment.show(getParentFragmentManager(), builder, new AlertDialogFragment.Callback2() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    openWifiSettings();
                    dismiss();
                }
            });
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if (getArguments() != null) {
            // Without arguments, wifiInfo stays null and the calls on it below would throw, so
            // callers must pass the network under KEY_WIFI.
            wifiInfo = (WifiNetwork) getArguments().getSerializable(KEY_WIFI);
        }

        StatusBarUtils.fitStatusBar(getContext(), mHeaderView);
        StatusBarUtils.setLightMode(getActivity());

        // Registered here and unregistered in onDestroy, so events reach the fragment from setup
        // until it is destroyed.
        EventBusUtils.register(this);

        viewModel = new ViewModelProvider(getActivity()).get(WifiConnectViewModel.class);
        viewModel.connectionState.observe(this, new Observer<NetworkInfo.DetailedState>() {
            @Override
            public void onChanged(NetworkInfo.DetailedState detailedState) {
                // States that arrive outside an attempt are ignored, including any value the
                // LiveData already holds when observing starts.
                if (!connecting) return;
                if (detailedState == NetworkInfo.DetailedState.SCANNING
                        || detailedState == NetworkInfo.DetailedState.CONNECTING
                        || detailedState == NetworkInfo.DetailedState.AUTHENTICATING) {
                    connectPending = true;
                } else if (detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
                    // A disconnect counts as a failure only after an in-progress state. For
                    // example, CONNECTING then DISCONNECTED shows the password toast and
                    // re-enables the button, while DISCONNECTED alone changes nothing.
                    if (connectPending) {
                        ThreadUtils.removeCallbacks(timeoutRunnable);
                        connectPending = false;
                        ToastUtil.show("连接失败，请检查密码后重试");
                        mBtnOperate.setText(R.string.wifi_connect_now);
                        mBtnOperate.setEnabled(true);
                        connecting = false;
                    }
                } else if (detailedState == NetworkInfo.DetailedState.CONNECTED) {
                    WifiNetwork current = viewModel.getCurrentWifi();
                    // Success needs an in-progress state first and a current SSID equal to this
                    // network's, so connecting to a different network does not end the attempt.
                    if (connectPending && wifiInfo.SSID().equals(current.SSID())) {
                        ThreadUtils.removeCallbacks(timeoutRunnable);
                        connectPending = false;
                        ToastUtil.show("连接成功");
                        dismiss();
                        connecting = false;
                    }
                }
            }
        });
        viewModel.currentWifi.observe(this, network -> {
            // If the network shown was connected when the screen opened and the current network
            // becomes null, the details are out of date, so the screen closes.
            if (wifiInfo.isConnected() && network == null) {
                dismiss();
            }
        });
        mHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                dismiss();
            }
        });
        // The label is chosen from the network's state at setup; only a connect attempt changes it
        // later.
        mBtnOperate.setText(wifiInfo.isConnected() ? R.string.wifi_cancel_save_now : R.string.wifi_connect_now);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WifiDetailAdapter(getActivity(), wifiInfo.createArgsList(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // Page exposure is reported to both analytics services each time the view is set up.
        UmengEventBuilder.of("show_wifi_detail").upload();
        AppSaTracker.trackPageExposure(AppSaPage.WIFI_DETAIL);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_detail;
    }
}
