/*
 * Shows APK files grouped under expandable rows, with a check icon per group and per file, on top
 * of the GroupedRecyclerViewAdapter base adapter. Group and file flags live in the shared JunkFileGroup and JunkFile
 * objects. Each change is made there first, and then a rebind redraws the rows. Selection changes
 * are posted to the activity's SortOptionViewModel, and each emission of FileCleanViewModel.totalSize
 * prunes the files marked deleted.
 */
package com.aldenex.wifimaster.apkclean.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileSizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.clean.chat.JunkFileGroup;
import com.aldenex.wifimaster.viewmodel.FileCleanViewModel;
import com.aldenex.wifimaster.viewmodel.SortOptionViewModel;

import java.util.Iterator;
import java.util.List;

public class ApkGroupAdapter extends GroupedRecyclerViewAdapter {

  private List<JunkFileGroup> groups;
  private SortOptionViewModel selectionModel;

  public ApkGroupAdapter(FragmentActivity activity, List<JunkFileGroup> groups) {
    super(activity);
    this.groups = groups;
    // Both ViewModels are scoped to the activity, so the adapter gets the same instances as any
    // other code that asks this activity for them. The observer follows the activity's lifecycle.
    FileCleanViewModel scanModel = new ViewModelProvider(activity).get(FileCleanViewModel.class);
    selectionModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
    scanModel.totalSize.observe(activity, v -> removeSelectedItems());
  }

  /**
   * Removes files whose deleted flag is set, then drops any group left with no files. The shared
   * list is edited in place through iterators, so removing during the walk does not throw.
   * Example: a group whose two files are both deleted disappears entirely.
   */
  private void removeSelectedItems() {
    for (Iterator<JunkFileGroup> iterator = groups.iterator(); iterator.hasNext(); ) {
      JunkFileGroup group = iterator.next();
      List<JunkFile> files = group.getFiles();
      for (Iterator<JunkFile> fileIt = files.iterator(); fileIt.hasNext(); ) {
        JunkFile file = fileIt.next();
        if (file.isDeleted()) {
          fileIt.remove();
        }
      }

      if (files.isEmpty()) {
        iterator.remove();
      }
    }
    notifyDataSetChanged();
  }

  /** 收起一个group */
  private void deselectGroup(int position) {
    JunkFileGroup group = groups.get(position);
    group.setExpanded(false);
    // A full refresh is needed because collapsing changes the child count that getChildrenCount reports for
    // this group.
    notifyDataSetChanged();
  }

  private void selectGroup(int position) {
    JunkFileGroup group = groups.get(position);
    group.setExpanded(true);
    notifyDataSetChanged();
  }

  private boolean isGroupSelected(int position) {
    return groups.get(position).isExpanded();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    JunkFileGroup model = groups.get(groupPosition);
    return model.isExpanded() ? model.getFiles().size() : 0;
  }

  /**
   * 通知选择状态改变
   *
   * @param select 是否选择
   */
  private void notifySelectionChanged(boolean select) {
    // postValue may be called from any thread. Observers receive the latest value on the main
    // thread, and posts made in quick succession can merge into one.
    selectionModel.showSortMenu.postValue(select);
  }

  // --------- implement

  @Override
  public int getGroupCount() {
    return groups.size();
  }

