/*
 * Runs the device scan through an activity-scoped AntiRubViewModel and follows three of its
 * LiveData values: the host list fills the adapter and hostCount, progress updates the status
 * text, and scanFinished swaps the scan area for the result fragment. The resultShown flag ties
 * these together: once it is set, progress is ignored, the result is not built twice, and
 * finishing opens a full-screen native ad page with the launch source read at start. Every finish
 * posts the anti-rub main-entry event.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.BaseActivity;
import com.to.base.common.StatusBarUtils;
import com.to.wifimanager.WifiControllerImpl;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.adapter.HostScanAdapter;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.antirub.network.HostBean;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.funcguide.event.AdSceneEvent;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.wifi.WifiAntiRubDeviceListFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.viewmodel.AntiRubViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Devices on my Wi-Fi: scans the Wi-Fi's subnet, lists each device as it answers, then shows the
 * result page; "view devices" opens the device list over it.
 */
public class WifiAntiRubNetActivity extends BaseActivity {

    /**
     * The same scene is announced through AdSceneEvent at start and handed to the result fragment,
     * so both refer to one placement.
     */
    private static final AdScene adScene = AdScene.NATIVE_INTERNAL;

    CommonHeaderView toolBar;
    ViewGroup layScan;
    TextView tvWifiName;
    TextView tvScanStatus;
    RecyclerView recyclerView;
    TextView btnDeviceList;

    private AntiRubViewModel viewModel;
    private HostScanAdapter adapter;
    /**
     * Size of the latest host list; it is read when the result title is built, so the title shows
     * however many hosts had been delivered by then.
     */
    private int hostCount;
    private boolean resultShown;
    /**
     * Launch source that start stored in the intent through SplashSource; it is passed on to the
     * ad page opened from finish.
     */
    private int sourceType;

    public static void start(Context context, int sourceType) {
        Intent intent = new Intent(context, WifiAntiRubNetActivity.class);
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // SplashSource writes the source into the intent, and setupContent reads it back with
        // getFrom.
        SplashSource.setFrom(intent, sourceType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_anti_rub_net;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = findViewById(R.id.tool_bar);
        layScan = findViewById(R.id.lay_scan);
        tvWifiName = findViewById(R.id.tv_wifi_name);
        tvScanStatus = findViewById(R.id.tv_scan_status);
        recyclerView = findViewById(R.id.recycler_view);
        btnDeviceList = findViewById(R.id.btn_device_list);
        // The fields are found before setupContent runs, because it uses each of them.
        setupContent();
    }

    private void setupContent() {
        StatusBarUtils.fitStatusBar(this, toolBar);
        sourceType = SplashSource.getFrom(getIntent());
        toolBar.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        String ssid = WifiControllerImpl.getCurrentSsid(this);
        // The platform reports this placeholder when the SSID cannot be read; the name is left
        // blank then instead of showing it.
        tvWifiName.setText("<unknown ssid>".equals(ssid) ? null : ssid);

        // Starts empty; each host list the view model publishes replaces the adapter's data.
        adapter = new HostScanAdapter(this, new ArrayList<HostBean>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        btnDeviceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeviceList();
            }
        });

        // Scoped to the activity, so the device list fragment shows the same hosts.
        viewModel = new ViewModelProvider(this).get(AntiRubViewModel.class);
        viewModel.hostList.observe(this, new Observer<List<HostBean>>() {
            @Override
            public void onChanged(List<HostBean> hosts) {
                hostCount = hosts.size();
                adapter.setData(hosts);
            }
        });
        viewModel.progress.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                if (!resultShown) {
                    // The value is divided by 100 with integer division before formatting, so a
                    // progress of 4250 reads as "42%".
                    tvScanStatus.setText(getString(R.string.anti_rub_scanning,
                            String.format(Locale.US, "%d%%", progress / 100)));
                }
            }
        });
        viewModel.scanFinished.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finished) {
                // Only true triggers the result; a false value leaves the scan view as it is.
                if (finished) {
                    showResult();
                }
            }
        });
        EventBus.getDefault().post(new AdSceneEvent(adScene));
        viewModel.startScan();
        AppSaTracker.trackPageExposure(AppSaPage.ANTI_RUB_DETAIL);
    }

    private void showResult() {
        // Guards against a second true from scanFinished, for example one replayed to the
        // observer, which would otherwise replace the result fragment again.
        if (resultShown) {
            return;
        }
        resultShown = true;
        layScan.setVisibility(View.GONE);
        // The device-list button is made visible only here, together with the result.
        btnDeviceList.setVisibility(View.VISIBLE);
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                getString(R.string.anti_rub_result_title, hostCount),
                getString(R.string.anti_rub_result_subtitle),
                adScene, CommonCleanResultFragment.FROM_ANTI_RUB);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Opens the device list over the page; Back returns to the result.
     */
    private void showDeviceList() {
        // fl_fragment_detail is a container apart from fl_result, so the result fragment stays in
        // place beneath the list.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_fragment_detail, new WifiAntiRubDeviceListFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        // The ad page is started from this activity before it finishes, and only when the scan
        // reached the result.
        if (resultShown) {
            NativeAdWithFullScreenActivity.start(this, sourceType, CommonCleanResultFragment.FROM_ANTI_RUB);
        }
        super.finish();
        // Posted on every exit, whether or not the scan finished.
        EventBus.getDefault().post(new MainEntryEvent("key_entry_wifi_anti_rub"));
    }
}
