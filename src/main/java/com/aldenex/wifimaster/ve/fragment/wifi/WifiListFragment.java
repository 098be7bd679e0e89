/*
 * Shows the nearby Wi-Fi networks from the activity-scoped WifiViewModel and handles the location
 * permission that scanning needs. The state observer records the Wi-Fi state and switches the
 * disabled and grant-permission panels; the networks observer reads that recorded state, drops the
 * connected network and rebuilds the adapter items. Both permission paths go through
 * withLocationPermission, and a grant ends in loadNetworks plus startScan. A one-time explanatory
 * dialog is offered from lazyLoad, tapping a network opens WifiDetailFragment, and pause, resume
 * and destroy are forwarded to the adapter's native ad when there is one.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lib.common.base.BaseApplication;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.base.adapter.MultiTypeAdapter;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.to.base.common.SpHelper;
import com.lib.common.utils.ToastUtil;
import com.lib.common.utils.UserManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.wifimanager.State;
import com.to.wifimanager.Wifi;
import com.to.wifimanager.WifiControllerImpl;
import com.to.wifimanager.WifiNetwork;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.module.viewmodel.WifiViewModel;
import com.aldenex.wifimaster.clean.adapter.WifiAdapter2;
import com.aldenex.wifimaster.ve.dialog.AlertDialogFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's item click listener, so taps on network rows arrive in onItemClicked.
 */
