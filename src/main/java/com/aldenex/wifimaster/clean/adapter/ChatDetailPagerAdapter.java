/*
 * Supplies a ViewPager2 with one chat-clean detail page for each label in the given list. Each
 * page is a ChatCleanDetailItemFragment built from the constructor's fixed type and that label's
 * id, and the page count follows the list's size.
 */
package com.aldenex.wifimaster.clean.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.aldenex.wifimaster.clean.chat.TypeLabel;
import com.aldenex.wifimaster.viewmodel.CleanerViewModel;
import com.aldenex.wifimaster.ui.fragment.chat.ChatCleanDetailItemFragment;

import java.util.List;

public class ChatDetailPagerAdapter extends FragmentStateAdapter {

    private CleanerViewModel viewModel;
    private List<TypeLabel> items;
    private int type;

    public ChatDetailPagerAdapter(@NonNull FragmentActivity fragment, int type, List<TypeLabel> items) {
        super(fragment);
        // Scoped to the host activity, so this is the same CleanerViewModel instance that other
        // components of that activity obtain.
        viewModel = ViewModelProviders.of(fragment).get(CleanerViewModel.class);
        this.type = type;
        this.items = items;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position comes from the pager and ranges over 0 to getItemCount() - 1, so it always
        // indexes into the list.
        TypeLabel item = items.get(position);
        return ChatCleanDetailItemFragment.newInstance(type, item.getId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
