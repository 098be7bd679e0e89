/*
 * Shows one chat-clean group, identified by a category type and a sub type, as tabbed pages where
 * the user can select items and delete them. initView reads both ids from the arguments and takes
 * the two activity-scoped view models. It then either shows the empty layout or wires the
 * selection listener and the pager. Selection changes flow from ChatCleanViewModel's listener into
 * the delete button, the count text and the check-all state, and selectedSize doubles as the flag
 * that something is selected. A confirmed delete adds a ChatCleanSubTypeFragment over the
 * activity's clean container, which performs the actual clean.
 */
package com.aldenex.wifimaster.ui.fragment.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseBlurFragment;
import com.to.base.common.ClickUtil;
import com.lib.common.utils.FileSizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.clean.chat.ValueHolder;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.adapter.CleanDetailPagerAdapter;
import com.aldenex.wifimaster.ve.dialog.AlertDialogFragment;
import com.aldenex.wifimaster.viewmodel.CleanerViewModel;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;

import analytics.umeng.UmengEventBuilder;

public class ChatCleanDetailItemFragment extends BaseBlurFragment {

    @BindView(R.id.tab_head)
    TabLayout mHeadTab;
    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;
    @BindView(R.id.tv_check_all)
    TextView mCheckTv;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.tv_clean_tips)
    TextView mCleanTips;

    private static final String SUB_TYPE_KEY = "SUB_TYPE";
    private static final String CATEGORY_TYPE_KEY = "CATEGORY_TYPE";

    private int categoryType;
    private int subType;

    private CleanerViewModel detailViewModel;
    private ChatCleanViewModel cleanViewModel;

    private boolean allChecked;
    private String selectedSize;
    private CleanDetailPagerAdapter adapter;

    /**
     * Builds the pager for this group and names each tab from CleanerViewModel's sort names.
     * Posting false to loading also lets the observer from observeSelection register the selection
     * listener.
     */
    private void setupPager() {
        detailViewModel.loading.postValue(false);
        mCleanTips.setText(cleanViewModel.getTipText(categoryType, subType));
        adapter = new CleanDetailPagerAdapter(requireActivity(), categoryType, subType);
        mContentVp2.setAdapter(adapter);
        new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) -> tab.setText(detailViewModel.getSortName(position))).attach();
    }

    private void refreshContent() {
        // An empty group shows only the empty layout and never registers the selection listener or
        // builds the pager.
        if (cleanViewModel.isGroupEmpty(categoryType, subType)) {
            mEmptyLay.setVisibility(View.VISIBLE);
            mContentLay.setVisibility(View.GONE);
        } else {
            mEmptyLay.setVisibility(View.GONE);
            mContentLay.setVisibility(View.VISIBLE);
            // observeSelection runs before setupPager so that its loading observer is in place
            // when setupPager posts to loading.
            observeSelection();
            setupPager();
        }
    }

    // Updates the delete button, selected count and check-all state whenever the selection changes
    private void observeSelection() {
        // The listener is installed inside the loading observer, so it is registered again on
        // every loading emission, including those posted by applySelection. The boolean value
        // itself is ignored.
        detailViewModel.loading.observe(this, (aBoolean) -> {
            cleanViewModel.setListener(categoryType, subType, (selectCount, selectSize, allCheck) -> {
                if (selectCount > 0) {
                    // A non-empty selectedSize is what later lets confirmDelete proceed; the
                    // formatted byte total of the selection is also shown on the delete button.
                    selectedSize = FileSizeUtils.formatSize(selectSize);
                    mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                    mDeleteTv.setEnabled(true);
                    mDeleteTv.setAlpha(1.0f);
                } else {
                    // Null makes confirmDelete return without a dialog, matching the disabled,
                    // dimmed button.
                    selectedSize = null;
                    mDeleteTv.setText(R.string.cleaner_delete);
                    mDeleteTv.setEnabled(false);
                    mDeleteTv.setAlpha(0.4f);
                }
                mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, selectCount));
                updateCheckAll(allCheck);
            });
        });
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_check_all:
                applySelection(!allChecked);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void confirmDelete() {
        // Guards run in order, first a fast repeat tap and then an empty selection, so the dialog
        // opens only when something is selected.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(selectedSize)) {
            return;
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setTips(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        AlertDialogFragment.show(getChildFragmentManager(), builder, new AlertDialogFragment.Callback2() {
            @Override
            public void onPositive() {
                super.onPositive();
                // Checked again because the dialog button can itself be tapped in quick
                // succession, which would otherwise add the clean fragment twice.
                if (ClickUtil.isFastClick()) {
                    return;
                }

                // The sub-type fragment goes into the activity's container, not this fragment's
                // children, so it can outlive this page. commitAllowingStateLoss avoids an
                // exception if the activity state was already saved.
                requireActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_clean, ChatCleanSubTypeFragment.newInstance(subType))
                        .commitAllowingStateLoss();

                trackCleanClick();
            }
        });
    }

    // Reports the clean click for the WeChat (1) or QQ (2) category page
    private void trackCleanClick() {
        // Positions other than 1 and 2 leave eventId null, so nothing is uploaded.
        int p = detailViewModel.getPosition();
        String eventId = null;
        if (p != 0) {
            if (p == 1) {
                eventId = "click_wechat_category_clean";
            } else if (p == 2) {
                eventId = "click_qq_category_clean";
            }
        }
        if (eventId != null) {
            UmengEventBuilder.of(eventId).addParam("category", String.valueOf(categoryType)).upload();
        }
    }

    private void applySelection(boolean selected) {
        // The check-all icon changes before the view models are told, so it reflects the tap at
        // once. resultEvent carries the sub type and the new state to other observers, and the
        // loading post re-registers the selection listener.
        updateCheckAll(selected);
        cleanViewModel.setSelected(categoryType, subType, selected);
        detailViewModel.resultEvent.postValue(new ValueHolder<>(subType, selected));
        detailViewModel.loading.postValue(selected);
    }

    private void updateCheckAll(boolean checked) {
        allChecked = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Missing arguments fall back to 0 for both ids.
        categoryType = getArguments().getInt(CATEGORY_TYPE_KEY, 0);
        subType = getArguments().getInt(SUB_TYPE_KEY, 0);
        cleanViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(requireActivity()).get(CleanerViewModel.class);
        refreshContent();
    }

    public static ChatCleanDetailItemFragment newInstance(int categoryType, int subType) {
        ChatCleanDetailItemFragment fragment = new ChatCleanDetailItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY_TYPE_KEY, categoryType);
        bundle.putInt(SUB_TYPE_KEY, subType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
