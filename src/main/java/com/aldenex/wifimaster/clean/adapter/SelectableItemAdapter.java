/*
 * Extends CleanDetailAdapter3 with two activity-scoped view models: any change to showFilter
 * redraws every row, and any totalSize change removes checked items. Check-state changes are
 * reported to showSortMenu.
 */
package com.aldenex.wifimaster.clean.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.viewmodel.FileCleanViewModel;
import com.aldenex.wifimaster.viewmodel.SortOptionViewModel;

import java.util.List;

public class SelectableItemAdapter extends CleanDetailAdapter3 {

    private FileCleanViewModel cleanViewModel;
    private SortOptionViewModel selectState;

    public SelectableItemAdapter(FragmentActivity activity, List<JunkFile> files) {
        super(activity, files);

        selectState = ViewModelProviders.of(activity).get(SortOptionViewModel.class);
        cleanViewModel = ViewModelProviders.of(activity).get(FileCleanViewModel.class);
        selectState.showFilter.observe(activity, b -> notifyDataSetChanged());
        cleanViewModel.totalSize.observe(activity, size -> removeCheckedItems());

    }



    @Override
    public void onCheckChanged(boolean anyChecked) {
        selectState.showSortMenu.postValue(anyChecked);
    }
}
