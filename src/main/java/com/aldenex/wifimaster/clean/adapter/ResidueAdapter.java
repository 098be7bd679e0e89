/*
 * Lists app leftover entries with name, icon, formatted size and a selection mark. It is tied to
 * the activity-scoped SortOptionViewModel in both directions: a showFilter change redraws the
 * whole list, and each tap flips an item's selection and posts the new state to showSortMenu.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.viewmodel.SortOptionViewModel;

import java.util.List;

public class ResidueAdapter extends CommonAdapter<AppJunkInfo> {

    private SortOptionViewModel viewModel;

    public ResidueAdapter(FragmentActivity fragment, List<AppJunkInfo> data) {
        super(fragment, R.layout.item_deep_clean_residue, data);
        viewModel = new ViewModelProvider(fragment).get(SortOptionViewModel.class);
        // The observer is bound to the activity's lifecycle, so it stops receiving updates once
        // that activity is destroyed. The boolean value is ignored, and any change just triggers a
        // full redraw.
        viewModel.showFilter.observe(fragment, aBoolean -> notifyDataSetChanged());
        setOnItemClickListener(new OnItemClickListener<AppJunkInfo>() {
            @Override
            public void onItemClicked(int position, AppJunkInfo item) {
                boolean selected = !item.isSelected();
                item.setSelected(selected);
                notifyItemChanged(position);
                // This posts only the state of the row just tapped, not whether any item is still
                // selected. postValue delivers it on the main thread later, not synchronously.
                viewModel.showSortMenu.postValue(selected);
            }
        });
    }

    @Override
    public void convert(CommonViewHolder holder, AppJunkInfo item) {
        holder.setText(R.id.tv_name, item.getLabel());
        holder.setImageDrawable(R.id.iv_icon, item.getIcon());
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(item.getSize()));
        setCheckIcon((ImageView) holder.getView(R.id.iv_check_status), item.isSelected());
    }

    private void setCheckIcon(ImageView imgStatus, boolean selected) {
        imgStatus.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

}
