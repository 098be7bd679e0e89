/*
 * Runs a chat clean with two view models. ChatCleanViewModel holds the clean type, the scan, the
 * size of each group and the items behind the list; CleanerViewModel builds the sub-type tabs for
 * one group's detail pane. refreshSignal and resetSignal both call refresh, which re-reads the
 * sizes into the junk total, the clean button and the rows. Cleaning goes through
 * selectedPositions: setting it to the groups that hold data adds ChatCleanCategoriesFragment, and
 * a later null closes the page. Back closes an open detail pane before it leaves the page.
 */
package com.aldenex.wifimaster.ve.ay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.MultiTypeAdapter;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.adapter.ChatDetailPagerAdapter;
import com.aldenex.wifimaster.clean.chat.TypeLabel;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.ui.fragment.chat.ChatCleanCategoriesFragment;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.viewmodel.CleanerViewModel;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat (type 1) or QQ (type 2) clean. The scan fills the junk and cache total at the top, which
 * one button cleans, and one row per kind of chat file (received files, images, videos, voice,
 * emoji), each opening its files by sub type.
 */
public class ChatCleanActivity extends BaseActivity {

    private static final String EXTRA_TYPE = "extra_clean_type";

    private ChatCleanViewModel cleanViewModel;
    private CleanerViewModel detailViewModel;

    private TextView mTvTotalSize;
    private TextView mTvJunkSize;
    private TextView mTvClean;
    private View mDetailLayout;
    private TabLayout mTabSub;
    private ViewPager2 mVpSub;
    private GroupAdapter adapter;
    private TabLayoutMediator mMediator;

