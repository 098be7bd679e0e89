/*
 * Shows the home tool entries in a HomeToolsAdapter list and routes each click by the entry's
 * title string resource: opening the app manager, logging the network entry, asking for storage
 * permission before the chat cleaner, or asking to pin the home-screen widget. The fragment
 * listens on EventBus from onCreate to onDestroy; code events switch the widget entry's disabled
 * state or refresh the installed-app count, and ShortVideoEvent updates the QQ cleaner size.
 * Because those events can arrive before initView creates the adapter, every handler checks
 * mAdapter for null first.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lib.common.base.BaseBlurFragment;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import event.bus.CodeEvent;
import event.bus.EventBusUtils;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.entry.EntryConfig;
import com.aldenex.wifimaster.cleaner.event.ShortVideoEvent;
import com.aldenex.wifimaster.widget.CleanerWidgetManager;
import com.aldenex.wifimaster.clean.adapter.HomeToolsAdapter;
import com.aldenex.wifimaster.ve.ay.AppsDeleteActivity;
import com.aldenex.wifimaster.ve.ay.ChatCleanActivity;

import analytics.umeng.UmengEventBuilder;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainToolsFragment extends BaseBlurFragment {

    /**
     * Both fields are package-private so the generated MainToolsFragment_ViewBinding can assign
     * them.
     */
    @BindView(R.id.card_view)
    FrameLayout mCardView;
    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;

    private HomeToolsAdapter mAdapter;

    /**
     * Asks the launcher to pin the widget only when the system supports it, otherwise shows a
     * toast; the click event is uploaded in both cases.
     */
    private void toggleWidget() {
        if (CleanerWidgetManager.getInstance().isPinWidgetSupported(requireContext())) {
            CleanerWidgetManager.getInstance().requestPinWidget(requireContext(), false);
        } else {
            ToastUtil.show("该系统版本不支持此功能");
        }
        UmengEventBuilder.of("click_main_widget").upload();
    }

    /**
     * Only uploads the click event; no screen is opened.
     */
    private void openNetworkImprove() {
        UmengEventBuilder.of("click_main_network_improve").upload();
    }

    private void requestQqCleaner() {
        // The subscription is handed to addDisposable, and the chat cleaner opens only when the
        // request emits true; a denial does nothing.
        addDisposable(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    ChatCleanActivity.startSelf(getActivity(), 2);
                }
            }
        }));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than with the view means events can arrive while no
        // adapter exists yet.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Delivered on the main thread, where adapter changes have to be made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CodeEvent event) {
        // Code 260 enables the widget entry, 261 disables it and 262 recounts installed packages;
        // any other code is ignored.
        switch (event.getCode()) {
            case 260:
                if (mAdapter != null) {
                    mAdapter.setWidgetDisabled(false);
                }
                break;
            case 261:
                if (mAdapter != null) {
                    mAdapter.setWidgetDisabled(true);
                }
                break;
            case 262:
                if (mAdapter != null) {
                    mAdapter.setAppCount(AppLauncher.getInstalledPackages(requireContext()).size());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(ShortVideoEvent event) {
        // Calling equals on the constant means a null key is simply ignored.
        if (mAdapter != null && "key_main_entry_qq".equals(event.key)) {
            mAdapter.setQqCleanSize(event.size);
        }
    }

    private void openAppsDelete() {
        requireActivity().startActivity(new Intent(requireActivity(), AppsDeleteActivity.class));
        UmengEventBuilder.of("click_main_software_manage").upload();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mAdapter = new HomeToolsAdapter(requireContext(), R.layout.item_main_tools);
        // Turns off the list's own vertical scrolling, so a scrollable parent does the scrolling.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener<EntryConfig>() {
            @Override
            public void onItemClicked(int position, EntryConfig data) {
                // Switches on the entry's title resource id; an entry whose title matches none of
                // these cases does nothing on click.
                switch (data.titleRes) {
                    case R.string.main_app_title:
                        openAppsDelete();
                        break;
                    case R.string.main_network_title:
                        openNetworkImprove();
                        break;
                    case R.string.main_qq_cleaner_title:
                        requestQqCleaner();
                        break;
                    case R.string.main_widget_title:
                        toggleWidget();
                        break;
                }
            }
        });
        // Sets the initial app count; later refreshes come from code 262.
        mAdapter.setAppCount(AppLauncher.getInstalledPackages(requireContext()).size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tools;
    }
}
