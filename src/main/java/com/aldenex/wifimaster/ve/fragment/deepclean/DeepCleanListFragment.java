package com.aldenex.wifimaster.ve.fragment.deepclean;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.BaseBlurFragment;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.adapter.DeepCleanAdapter;
import com.aldenex.wifimaster.viewmodel.FileCleanViewModel;

/**
 * The deep-clean categories. A category appears once its load has finished; tapping one publishes
 * it through FileCleanViewModel.clickedCategory.
 */
public class DeepCleanListFragment extends BaseBlurFragment {

    private DeepCleanAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deep_clean_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        FileCleanViewModel viewModel = new ViewModelProvider(requireActivity()).get(FileCleanViewModel.class);
        adapter = new DeepCleanAdapter(this);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // A new tab adds a row; -1 comes from the ad row once its ad is shown.
        viewModel.lastPosition.observe(getViewLifecycleOwner(), position -> {
            if (position >= 0) {
                adapter.refresh();
            }
        });
        // A delete changes that category's count and size.
        viewModel.lastAction.observe(getViewLifecycleOwner(), type -> adapter.refreshItem(type));
    }
}
