/*
 * Takes recentFiles from the activity-scoped FileCleanViewModel, orders it with sortByModified,
 * applies this page's sort on top and shows the result through CleanDetailAdapter2.
 */
package com.aldenex.wifimaster.ve.fragment.deepclean;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.BaseBlurFragment;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.adapter.CleanDetailAdapter2;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.viewmodel.FileCleanViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of the large-file detail: the scanned files in one order. Sort values are those of
 * SortOptionViewModel: 1 newest, 2 oldest, 3 largest, 4 smallest first.
 */
public class LargeFileDetailGroupFragment extends BaseBlurFragment {

    private static final String ARG_SORT = "args_sort";

    /**
     * The sort travels in the arguments, so it is still there when the fragment manager recreates
     * the fragment.
     */
    public static LargeFileDetailGroupFragment newInstance(int sort) {
        LargeFileDetailGroupFragment fragment = new LargeFileDetailGroupFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SORT, sort);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_large_file_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        FileCleanViewModel viewModel = new ViewModelProvider(requireActivity()).get(FileCleanViewModel.class);
        // With no scan result yet the value is null; an empty list is sorted instead, so the page
        // shows empty.
        List<JunkFile> files = viewModel.recentFiles.getValue();
        List<JunkFile> sorted = viewModel.sortByModified(files != null ? files : new ArrayList<JunkFile>());
        // Sort 1 has no case and keeps sortByModified's order as returned; sort 2 is that same
        // order reversed. Any value outside 1 to 4 also keeps it.
        switch (getArguments().getInt(ARG_SORT)) {
            case 2:
                Collections.reverse(sorted);
                break;
            case 3:
                // Size sorts replace the date order; files of equal size keep their date order, as
                // Collections.sort is stable.
                Collections.sort(sorted, (a, b) -> Long.compare(b.getSize(), a.getSize()));
                break;
            case 4:
                Collections.sort(sorted, (a, b) -> Long.compare(a.getSize(), b.getSize()));
                break;
            default:
                break;
        }
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new CleanDetailAdapter2(requireActivity(), sorted));
    }
}
