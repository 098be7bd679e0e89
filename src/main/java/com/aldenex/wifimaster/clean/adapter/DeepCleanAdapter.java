/*
 * Drives the deep-clean list of one ad row plus one row per file category. Its items are the
 * activity-scoped FileCleanViewModel.tabItems list, so sizes, counts and clicks flow through that
 * view model: bindData reads sizes and counts from it and onClick posts the tapped category back
 * into it. onCreateViewHolder picks a layout and holder by view type, and onBindViewHolder either
 * starts an ad load or fills a category row from the item's Integer data. refreshItem and refresh
 * let the owner redraw one category or the whole list after the view model's numbers change.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.common.base.adapter.MultiTypeAdapter;
import com.lib.common.utils.FileSizeUtils;
import com.to.base.common.ScreenUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.SceneAdClickListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.viewmodel.FileCleanViewModel;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.nativead.NativeAdWrapper;

public class DeepCleanAdapter extends MultiTypeAdapter {

    /**
     * View types used by onCreateViewHolder and onBindViewHolder; refreshItem and bindData compare
     * against the same literal values.
     */
    public static final int TYPE_AD = 1;
    public static final int TYPE_NORMAL = 2;

    private Fragment fragment;
    private FileCleanViewModel viewModel;
    /**
     * Holds the most recently loaded native ad; it is public so code outside the adapter can reach
     * it.
     */
    public NativeAdWrapper ad;

    /**
     * The view model is taken from the fragment's activity, so every adapter created for that
     * activity shares one tabItems list.
     */
    public DeepCleanAdapter(Fragment fragment) {
        this.fragment = fragment;
        viewModel = new ViewModelProvider(fragment.requireActivity()).get(FileCleanViewModel.class);

        // This appends to the activity-scoped tabItems and the adapter then shows that same list,
        // so the ad item is added only when the list does not hold one yet.
        if (!hasAdItem()) {
            viewModel.tabItems.add(MultiTypeAdapter.createItem(1, 2));
        }
        setItems(viewModel.tabItems);
    }

    /**
     * Scans the shared list and returns on the first ad-type item, so an empty list gives false.
     */
    private boolean hasAdItem() {
        for (Item item : viewModel.tabItems) {
            if (item.getViewType() == TYPE_AD) {
                return true;
            }
        }
        return false;
    }


    /**
     * Redraws only the first row whose category equals type. Ad rows are skipped before the cast
     * because only category rows carry Integer data. For example, with items [ad, 1, 3, 5],
     * refreshItem(5) skips position 0 and calls notifyItemChanged(3); an unknown type changes
     * nothing.
     */
    public void refreshItem(int type) {
        if (items == null || items.isEmpty()) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item.getViewType() == 1) {
                continue;
            }

            int iType = (Integer) item.getData();
            if (iType == type) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Ad rows start a load on every bind, while the loading flag in the holder drops binds
        // that arrive while a request is running.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).loadAd();
        } else if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).bindData((Integer) items.get(position).getData());
        }
    }

    /**
     * Places a native ad into its container once the ad view has been rendered.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_layout)
        ViewGroup mAdLayout;

        /**
         * Guards against overlapping requests; it is cleared on error or on load, so a later bind
         * after either starts a new request.
         */
        boolean loading;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void loadAd() {
            if (loading) {
                return;
            }
            loading = true;
            final String pageName = AppSaPage.DEEP_CLEAN.getPageTitle();
            String bottomPos = AdScene.NATIVE_INTERNAL.getAdSceneDesc();
            // The requested width is the screen width less 24dp, converted to dp, with a height of
            // 0; the source id and title come from the same ad scene.
            AdRequest adRequest = new AdRequest.AdRequestBuilder()
                    .setSourceId(AdScene.NATIVE_INTERNAL.getAdSceneId())
                    .setTitle(bottomPos)
                    .setSize(ScreenUtils.px2dp(ScreenUtils.width - ScreenUtils.dp2px(24.0F)), 0)
                    .setTimeout(6)
                    .setSlotId("主动打开")
                    .setSubtitle(pageName)
                    .build();


            // The callbacks run in the order the ad library calls them: onAdLoaded stores the ad
            // and shows it, and onViewRendered then puts the rendered view into the row.
            ToAdManager.getInstance().loadNativeAd(fragment.getActivity(),
                    adRequest, new SceneAdClickListener(AdScene.NATIVE_INTERNAL, "主动打开", pageName) {
                        @Override
                        public void onAdError(AdErrorInfo adErrorInfo) {
                            loading = false;
                        }

                        @Override
                        public void onAdClicked(View view) {

                        }

                        @Override
                        public void onViewRendered(View view) {
                            super.onViewRendered(view);
                            // The container can already be null when the holder has been cleared,
                            // so the rendered view is added only while it is still bound.
                            if (mAdLayout != null) {
                                mAdLayout.removeAllViews();
                                // Earlier ad views are removed first so the container holds at
                                // most one, filling its width with natural height.
                                mAdLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                itemView.setVisibility(View.VISIBLE);
                                // After the ad is placed, the shared lastPosition value is reset
                                // to -1.
                                viewModel.lastPosition.setValue(-1);
                            }
                        }

                        @Override
                        public void onAdLoaded(NativeAdWrapper ad, AdInfoReport adInfoReport, boolean b) {
                            loading = false;
                            DeepCleanAdapter.this.ad = ad;
                            DeepCleanAdapter.this.ad.show(fragment.getActivity());
                        }

                    });
        }
    }

    /**
     * Shows one file category with its icon, title, subtitle and total size, and reports taps on
     * the row.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;
        @BindView(R.id.tv_size)
        TextView tvSize;

        /**
         * Remembers the bound category so onClick can report it without looking up the item again.
         */
        int category;


        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Categories 1, 3, 4 and 5 have a title, subtitle and icon; the media kinds 6 to 9 a title
         * and icon. For any other type, title and subtitle stay null and icon 0, which leaves the
         * row without text or image.
         */
        public void bindData(int type) {
            category = type;

            Spanned title = null;
            String subtitle = null;
            int iconRes = 0;

            // Size and count come from the view model for every type, so even an unknown type
            // still shows a formatted size.
            long size = viewModel.getSizeByType(type);
            int count = viewModel.getCountByType(type);

            switch (type) {
                case 3:
                    // The count is put into the string resource and the result is parsed as HTML,
                    // so the title can carry markup around the number.
                    title = Html.fromHtml(fragment.getString(R.string.dc_apk_title, count));
                    subtitle = fragment.getString(R.string.dc_apk_subtitle);
                    iconRes = R.drawable.ic_deepclean_list_apk;
                    break;
                case 4:
                    title = Html.fromHtml(fragment.getString(R.string.dc_residue_title, count));
                    subtitle = fragment.getString(R.string.dc_residue_subtitle);
                    iconRes = R.drawable.ic_deepclean_list_residue;
                    break;
                case 1:
                    title = Html.fromHtml(fragment.getString(R.string.dc_large_file_title, count));
                    subtitle = fragment.getString(R.string.dc_large_file_subtitle);
                    iconRes = R.drawable.ic_deepclean_list_bigfile;
                    break;
                case 5:
                    title = Html.fromHtml(fragment.getString(R.string.dc_repeat_title, count));
                    subtitle = fragment.getString(R.string.dc_repeat_subtitle);
                    iconRes = R.drawable.ic_deepclean_list_repeated;
                    break;
                case 6:
                    title = Html.fromHtml(fragment.getString(R.string.dc_audio_title, count));
                    iconRes = R.drawable.ic_wechat_filetype_audio;
                    break;
                case 7:
                    title = Html.fromHtml(fragment.getString(R.string.dc_video_title, count));
                    iconRes = R.drawable.ic_wechat_filetype_video;
                    break;
                case 8:
                    title = Html.fromHtml(fragment.getString(R.string.dc_document_title, count));
                    iconRes = R.drawable.ic_wechat_filetype_unknow;
                    break;
                case 9:
                    title = Html.fromHtml(fragment.getString(R.string.dc_image_title, count));
                    iconRes = R.drawable.ic_wechat_filetype_img;
                    break;
            }

            ivIcon.setImageResource(iconRes);
            tvTitle.setText(title);
            tvSubtitle.setText(subtitle);
            tvSize.setText(FileSizeUtils.formatSize(size));


        }

        /**
         * Posts the row's category to clickedCategory, whose observers decide what to open.
         */
        @OnClick(R.id.root)
        public void onClick() {
            viewModel.clickedCategory.setValue(category);
        }

    }

    /**
     * Inflates the ad or normal layout without attaching it to the parent, as RecyclerView
     * requires, and wraps it in the matching holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_AD:
                v = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_deep_clean_ad, parent, false);
                holder = new AdViewHolder(v);
                break;
            case TYPE_NORMAL:
                v = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_deep_clean_normal, parent, false);
                holder = new NormalViewHolder(v);
                break;


        }

        return holder;
    }


    /**
     * Rebinds every row, which reloads size and count for each category and runs a new ad bind.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