public class WifiListFragment extends BaseBlurFragment implements OnItemClickListener<WifiNetwork> {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_disconnect)
    ViewGroup mDisconnectLay;
    @BindView(R.id.ll_grant_permission)
    ViewGroup mGrantPermissionLay;
    @BindView(R.id.tv_permission_tips)
    TextView mTvPermissionTips;
    private WifiAdapter2 wifiAdapter;
    /**
     * Backing list for the adapter; it is cleared and refilled on every networks update rather
     * than diffed.
     */
    private final List<MultiTypeAdapter.Item> listItems = new ArrayList<>();
    private WifiViewModel viewModel;
    /**
     * Last state seen by the state observer; stays null until the first state arrives, and while
     * null the networks observer does nothing.
     */
    private State wifiState;

    /**
     * Called after the location permission is granted: hides the grant prompt, then asks the view
     * model to reload and rescan.
     */
    public void onLocationGranted() {
        mGrantPermissionLay.setVisibility(View.INVISIBLE);
        // viewModel is only assigned in initView, so a grant that arrives before the view exists
        // just hides the panel.
        if (viewModel != null) {
            viewModel.loadNetworks();
            viewModel.startScan();
        }
    }

    @OnClick({R.id.btn_enable, R.id.btn_grant_permission})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Logged-out users get the click tracked but no action; the tracking call is repeated on
        // both exits so every click is recorded once.
        if (!UserManager.getInstance().isLoggedIn()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int vId = view.getId();
        if (vId == R.id.btn_enable) {
            enableWifi();
        } else if (vId == R.id.btn_grant_permission) {
            requestLocationPermission();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Turning Wi-Fi on is gated on the location permission; on denial only a toast is shown and
     * Wi-Fi stays off.
     */
    private void enableWifi() {
        withLocationPermission(new Runnable() {
            @Override
            public void run() {
                viewModel.enableWifi();
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("App需要授予定位权限扫描附近WiFi!");
            }
        });
    }

    /**
     * Requests ACCESS_FINE_LOCATION through RxPermissions and runs exactly one of the two
     * callbacks per emitted result; the subscription is handed to addDisposable.
     */
    private void withLocationPermission(Runnable granted, Runnable denied) {
        RxPermissions rxPermissions = new RxPermissions(this);
        addDisposable(rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    granted.run();
                } else {
                    denied.run();
                }
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The tip string is parsed as HTML so markup in the resource is rendered rather than shown
        // as text.
        mTvPermissionTips.setText(Html.fromHtml(getString(R.string.wifi_permission_tips)));
        wifiAdapter = new WifiAdapter2(getContext());
        wifiAdapter.setOnItemClickListener(this);
        // The view model is scoped to the activity, so this fragment shares network and state data
        // with WifiMainFragment and any other fragment in the same activity.
        viewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);
        viewModel.stateLiveData.observe(this, new Observer<State>() {
            @Override
            public void onChanged(State state) {
                wifiState = state;
                // When Wi-Fi turns off, the list is emptied and the permission panel hidden so
                // only the disconnected panel shows.
                if (state == State.DISABLED) {
                    listItems.clear();
                    wifiAdapter.notifyDataSetChanged();
                    mDisconnectLay.setVisibility(View.VISIBLE);
                    mGrantPermissionLay.setVisibility(View.INVISIBLE);
                } else if (state == State.ENABLED) {
                    // With Wi-Fi on, the grant panel is shown only when location is not yet
                    // granted; it is never hidden here, only by onLocationGranted or a later
                    // DISABLED state.
                    mDisconnectLay.setVisibility(View.GONE);
                    //未授权定位
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        mGrantPermissionLay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        viewModel.networksLiveData.observe(this, new Observer<List<WifiNetwork>>() {
            @Override
            public void onChanged(List<WifiNetwork> networks) {
                // Updates are applied only with Wi-Fi enabled; the connected network is removed
                // from the incoming list first, so it never appears as a row here.
                if (wifiState == State.ENABLED) {
                    listItems.clear();
                    removeConnectedWifi(networks);
                    buildItemList(networks);
                    wifiAdapter.setItems(listItems);
                } else if (wifiState == State.DISABLED) {
                    // A networks update while disabled just keeps the list empty; with wifiState
                    // still null neither branch runs.
                    listItems.clear();
                    wifiAdapter.notifyDataSetChanged();
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off so the list scrolls with its parent container instead of
        // on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(wifiAdapter);
    }

    /**
     * Lays out rows as network, extra type-0 item, then the rest. Example: networks [A, B, C] give
     * items [1:A, 0:null, 1:B, 1:C]; a single network [A] gives [1:A, 0:null]; an empty or null
     * list adds nothing.
     */
    private void buildItemList(List<WifiNetwork> networks) {
        if (networks == null || networks.isEmpty()) {
            return;
        }
        //第一个Wi-Fi
        listItems.add(MultiTypeAdapter.createItem(1, networks.get(0)));

        //第一个Wi-Fi之后插入一个类型为0的条目
        listItems.add(MultiTypeAdapter.createItem(0, null));

        //剩余的Wi-Fi
        if (networks.size() > 1) {
            for (int i = 1; i < networks.size(); i++) {
                WifiNetwork wifi = networks.get(i);
                MultiTypeAdapter.Item item = MultiTypeAdapter.createItem(1, wifi);
                listItems.add(item);
            }
        }
    }

    /**
     * 将已连接的Wi-Fi从列表中移除
     *
     * @param networks Wi-Fi列表
     */
    private void removeConnectedWifi(List<WifiNetwork> networks) {
        if (networks == null || networks.isEmpty()) {
            return;
        }
        // Nothing is removed when the current SSID is empty or the platform's "<unknown ssid>"
        // placeholder, which is what is reported when the SSID can't be read.
        String currentSsid = WifiControllerImpl.getCurrentSsid(getActivity());
        if ("<unknown ssid>".equals(currentSsid) || TextUtils.isEmpty(currentSsid)) {
            return;
        }
        // Only the first network whose name equals the current SSID is taken; later networks with
        // the same name stay in the list.
        WifiNetwork connectedWifi = null;
        for (WifiNetwork network : networks) {
            String ssid = network.name();
            if (currentSsid.equals(ssid)) {
                connectedWifi = network;
                break;
            }
        }
        // Removes from the list object it is given, so the caller's list is changed in place.
        networks.remove(connectedWifi);
    }

    /**
     * Ignored for logged-out users; otherwise opens the detail screen for the tapped network.
     */
    @Override
    public void onItemClicked(int position, WifiNetwork item) {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        // Items are cast to Wifi, which must be Serializable for putSerializable to accept it.
        Wifi wifi = (Wifi) item;
        FragmentActivity context = getActivity();
        Fragment fragment = new WifiDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wifi", wifi);
        fragment.setArguments(bundle);
        // The detail fragment replaces the activity's detail container and goes on the back stack,
        // so Back returns to this list; commitAllowingStateLoss lets it commit even after the
        // activity state is saved.
        context.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_fragment_detail, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        //点击wifi统计
        AppSaTracker.trackElementClick(AppSaPage.WIFI_TAB, "点击wifi列表");
    }

    /**
     * Also called by WifiMainFragment on pull-to-refresh, so each refresh re-checks the permission
     * and, when granted, reloads and rescans.
     */
    public void requestLocationPermission() {
        withLocationPermission(new Runnable() {
            @Override
            public void run() {
                onLocationGranted();
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("App需要授予定位权限扫描附近WiFi!");
            }
        });
    }

    /**
     * 显示权限请求对话框
     */
    private void showLocationPermissionDialog() {
        // Uses the application context for strings and the permission check, and a preference flag
        // in the "cleaner_cache" store to remember whether the dialog was shown.
        Context context = BaseApplication.getInstance();
        SpHelper store = SpHelper.getInstance("cleaner_cache");
        boolean shown = store.getBoolean("sp_key_shown_location_permission_dialog", false);
        boolean isLocationPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        //未授予权限才弹框
        if (!shown && !isLocationPermissionGranted) {
            // The flag is set before the dialog is shown, so it appears at most once even if
            // dismissed without a choice.
            store.putBoolean("sp_key_shown_location_permission_dialog", true);
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                    .setTitle(context.getString(R.string.remind))
                    .setTips(context.getString(R.string.loc_permission_req_desc, getString(R.string.app_name)))
                    .setNegativeText(context.getString(R.string.cancel))
                    .setPositiveText(context.getString(R.string.loc_permission_yes));
            // Positive starts the real permission request; negative only shows a toast explaining
            // the denial.
            AlertDialogFragment.show(getChildFragmentManager(), builder, new AlertDialogFragment.Callback2() {
                @Override
                public void onNegative() {
                    super.onNegative();
                    ToastUtil.show(R.string.loc_permission_denied_toast);
                }

                @Override
                public void onPositive() {
                    super.onPositive();
                    requestLocationPermission();
                }
            });
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Runs when the fragment is first lazily loaded, so the dialog check happens once per load
        // rather than on every resume.
        showLocationPermissionDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // nativeAd belongs to the adapter and may be null before an ad is attached, hence the
        // check in each lifecycle forward.
        if (wifiAdapter != null && wifiAdapter.nativeAd != null) {
            wifiAdapter.nativeAd.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wifiAdapter != null && wifiAdapter.nativeAd != null) {
            wifiAdapter.nativeAd.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wifiAdapter != null && wifiAdapter.nativeAd != null) {
            wifiAdapter.nativeAd.onDestroy();
        }
    }
}