    public static void startSelf(Context context, int type) {
        Intent intent = new Intent(context, ChatCleanActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_clean;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing extra defaults to 1, so the page then runs the type-1 clean and reports the
        // type-1 statistics page.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        cleanViewModel = new ViewModelProvider(this).get(ChatCleanViewModel.class);
        detailViewModel = new ViewModelProvider(this).get(CleanerViewModel.class);
        // The type is set before getRootPath, getItems and startScan are called below.
        cleanViewModel.setCleanType(type);

        CommonHeaderView header = findViewById(R.id.header_view);
        header.setTitle(cleanViewModel.getRootPath());
        header.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                onBackPressed();
            }
        });
        mTvTotalSize = findViewById(R.id.tv_total_size);
        mTvJunkSize = findViewById(R.id.tv_junk_size);
        mTvClean = findViewById(R.id.tv_clean);
        mDetailLayout = findViewById(R.id.lay_detail);
        mTabSub = findViewById(R.id.tab_sub);
        mVpSub = findViewById(R.id.vp_sub);
        RecyclerView recyclerView = findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupAdapter();
        // The adapter is filled from the view model's items; group rows read their sizes from the
        // view model when bound, not from the items.
        adapter.setItems(cleanViewModel.getItems());
        recyclerView.setAdapter(adapter);

        // totalSize feeds only the top total; the junk figure and the button come from refresh.
        cleanViewModel.totalSize.observe(this, size -> mTvTotalSize.setText(FileSizeUtils.formatSize(size)));
        cleanViewModel.refreshSignal.observe(this, o -> refresh());
        // Posted after a sub-type clean; the sizes have changed.
        cleanViewModel.resetSignal.observe(this, o -> refresh());
        // The junk groups to clean; reset to null once the clean has opened its result page.
        cleanViewModel.selectedPositions.observe(this, groups -> {
            if (groups == null) {
                finish();
                return;
            }
            // LiveData hands its last value to a new observer, for example after the activity is
            // recreated, so an existing clean fragment is not added a second time.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_clean) != null) {
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_clean, ChatCleanCategoriesFragment.newInstance(groups))
                    .commitAllowingStateLoss();
        });
        mTvClean.setOnClickListener(v -> cleanJunk());
        // Draws the current sizes once before the scan starts; refreshSignal redraws them as the
        // scan reports.
        refresh();
        cleanViewModel.startScan();
        // Type 1 reports the WX page, and every other type reports the QQ page.
        AppSaTracker.trackPageExposure(type == 1 ? AppSaPage.WX_CLEAN_DETAIL : AppSaPage.QQ_CLEAN_DETAIL);
    }

    private long getJunkSize() {
        // Junk is the sum of groups 1 and 2: for example 3 MB in group 1 and 0 in group 2 gives 3
        // MB, which enables the clean button.
        return cleanViewModel.getSizeOf(1) + cleanViewModel.getSizeOf(2);
    }

    private void refresh() {
        long junkSize = getJunkSize();
        mTvJunkSize.setText(FileSizeUtils.formatSize(junkSize));
        mTvClean.setEnabled(junkSize > 0);
        // Setting the items again makes the adapter rebind, and each group row then reads its
        // current size.
        adapter.setItems(cleanViewModel.getItems());
    }

    private void cleanJunk() {
        ArrayList<Integer> groups = new ArrayList<>();
        // Only groups with a positive size are sent: with sizes 0 and 5 MB, the list is [2].
        for (int group = 1; group <= 2; group++) {
            if (cleanViewModel.getSizeOf(group) > 0) {
                groups.add(group);
            }
        }
        // If both groups are empty nothing is posted, so the categories fragment does not open.
        if (!groups.isEmpty()) {
            // Setting the value fires the selectedPositions observer, which adds the categories
            // fragment.
            cleanViewModel.selectedPositions.setValue(groups);
        }
    }

    private void showDetail(int group) {
        // The selection is set before buildSubOptions is called, so the tabs are built for this
        // group.
        detailViewModel.setSelection(cleanViewModel.getCleanType(), group);
        List<TypeLabel> labels = detailViewModel.buildSubOptions();
        mDetailLayout.setVisibility(View.VISIBLE);
        // The previous mediator is detached before the pager gets a new adapter and a new mediator
        // is attached, so tabs from an earlier group do not stay linked.
        if (mMediator != null) {
            mMediator.detach();
        }
        mVpSub.setAdapter(new ChatDetailPagerAdapter(this, group, labels));
        // The tab strip shows only when the group has more than one sub type; a single page is
        // shown without tabs.
        mTabSub.setVisibility(labels.size() > 1 ? View.VISIBLE : View.GONE);
        mMediator = new TabLayoutMediator(mTabSub, mVpSub, (tab, position) -> tab.setText(labels.get(position).getLabel()));
        mMediator.attach();
    }

    @Override
    public void onBackPressed() {
        // Back closes the detail pane only while no clean fragment is present; otherwise the
        // default back handling runs.
        if (mDetailLayout.getVisibility() == View.VISIBLE
                && getSupportFragmentManager().findFragmentById(R.id.fragment_clean) == null) {
            mDetailLayout.setVisibility(View.GONE);
            // Clearing the pager adapter drops the detail pages, and refresh then picks up sizes
            // changed by any sub-type clean.
            mVpSub.setAdapter(null);
            refresh();
            return;
        }
        super.onBackPressed();
    }

    private String groupTitle(int group) {
        String[] titles = getResources().getStringArray(R.array.chat_clean_groups);
        // The array is indexed by the group id directly, and an id past the end gets an empty
        // title instead of an exception.
        return group < titles.length ? titles[group] : "";
    }

    /**
     * Rows of the view model's items: type 2 is the header, type 3 a group whose data is its id.
     */
    private class GroupAdapter extends MultiTypeAdapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == 2 ? R.layout.item_chat_clean_header : R.layout.item_chat_clean_group;
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Item item = getItem(position);
            // Header rows bind nothing; only group rows get a title, a size and a click listener.
            if (item.getViewType() != 3) {
                return;
            }
            int group = item.getData();
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(groupTitle(group));
            long size = cleanViewModel.getSizeOf(group);
            ((TextView) holder.itemView.findViewById(R.id.tv_size)).setText(FileSizeUtils.formatSize(size));
            // The listener captures this row's group, and a recycled row gets a new listener on
            // each bind.
            holder.itemView.setOnClickListener(v -> showDetail(group));
        }
    }
}
