/*
 * Lists junk files as flat rows with a type icon, name, size and check mark, and opens a file when
 * its row is tapped. Selection lives on each JunkFile. The check toggle flips it, refreshes the
 * list and posts the new state to the shared SortOptionViewModel. Changes to that model's
 * showFilter only trigger a redraw. Each totalSize value from FileCleanViewModel makes the adapter
 * drop files already flagged deleted.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.FileSizeUtils;
import com.lib.common.utils.MediaFile;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.viewmodel.FileCleanViewModel;
import com.aldenex.wifimaster.viewmodel.SortOptionViewModel;

import java.util.Iterator;
import java.util.List;

public class CleanDetailAdapter2 extends CommonAdapter<JunkFile> {
    private FileCleanViewModel detailViewModel;
    private SortOptionViewModel cleanViewModel;

    public CleanDetailAdapter2(FragmentActivity activityr, List<JunkFile> list) {
        super(activityr, R.layout.item_clean_detail, list);
        // Both models are scoped to the activity, so other components of the same activity that
        // use them share these instances.
        detailViewModel = new ViewModelProvider(activityr).get(FileCleanViewModel.class);
        cleanViewModel = new ViewModelProvider(activityr).get(SortOptionViewModel.class);

        cleanViewModel.showFilter.observe(activityr, aBoolean -> {
            notifyDataSetChanged();
        });

        // The emitted size itself is ignored. Any update serves as the signal to prune files
        // flagged deleted.
        detailViewModel.totalSize.observe(activityr, aLong -> {
            removeSelectedFiles();
        });

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(int position, Object data) {
                JunkFile file = (JunkFile) data;
                AppLauncher.openFile(activityr, file.getPath(), ".to.fileprovider");
            }
        });
    }

    @Override
    public void onViewHolderCreated(CommonViewHolder holder) {
        ImageView iv_check_status = (ImageView) holder.getView(R.id.iv_check_status);
        // The listener is attached once per holder and reads the file from the view's tag. convert
        // resets that tag on every bind, so a recycled holder acts on the file it currently shows.
        iv_check_status.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                JunkFile item = (JunkFile) v.getTag();
                boolean selected = !item.isSelected();
                item.setSelected(selected);
                // A full refresh redraws the check image. The posted value is only this file's new
                // state.
                notifyDataSetChanged();
                cleanViewModel.showSortMenu.postValue(selected);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void convert(CommonViewHolder holder, JunkFile item) {
        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_size = (TextView) holder.getView(R.id.tv_size);
        ImageView iv_check_status = (ImageView) holder.getView(R.id.iv_check_status);
        iv_check_status.setTag(item);
        iv_icon.setImageResource(fileTypeIcon(item.getPath()));
        tv_name.setText(item.getName());
        tv_size.setText(FileSizeUtils.formatSize(item.getSize()));
        setCheckImage(iv_check_status, item.isSelected());
    }

    private void setCheckImage(ImageView view, boolean isChecked) {
        view.setImageResource(isChecked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    private int fileTypeIcon(String filePath) {
        // Checks run in the order image, video, audio, and the first match wins. A path matching
        // none gets the unknown-type icon.
        if (MediaFile.isImage(filePath)) {
            return R.drawable.ic_wechat_filetype_img;
        } else if (MediaFile.isVideo(filePath)) {
            return R.drawable.ic_wechat_filetype_video;
        } else if (MediaFile.isAudio(filePath)) {
            return R.drawable.ic_wechat_filetype_audio;
        } else {
            return R.drawable.ic_wechat_filetype_unknow;
        }
    }

    private void removeSelectedFiles() {
        // Walks the inherited items list with an iterator so flagged entries can be removed in
        // place, then refreshes once.
        Iterator<JunkFile> it = items.iterator();
        while (it.hasNext()) {
            JunkFile file = it.next();
            if (file.isDeleted()) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }
}
