/*
 * Shows up to three screenshot thumbnails in a RecyclerView, followed by an add slot while fewer
 * than three are present. The adapter edits the list it was given in place: addScreenshot appends
 * a path and a tap on a delete icon removes one, and each is followed by notify calls that keep
 * the slot count in step with getItemCount. Each holder picks image-plus-delete or the add icon
 * from its position and reports taps through ScreenshotListener.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.common.image.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ClickUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ScreenshotHolder> {
    public static final int MAX_SCREENSHOT_COUNT = 3;

    private Context context;
    private List<String> screenshots;

    private ScreenshotListener listener;

    public ScreenshotAdapter(Context context, List<String> screenshots) {
        this.context = context;
        // A null list becomes a new empty one; otherwise the caller's list is kept as is and sees
        // every add and delete made here.
        this.screenshots = screenshots == null ? new ArrayList<>() : screenshots;
    }

    @Override
    public int getItemCount() {
        // The add slot is counted only below the cap: 2 screenshots give 3 items with the add slot
        // at position 2, while 3 screenshots give exactly 3 items.
        return screenshots.size() < MAX_SCREENSHOT_COUNT ? screenshots.size() + 1 : screenshots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenshotHolder holder, int position) {
        // 第一个不显示其他显示
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        lp.leftMargin = position == 0 ? 0 : ScreenUtils.dp2px(4.0F);
        // Margins are set on every bind because a recycled item view keeps the margin from its
        // last position.
        holder.itemView.setLayoutParams(lp);

        holder.bind(position);
    }

    @NonNull
    @Override
    public ScreenshotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false);
        return new ScreenshotHolder(root);
    }

    public int getScreenshotCount() {
        return screenshots.size();
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    /**
     * The path is not checked; an empty string is drawn as an add slot rather than an image.
     */
    public void addScreenshot(String screenshot) {
        screenshots.add(screenshot);
        // At the cap the add slot stops being counted, so the new screenshot takes its place.
        if (screenshots.size() == MAX_SCREENSHOT_COUNT) {
            notifyItemChanged(screenshots.size() - 1);
            return;
        }
        // Below the cap the new screenshot goes just before the add slot. For example, going from
        // 1 to 2 inserts at position 1 and pushes the add slot to 2.
        notifyItemInserted(screenshots.size() - 1);
        // At size 1 the add slot moves from position 0 to 1 and needs the 4dp margin.
        if (screenshots.size() == 1) {
            // 改变添加按钮显示
            notifyItemChanged(screenshots.size());
        }
    }

    class ScreenshotHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_screenshot)
        ImageView ivScreenshot;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ScreenshotHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            // 初始化界面
            String screenshot = position == screenshots.size() ? null : screenshots.get(position);
            ivAdd.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
            if (TextUtils.isEmpty(screenshot)) { // 每一项都可能有这个
                // 截图空
                ivScreenshot.setVisibility(View.INVISIBLE);
                // 有添加
                ivAdd.setVisibility(View.VISIBLE);
                // 无删除
                ivDelete.setVisibility(View.INVISIBLE);
            } else {
                // 加载图片
                ImageLoader.getInstance().load(context, screenshot, null, ivScreenshot);
                // 截图不空
                ivScreenshot.setVisibility(View.VISIBLE);
                // 无添加
                ivAdd.setVisibility(View.INVISIBLE);
                // 有删除
                ivDelete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Every exit from this method calls trackViewOnClick, so fast repeat taps and taps
            // with no listener are dropped but still tracked.
            if (ClickUtil.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int id = v.getId();
            // 添加
            if (R.id.iv_add == id) {
                listener.onAddClick();
            } else if (R.id.iv_delete == id) {
                // 删除
                // 先判断
                int position = getAdapterPosition();
                // A position at or past the list size is the add slot, which has no screenshot to
                // remove.
                if (position >= screenshots.size()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String screenshot = screenshots.remove(position);
                // The list changes before each notify so the RecyclerView reads the new count. For
                // example, deleting position 1 of 3 drops the count to 2, and the add slot is then
                // inserted at position 2.
                notifyItemRemoved(position);
                // Leaving the cap brings the add slot back at the end.
                if (screenshots.size() == MAX_SCREENSHOT_COUNT - 1) {
                    notifyItemInserted(screenshots.size());
                }
                // 当删完时,需要刷新 0 的地方 变成 +
                if (position == 0) {
                    // Whichever item moves to position 0 (the add slot when no screenshots are
                    // left) must be rebound to drop its margin.
                    notifyItemChanged(0);
                }
                // The listener gets the removed path only after the list and the RecyclerView are
                // updated.
                listener.onDeleteClick(screenshot);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * onAddClick fires when the add icon is tapped; onDeleteClick receives the path already
     * removed from the list.
     */
    public interface ScreenshotListener {
        void onAddClick();

        void onDeleteClick(String path);
    }
}
