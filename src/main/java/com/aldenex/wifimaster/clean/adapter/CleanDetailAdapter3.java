/*
 * Base list adapter for junk files that shows each file's type icon, name, formatted size and a
 * selection mark, and opens the file when its row is tapped. Tapping the mark flips the file's
 * selected flag, redraws the list and reports the new state through the abstract onCheckChanged
 * that subclasses implement. Subclasses can call removeCheckedItems to drop the files flagged as
 * deleted once a clean has run.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.FileSizeUtils;
import com.lib.common.utils.MediaFile;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.R;

import java.util.Iterator;
import java.util.List;

public abstract class CleanDetailAdapter3 extends CommonAdapter<JunkFile> {

    public CleanDetailAdapter3(FragmentActivity context, List<JunkFile> data) {
        super(context, R.layout.item_clean_detail, data);
        // Row taps open the file at the item's path through AppLauncher, using a FileProvider
        // authority that ends with the given suffix.
        setOnItemClickListener((position, item) -> {
            AppLauncher.openFile(context, item.getPath(), ".to.fileprovider");
        });
    }


    public abstract void onCheckChanged(boolean checked);

    @Override
    public void onViewHolderCreated(CommonViewHolder holder) {
        // The click listener is attached once per view holder, not once per bind, so it cannot
        // capture an item; it finds the current file through the view tag that convert sets on
        // every bind.
        ImageView imgStatus = (ImageView) holder.getView(R.id.iv_check_status);
        imgStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                JunkFile file = (JunkFile) view.getTag();
                boolean selected = !file.isSelected();
                file.setSelected(selected);

                // The whole list is redrawn rather than one row, because the position is not known
                // here, only the tagged item.
                notifyDataSetChanged();

                onCheckChanged(selected);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void convert(CommonViewHolder holder, JunkFile item) {
        ImageView imgIcon = (ImageView) holder.getView(R.id.iv_icon);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvSize = (TextView) holder.getView(R.id.tv_size);
        ImageView imgStatus = (ImageView) holder.getView(R.id.iv_check_status);
        // This must run on every bind: recycled holders keep the listener from
        // onViewHolderCreated, and the tag is how it finds the file now shown.
        imgStatus.setTag(item);

        imgIcon.setImageResource(getFileTypeIcon(item.getPath()));
        tvName.setText(item.getName());
        tvSize.setText(FileSizeUtils.formatSize(item.getSize()));

        setCheckIcon(imgStatus, item.isSelected());
    }

    private void setCheckIcon(ImageView imgStatus, boolean selected) {
        imgStatus.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * The checks run in order image, video, audio, with the generic icon as the fallback, so a
     * path that matches more than one media kind gets the first matching icon.
     */
    private int getFileTypeIcon(String path) {
        int icon;
        if (MediaFile.isImage(path)) {
            icon = R.drawable.ic_wechat_filetype_img;
        } else if (MediaFile.isVideo(path)) {
            icon = R.drawable.ic_wechat_filetype_video;
        } else if (MediaFile.isAudio(path)) {
            icon = R.drawable.ic_wechat_filetype_audio;
        } else {
            icon = R.drawable.ic_wechat_filetype_unknow;
        }
        return icon;
    }

    /**
     * Removes every file whose isDeleted flag is set, not the ones that are merely selected.
     * Removing through the iterator avoids a ConcurrentModificationException while the list is
     * walked, and the single redraw afterwards covers all removals.
     */
    protected void removeCheckedItems() {
        for (Iterator<JunkFile> it = items.iterator(); it.hasNext(); ) {
            JunkFile file = it.next();
            if (file.isDeleted()) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }
}
