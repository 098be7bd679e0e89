/*
 * Supplies one ChatCleanDetailGroupFragment per sort option held in the shared CleanerViewModel,
 * for a ViewPager2. The page count and each page's sort value are read from the view model on
 * demand, so the view model must hold its sort options by the time the pager asks.
 */
package com.aldenex.wifimaster.clean.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.aldenex.wifimaster.viewmodel.CleanerViewModel;
import com.aldenex.wifimaster.ve.fragment.chat.ChatCleanDetailGroupFragment;

public class CleanDetailPagerAdapter extends FragmentStateAdapter {

    private CleanerViewModel selectionViewModel;
    private int mediaType;
    private int categoryId;

    public CleanDetailPagerAdapter(@NonNull FragmentActivity activity, int mediaType, int categoryId) {
        super(activity);
        this.mediaType = mediaType;
        this.categoryId = categoryId;
        selectionViewModel = ViewModelProviders.of(activity).get(CleanerViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each page gets the same mediaType and categoryId and differs only in the sort value at
        // its position.
        return ChatCleanDetailGroupFragment.newInstance(mediaType, categoryId, selectionViewModel.getSortValue(position));
    }

    @Override
    public int getItemCount() {
        return selectionViewModel.getSortCount();
    }
}
