/*
 * Shows a row of up to three screenshot file paths, followed by one extra "add" slot while fewer
 * than three are held. The adapter keeps the caller's list itself, not a copy, so `addPhoto` and
 * deletes change that same list. Each row is bound by `PhotoViewHolder`, which hands add clicks to
 * the listener and removes deleted paths itself. Both `addPhoto` and deletes follow every list
 * change with the matching RecyclerView notifications, so that positions, margins and the add slot
 * stay in step.
 */
package app.carousel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ClickUtil;
import com.to.base.common.ImageLoader;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenCaptureAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> photos;
    /**
     * Maximum number of photos, and so also the maximum item count, since the add slot is dropped
     * once it is reached.
     */
    public static final int MAX_PHOTO_COUNT = 3;
    private ScreenCaptureListener listener;

    public ScreenCaptureAdapter(Context context,List<String> ps) {
        this.context = context;
        photos = ps == null ? new ArrayList<String>() : ps;
    }

    @Override
    public int getItemCount() {
        // The add slot counts as an item only below the limit: 2 photos give 3 items with the last
        // one the add slot, and 3 photos give 3 items with no add slot.
        return photos.size() < MAX_PHOTO_COUNT ? photos.size() + 1 : photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder h = (PhotoViewHolder)holder;
        ViewGroup.MarginLayoutParams itemLayoutParams =  (ViewGroup.MarginLayoutParams)h.itemView.getLayoutParams();
        // Only position 0 has no left margin, so rows that move to or from index 0 must be rebound
        // to get the right gap.
        itemLayoutParams.leftMargin = (position == 0 ? 0 : ScreenUtils.dp2px(4.0F));
        h.itemView.setLayoutParams(itemLayoutParams);
        h.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.to_recycler_item_screen_capture,viewGroup,false);
        return new PhotoViewHolder(itemView);
    }

    /**
     * Unlike `getItemCount`, this leaves out the add slot.
     */
    public int getPhotoCount(){
        return photos.size();
    }

    public void setListener(ScreenCaptureListener l){
        listener = l;
    }

    /**
     * Inner, not static, so it can read `photos` and `listener` and call the adapter's notify
     * methods.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView screenshotView;
        ImageView addButton;
        ImageView deleteButton;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            screenshotView = itemView.findViewById(R.id.iv_screen_capture);
            addButton = itemView.findViewById(R.id.iv_add);
            deleteButton = itemView.findViewById(R.id.iv_delete);
        }

        public void bind(int position){
            // The position just past the last photo is the add slot; an empty path string is also
            // shown as an add slot.
            String filePath = position == photos.size() ? null : photos.get(position);
            addButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            if (TextUtils.isEmpty(filePath)) {
                screenshotView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                // A new loader is made on every bind.
                new ImageLoader().loadImage(screenshotView,filePath);
                screenshotView.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v){
            // Fast repeat clicks are ignored, but every branch still reports the click for
            // tracking.
            if (!ClickUtil.isFastClick()) {
                if (listener == null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int id = v.getId();
                if (R.id.iv_add == id) {
                    listener.onAddClick();
                } else if (R.id.iv_delete == id){
                    int deleteIndex = getAdapterPosition();
                    // A position at or past the list end is the add slot, so there is nothing to
                    // remove.
                    if (deleteIndex >= photos.size()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    String path = photos.remove(deleteIndex);
                    notifyItemRemoved(deleteIndex);
                    // Going from 3 photos to 2 brings the add slot back. For example, deleting
                    // index 1 of 3 removes item 1 and inserts the add slot at 2.
                    if (photos.size() == MAX_PHOTO_COUNT - 1){
                        notifyItemInserted(photos.size());
                    }
                    // 删除图片以后需要更新添加按钮
                    if (deleteIndex == 0){
                        // The row that moves up to index 0 still has the 4dp left margin from its
                        // old position, so it must be rebound to clear it.
                        notifyItemChanged(0);
                    }
                    // Called only after the list and the view are updated, with the path that was
                    // removed.
                    listener.onDeleteClick(path);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }

    /**
     * Callbacks for the owner: a request to add a photo, and the path of a photo the adapter has
     * already removed.
     */
    public interface ScreenCaptureListener{
        void onAddClick();
        void onDeleteClick(String deleteFilePath);
    }

    public void addPhoto(String url){
        photos.add(url);
        // The new photo takes the index the add slot had. For example, the first photo is inserted
        // at 0 and the add slot moves to 1.
        // 添加第三张图片的时候为达到上限，最后一个的位置显示的是添加按钮，需要更新显示
        if (photos.size() == MAX_PHOTO_COUNT){
            // The third photo takes index 2, where the add slot was, so the item count stays at 3
            // and that row is only rebound.
            notifyItemChanged(photos.size() - 1);
            return;
        }
        notifyItemInserted(photos.size() - 1);
        // 添加第一张图片的时候之前第一个的位置显示的是添加按钮，需要更新显示
        if (photos.size() == 1){
            // The add slot moved from 0 to 1 and still has no left margin, so it is rebound to get
            // the 4dp gap.
            notifyItemChanged(photos.size());
        }
    }
}
