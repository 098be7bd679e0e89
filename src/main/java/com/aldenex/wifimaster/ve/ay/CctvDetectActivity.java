/*
 * Scans the local network with AntiRubViewModel, then tries a plain TCP connect to port 554 on
 * each host found and shows how many accepted. While the scan runs, progress drives the status
 * text. When scanFinished posts true, checkHosts runs on hostList's current value, probing on a
 * worker thread and returning to the UI thread to add a CommonCleanResultFragment into fl_result.
 * showResult sets resultShown, and finish combines it with the launch extra to decide whether the
 * full-screen ad page opens before the page closes.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lib.common.base.BaseActivity;
import com.to.base.common.StatusBarUtils;
import com.to.base.common.ThreadUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.antirub.network.HostBean;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.viewmodel.AntiRubViewModel;

import org.greenrobot.eventbus.EventBus;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Locale;

/**
 * Camera detector: finds the devices on the Wi-Fi network, then counts those that accept a
 * connection on the RTSP port that network cameras stream on, and shows the count as the result.
 */
public class CctvDetectActivity extends BaseActivity {

    /**
     * Intent extra read back in finish; it is absent unless launch was used, and then counts as
     * false.
     */
    private static final String KEY_FIRST_CHECK = "intent_key_first_check";
    private static final int RTSP_PORT = 554;
    /**
     * Timeout per host; hosts are probed one after another, so 20 hosts that never answer take
     * about 20 × 300 ms = 6 seconds.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 300;

    private TextView tvStatus;
    /**
     * Set when the result fragment is added and never cleared; finish reads it.
     */
    private boolean resultShown;

    /**
     * firstCheck: the first check opened from the tools tab; only that one shows the full-screen
     * ad when the result page is left.
     */
    public static void launch(Activity activity, boolean firstCheck) {
        Intent intent = new Intent(activity, CctvDetectActivity.class);
        intent.putExtra(KEY_FIRST_CHECK, firstCheck);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cctv_detect;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        CommonHeaderView headerView = findViewById(R.id.header_view);
        StatusBarUtils.fitStatusBar(this, headerView);
        headerView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });
        tvStatus = findViewById(R.id.tv_status);

        final AntiRubViewModel viewModel = new ViewModelProvider(this).get(AntiRubViewModel.class);
        viewModel.progress.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                // Integer division by 100 before formatting, so a progress value of 5000 is shown
                // as "50%".
                tvStatus.setText(getString(R.string.cctv_scanning,
                        String.format(Locale.US, "%d%%", progress / 100)));
            }
        });
        viewModel.scanFinished.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finished) {
                // Only a true value starts the port check; a false post is ignored.
                if (finished) {
                    // Takes the host list as it stands at this moment; a null list leads to zero
                    // cameras out of zero hosts checked.
                    checkHosts(viewModel.hostList.getValue());
                }
            }
        });
        viewModel.startScan();
        AppSaTracker.trackPageExposure(AppSaPage.CCTV_DETECT_DETAIL);
    }

    /**
     * Runs off the main thread: each host gets one connection attempt.
     */
    private void checkHosts(final List<HostBean> hosts) {
        tvStatus.setText(R.string.cctv_checking);
        // Socket connects block, so the probes run through ThreadUtils.execute instead of on the
        // main thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                int cameras = 0;
                int checked = 0;
                if (hosts != null) {
                    for (HostBean host : hosts) {
                        // Every host is counted, whether or not it answers, so the subtitle
                        // reports how many hosts were probed.
                        checked++;
                        if (acceptsRtsp(host.ipAddress)) {
                            cameras++;
                        }
                    }
                }
                // Copied into final locals so the UI-thread Runnable can capture them.
                final int cameraCount = cameras;
                final int hostCount = checked;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The probes can outlast the page; if it is finishing or destroyed the
                        // result is dropped, so no fragment is added to a closing activity.
                        if (!isFinishing() && !isDestroyed()) {
                            showResult(cameraCount, hostCount);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true only when the connection completes within the timeout; refusal, timeout, an
     * unreachable host or an unusable address all land in the catch and count as no camera.
     */
    private static boolean acceptsRtsp(String ipAddress) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ipAddress, RTSP_PORT), CONNECT_TIMEOUT_MILLIS);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Closing in finally releases the socket on both outcomes; an exception from close is
            // ignored because the answer is already decided.
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void showResult(int cameraCount, int hostCount) {
        resultShown = true;
        tvStatus.setVisibility(View.GONE);
        String title = cameraCount > 0
                ? getString(R.string.cctv_result_found, cameraCount)
                : getString(R.string.cctv_result_none);
        // commitAllowingStateLoss lets the fragment be added even if the activity's state was
        // saved between the probes finishing and this call.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_result,
                        CommonCleanResultFragment.newInstance(title,
                                getString(R.string.cctv_result_subtitle, hostCount),
                                AdScene.NATIVE_INTERNAL,
                                CommonCleanResultFragment.FROM_CCTV_DETECT))
                .commitAllowingStateLoss();
        // After each result is shown, a MainEntryEvent is posted on the default EventBus.
        EventBus.getDefault().post(new MainEntryEvent("key_entry_main_other"));
    }

    @Override
    public void finish() {
        // Both conditions must hold: leaving before a result, or a check launched without the
        // first-check flag, closes without the ad page.
        if (resultShown && getIntent().getBooleanExtra(KEY_FIRST_CHECK, false)) {
            NativeAdWithFullScreenActivity.start(this, 0, CommonCleanResultFragment.FROM_CCTV_DETECT);
        }
        super.finish();
    }
}
