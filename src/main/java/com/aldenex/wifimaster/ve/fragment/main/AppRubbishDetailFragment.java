/*
 * Shows the junk found by the activity's scan as a grouped list and sends the user on to cleaning.
 * initView reads the scan's categories once, through getValue and without an observer, so a value
 * set later does not reach this screen. The same category list drives both the group decoration
 * and the adapter. The header's left icon and the clean button both go through
 * MainFragmentNavigator.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.BaseBlurFragment;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.adapter.RubbishGroupAdapter;
import com.aldenex.wifimaster.junk.model.JunkCategory;
import com.aldenex.wifimaster.viewmodel.JunkScanViewModel;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.ve.widget.GroupedItemDecoration;

import java.util.List;

/**
 * Junk details of the last scan: each category with its apps, each with a check box. Clean
 * deletes only what is checked.
 */
public class AppRubbishDetailFragment extends BaseBlurFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_rubbish_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        CommonHeaderView header = view.findViewById(R.id.header_view);
        header.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                MainFragmentNavigator.getInstance().goBack();
            }
        });
        // Scoped to the activity, so this is the scan MainCleanerFragment ran.
        JunkScanViewModel viewModel = new ViewModelProvider(requireActivity()).get(JunkScanViewModel.class);
        // getValue gives only the value set so far; it is null if the scan never set one, and then
        // the list gets no adapter and stays empty.
        List<JunkCategory> categories = viewModel.categories.getValue();
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (categories != null) {
            // The decoration and the adapter are built from the same list, so the drawn groups and
            // the rows come from one source.
            recyclerView.addItemDecoration(new GroupedItemDecoration(categories));
            recyclerView.setAdapter(new RubbishGroupAdapter(getContext(), categories));
        }
        view.findViewById(R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag false is passed on; nothing from this fragment's list is handed to
                // the navigator here.
                MainFragmentNavigator.getInstance().showAppRubbishClean(false);
            }
        });
    }
}
