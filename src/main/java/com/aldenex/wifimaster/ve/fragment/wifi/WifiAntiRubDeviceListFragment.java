/*
 * Shows the host list from the activity-scoped AntiRubViewModel in a vertical RecyclerView, and
 * redraws the whole list each time that LiveData emits. The header's left icon closes the screen
 * through the activity's back handling. The status bar switches to light mode on setup and back to
 * dark mode on destroy.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lib.common.base.BaseBlurFragment;
import com.to.base.common.StatusBarUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.viewmodel.AntiRubViewModel;
import com.aldenex.wifimaster.clean.adapter.HostListAdapter;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import java.util.ArrayList;

public class WifiAntiRubDeviceListFragment extends BaseBlurFragment {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private HostListAdapter adapter;

    /**
     * Closes the screen by sending a back press to the activity; if the fragment has no activity,
     * it does nothing.
     */
    private void dismiss() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        StatusBarUtils.setDarkMode(getActivity());
        super.onDestroy();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        StatusBarUtils.fitStatusBar(getContext(), mHeaderView);
        StatusBarUtils.setLightMode(getActivity());

        // The adapter starts empty; rows only arrive through the hostList observer below.
        adapter = new HostListAdapter(getActivity(), new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // Because the ViewModel is scoped to the activity, this fragment reads the same instance
        // that other components of that activity use.
        AntiRubViewModel antiRubViewModel = new ViewModelProvider(getActivity()).get(AntiRubViewModel.class);
        // With the fragment as owner, updates stop once it is destroyed. Each emission replaces
        // the adapter's data and redraws every row.
        antiRubViewModel.hostList.observe(this, hostBeans -> {
            adapter.setData(hostBeans);
            adapter.notifyDataSetChanged();
        });
        mHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_connected_devices_list;
    }
}
