/*
 * Drives a ViewPager2 of large-file group pages whose number and order come from the
 * activity-scoped SortOptionViewModel. Each page gets the sort value at its position, so the view
 * model must already hold its sort options when the pager asks for its count.
 */
package com.aldenex.wifimaster.clean.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.aldenex.wifimaster.viewmodel.SortOptionViewModel;
import com.aldenex.wifimaster.ve.fragment.deepclean.LargeFileDetailGroupFragment;

public class DeepCleanPagerAdapter extends FragmentStateAdapter {

    private SortOptionViewModel viewModel;

    public DeepCleanPagerAdapter(@NonNull FragmentActivity fragment) {
        super(fragment);
        viewModel = new ViewModelProvider(fragment).get(SortOptionViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // For example, position 1 creates a LargeFileDetailGroupFragment for whatever
        // getSortValue(1) returns, so each page's contents follow the view model's order.
        return LargeFileDetailGroupFragment.newInstance(viewModel.getSortValue(position));
    }

    @Override
    public int getItemCount() {
        return viewModel.getSortCount();
    }
}