  @Override
  public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
    JunkFileGroup group = groups.get(position);
    holder.setText(R.id.tv_group_title, group.getName());
    // The listener captures the position from this bind. Expanding or collapsing triggers a full
    // rebind, which installs listeners with fresh positions.
    holder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @SensorsDataInstrumented
          @Override
          public void onClick(View v) {
            if (isGroupSelected(position)) {
              deselectGroup(position);
            } else {
              selectGroup(position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });

    ImageView checkView = (ImageView) holder.get(R.id.iv_group_check);
    checkView.setOnClickListener(
        new View.OnClickListener() {
          @SensorsDataInstrumented
          @Override
          public void onClick(View v) {
            // Toggling a group's icon applies the new state to all of its files through
            // setGroupChecked. The icon is updated here directly rather than waiting for a rebind.
            boolean state = !group.isSelected();
            setGroupChecked(state, position);
            updateCheckIcon(checkView, state);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
    updateCheckIcon(checkView, group.isSelected());
    long size = group.getSelectedSize();
    // INVISIBLE rather than GONE keeps the size view's space, so the row layout does not shift
    // when a group's size is zero.
    holder
        .get(R.id.tv_group_size)
        .setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
    if (size > 0) {
      holder.setText(R.id.tv_group_size, FileSizeUtils.formatSize(size));
    }

    // The arrow is rotated to 90 degrees while expanded and to 270 while collapsed.
    if (group.isExpanded()) {
      holder.get(R.id.iv_group_arrow).setRotation(90);
    } else {
      holder.get(R.id.iv_group_arrow).setRotation(270);
    }
  }

  private void updateCheckIcon(ImageView check, boolean isCheck) {
    int imageId = isCheck ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect;
    check.setImageResource(imageId);
  }

  @Override
  public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
    JunkFileGroup group = groups.get(groupPosition);
    JunkFile file = group.getFiles().get(childPosition);
    holder.setText(R.id.tv_size, FileSizeUtils.formatSize(file.getSize()));

    String filePath = file.getPath();
    PackageManager pm = mContext.getPackageManager();
    // The file is parsed as an APK archive. info is null when it cannot be read as one, and then a
    // fixed label and a generic icon are shown.
    PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
    Drawable appIcon = null;
    String nameInstalled = null;

    if (info != null) {
      // Pointing both source paths at the archive lets loadLabel and loadIcon read resources from
      // the uninstalled file rather than from an installed package.
      info.applicationInfo.sourceDir = filePath;
      info.applicationInfo.publicSourceDir = filePath;

      nameInstalled = (String) info.applicationInfo.loadLabel(pm);
      appIcon = info.applicationInfo.loadIcon(pm);
    }

    holder.setText(R.id.tv_name, nameInstalled == null ? "残留安装包" : nameInstalled);
    if (appIcon != null) {
      holder.setImageDrawable(R.id.iv_icon, appIcon);
    } else {
      holder.setImageResource(R.id.iv_icon, R.drawable.ic_wechat_filetype_apk);
    }

    ImageView statusView = (ImageView) holder.get(R.id.iv_check_status);
    statusView.setImageResource(
        file.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    holder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @SensorsDataInstrumented
          @Override
          public void onClick(View v) {
            // The file's state is flipped and its icon updated at once. setChildChecked then
            // recomputes the group's flag.
            boolean selected = !file.isSelected();
            statusView.setImageResource(
                selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
            setChildChecked(selected, groupPosition, childPosition);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
  }

  @Override
  public boolean hasFooter(int groupPosition) {
    return false;
  }

  @Override
  public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {}

  @Override
  public int getHeaderLayout(int groupPosition) {
    return R.layout.item_group_apk;
  }

  @Override
  public boolean hasHeader(int groupPosition) {
    return true;
  }

  @Override
  public int getFooterLayout(int groupPosition) {
    return 0;
  }

  @Override
  public int getChildLayout(int groupPosition) {
    return R.layout.item_clean_apk;
  }

  /**
   * 全选/全不选
   *
   * @param checked 是否全选
   */
  public void selectAll(boolean checked) {
    // Only each group's checked flag is set here, and the files' own selected flags are left as
    // they are. The rebind redraws every group icon from its flag.
    for (JunkFileGroup group : groups) {
      group.setSelected(checked);
    }
    notifyDataSetChanged();
  }

  /**
   * 设置分组选择
   *
   * @param groupPosition 组位置
   * @param checked 是否选中
   */
  private void setGroupChecked(boolean checked, int groupPosition) {
    JunkFileGroup group = groups.get(groupPosition);
    group.setSelected(checked);
    // Every file in the group follows the group's new state. notifyGroupChanged is then called with the
    // group position, and the state is posted to SelectionViewModel.
    for (JunkFile file : group.getFiles()) {
      file.setSelected(checked);
    }
    notifyGroupChanged(groupPosition);
    notifySelectionChanged(checked);
  }

  /**
   * 设置子项选择
   *
   * @param checked 是否选中
   * @param groupPosition 组位置
   * @param childPosition 子位置
   */
  private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
    JunkFileGroup group = groups.get(groupPosition);
    JunkFile file = group.getFiles().get(childPosition);
    file.setSelected(checked);
    // The group counts as checked only when every file is selected. Example: with three files and
    // two already selected, selecting the third sets the group checked, while deselecting any one
    // clears it.
    boolean allChecked = true;
    for (JunkFile f : group.getFiles()) {
      if (!f.isSelected()) {
        allChecked = false;
        break;
      }
    }
    group.setSelected(allChecked);
    notifyGroupChanged(groupPosition);
    // The posted value is the clicked file's new state, not the group's recomputed flag.
    notifySelectionChanged(checked);
  }
}
