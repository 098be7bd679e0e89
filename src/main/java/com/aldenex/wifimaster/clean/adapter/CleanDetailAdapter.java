/*
 * Shows a flat grid of JunkFile items with their size, a thumbnail and a check mark, and opens the
 * file on tap. It works with two activity-scoped view models. From CleanerViewModel, resultEvent
 * forces a redraw, and its loading LiveData receives each check change. From ChatCleanViewModel,
 * the groupStats event triggers dropping files flagged as deleted. Both events carry a code and
 * are ignored unless that code equals this adapter's categoryId, so adapters for different
 * categories can share one activity.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.FileSizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.viewmodel.CleanerViewModel;
import com.aldenex.wifimaster.ve.ay.PhotoViewActivity;

import java.util.Iterator;
import java.util.List;

public class CleanDetailAdapter extends CommonAdapter<JunkFile> {
    private Activity activity;
    private int mediaType;
    private int categoryId;

    private ChatCleanViewModel cleanViewModel;
    private CleanerViewModel selectionViewModel;

    public CleanDetailAdapter(FragmentActivity activity, int mediaType, int categoryId, List<JunkFile> list) {
        super(activity, R.layout.item_clean_detail_videoimg, list);
        this.activity = activity;
        this.mediaType = mediaType;
        this.categoryId = categoryId;

        // ViewModelProviders.of(activity) returns the instances held by the activity, so fragments
        // and other adapters in it see the same objects.
        cleanViewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);

        selectionViewModel = ViewModelProviders.of(activity).get(CleanerViewModel.class);
        // Observers are tied to the activity's lifecycle, not the adapter's, and stop when the
        // activity is destroyed.
        selectionViewModel.resultEvent.observe(activity, value -> {
            if (value.getCode() == categoryId) {
                notifyDataSetChanged();
            }
        });

        cleanViewModel.groupStats.observe(activity, value -> {
            if (categoryId == value.getCode()) {
                removeSelectedItems();
            }
        });
        setOnItemClickListener((holder, data) -> {
            // Pictures open in the in-app viewer, everything else through the file provider
            if (mediaType == 4) {
                PhotoViewActivity.startSelf(this.activity, data.getPath());
            } else {
                AppLauncher.openFile(activity, data.getPath(), ".to.fileprovider");
            }
        });
    }

    @Override
    public void convert(CommonViewHolder holder, JunkFile data) {
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(data.getSize()));

        ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
        Glide.with(imageView.getContext()).load(data.getPath()).into(imageView);

        ImageView playImageView = (ImageView) holder.getView(R.id.iv_play);
        // Views are recycled, so the play icon must be both shown and hidden explicitly; only
        // mediaType 5 shows it.
        if (mediaType == 5) {
            playImageView.setVisibility(View.VISIBLE);
        } else {
            playImageView.setVisibility(View.GONE);
        }

        ImageView checkImageView = (ImageView) holder.getView(R.id.iv_check);
        // The listener is rebound on every bind so that it closes over the current item. The icon
        // changes at once, then the list is redrawn and the new state is posted to loading.
        checkImageView.setOnClickListener(v -> {
            boolean checked = !data.isSelected();
            setCheckIcon(checkImageView, checked);

            data.setSelected(checked);
            notifyDataSetChanged();
            selectionViewModel.loading.postValue(checked);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setCheckIcon(checkImageView, data.isSelected());
    }

    private void setCheckIcon(ImageView view, boolean selected) {
        view.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * Removes in place every item whose deleted flag is set, walking with an iterator so removal
     * does not throw ConcurrentModificationException. Selection alone never removes an item.
     */
    private void removeSelectedItems() {
        Iterator<JunkFile> iterator = items.iterator();
        while (iterator.hasNext()) {
            JunkFile file = iterator.next();
            if (file.isDeleted()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
