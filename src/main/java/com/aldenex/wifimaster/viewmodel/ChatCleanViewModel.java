/*
 * Drives the chat-app cleaning screen. setCleanType picks a WeChat or QQ cleaner, startScan runs
 * the scan on an IO thread, and the scan callbacks keep a running size and build a sorted adapter
 * item list guarded by lock. Most other methods delegate straight to the chosen cleaner, so
 * setCleanType must run before any of them. cleanGroup deletes one group through ChatCleanCallback
 * and, once the deleted total arrives, posts reset, group stats, completion and a fresh total
 * size.
 */
package com.aldenex.wifimaster.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.MultiTypeAdapter;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.chat.BaseChatCleaner;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.clean.chat.JunkFileManager;
import com.aldenex.wifimaster.clean.chat.QqCleanModel;
import com.aldenex.wifimaster.clean.chat.ValueHolder;
import com.aldenex.wifimaster.clean.chat.WeChatCleanModel;
import com.aldenex.wifimaster.cleaner.scan.ScanCallback;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.constant.TargetType;
import com.lib.common.rx.SchedulerTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCleanViewModel extends AndroidViewModel {

    private static final String TAG = "ChatCleanerViewModel";
    /**
     * Assigned only in setCleanType; every delegating method dereferences it.
     */
    private BaseChatCleaner cleaner;

    private int cleanType;

    public MutableLiveData<Long> totalSize = new MutableLiveData<>();

    public MutableLiveData<Object> refreshSignal = new MutableLiveData<>();

    public boolean hasFile; // 是否扫描出用户文件
    public boolean hasImage; // 是否扫描出用户图片
    public boolean headerAdded; // 是否已加入分组header

    public MutableLiveData<Long> scanSizeData = new MutableLiveData<>();

    public MutableLiveData<Object> itemsChanged = new MutableLiveData<>();

    public MutableLiveData<JunkFile> itemLive = new MutableLiveData<>();

    public MutableLiveData<ArrayList<Integer>> selectedPositions = new MutableLiveData<>();

    public MutableLiveData<Integer> cleanTypeLive = new MutableLiveData<>();

    public MutableLiveData<Object> scanCompleted = new MutableLiveData<>();

    public MutableLiveData<Object> selectionChanged = new MutableLiveData<>();

    public MutableLiveData<Object> resetSignal = new MutableLiveData<>();

    public MutableLiveData<ValueHolder<Long>> groupStats = new MutableLiveData<>();

    public MutableLiveData<JunkFile> fileLive = new MutableLiveData<>();

    private Object lock = new Object();
    /**
     * Running sum of the sizes reported by onFileFound, posted to totalSize after each file.
     */
    private long scanSize = 0L;

    // item list
    public List<MultiTypeAdapter.Item> items = new ArrayList<>();

    /**
     * Package-private so ChatCleanCallback can add each deleted file's size; cleanGroup zeroes it
     * before a deletion starts.
     */
    long scannedSize = 0L;

    public ChatCleanViewModel(@NonNull Application application) {
        super(application);
    }

    private void scanChats() {
        cleaner.startClean(new ScanCallback() {
            @Override
            public void onFileFound(int groupId, JunkFile junkFile) {
                // Each found file pushes the updated running sum, so observers see the total grow
                // while the scan runs.
                scanSize += junkFile.getSize();
                totalSize.postValue(scanSize);
            }

            @Override
            public void onGroupScanned(int group) {
                synchronized (lock) {
                    // When isGroupOne holds, groups 1 and 2 only set the image and file flags and
                    // add no list item; other ids in that branch change nothing.
                    if (TargetType.isGroupOne(group)) {
                        switch (group) {
                            case 1:
                                hasImage = true;
                                break;
                            case 2:
                                hasFile = true;
                                break;
                            default:
                        }
                    } else {
                        // The header item (view type 2) is added once, before the first group
                        // item; group items use view type 3 and carry the group id as data.
                        if (!headerAdded) {
                            headerAdded = true;
                            items.add(MultiTypeAdapter.createItem(2, null));
                        }
                        items.add(MultiTypeAdapter.createItem(3, group));
                    }
                    // 两个分组项按分组 id 排序，其余按条目类型排序
                    Collections.sort(items, (o1, o2) -> {
                        int left = o1.getViewType(), right = o2.getViewType();
                        if (left == 3 && right == 3) {
                            left = (int) o1.getData();
                            right = (int) o2.getData();
                        }
                        return left - right;
                    });
                    // Posted inside the lock after sorting, so the signal always follows a
                    // finished list change.
                    refreshSignal.postValue(null);
                }
            }

            @Override
            public void onScanFinished() {
            }
        });
    }

    /**
     * Returns a copy taken under the lock so callers can iterate while scan callbacks keep adding
     * and sorting.
     */
    public List<MultiTypeAdapter.Item> getItems() {
        synchronized (lock) {
            return new ArrayList<>(items);
        }
    }

    public AdScene getNativeAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    public long getScannedSize(){
        return scannedSize;
    }

    public int getCleanType() {
        return cleanType;
    }

    public void postTotalSize() {
        long size = cleaner.getTotalSize();
        totalSize.postValue(size);
    }

    public void startScan() {
        // The emitter completes as soon as scanChats returns; scan results reach the UI through
        // the LiveData fields, not through this Observable.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            scanChats();
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    public AdScene getInteractionScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    public boolean isGroupEmpty(int groupId, int position) {
        return cleaner.isGroupEmpty(groupId, position);
    }

    public String getRootPath() {
        return cleaner.getTitle(getApplication());
    }

    /**
     * Inserts into the shared list under the same lock as the scan callbacks; position must lie in
     * 0..size.
     */
    public void addItem(int position, MultiTypeAdapter.Item item) {
        synchronized (lock) {
            items.add(position, item);
        }
    }

    /**
     * 1 selects WeChatCleanModel and 2 selects QqCleanModel; any other value throws after
     * cleanType has already been stored, leaving cleaner unchanged.
     */
    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
        switch (cleanType) {
            case 1:
                cleaner = new WeChatCleanModel();
                break;
            case 2:
                cleaner = new QqCleanModel();
                break;
            default:
                throw new IllegalArgumentException("cleanType (" + cleanType + ") isn't defined");
        }
    }

    /**
     * Group ids 3 to 7 map to tip strings formatted with the cleaner's name; for 4 and 5,
     * videoLocation 1 picks the save text and any other value the chat text; unknown ids give an
     * empty string.
     */
    public String getTipText(int groupId, int videoLocation) {
        String name = cleaner.getName();
        switch (groupId) {
            case 6:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_voice, name);
            case 7:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_emoji, name);
            case 5:
                if (videoLocation == 1) {
                    return BaseApplication.getInstance().getString(R.string.cleaner_tips_video_save, name);
                }
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_video_chat, name);
            case 4:
                if (videoLocation == 1) {
                    return BaseApplication.getInstance().getString(R.string.cleaner_tips_image_save, name);
                }
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_image_chat, name);
            case 3:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_file, name);
            default:
                return "";
        }
    }

    /**
     * Runs on an IO thread and hands progress to SizeScanCallback; nothing subscribes for a value
     * here.
     */
    public void deleteItems(List<Integer> groupIndex) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            cleaner.cleanSelected(groupIndex, new SizeScanCallback(this, emitter));
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    public long getSizeOf(int group) {
        return cleaner.getGroupSize(group);
    }

    public List<JunkFile> getChildren(int group, int selectedPosition) {
        return cleaner.getFiles(group, selectedPosition);
    }

    public void cleanGroup(int group, int selectedPosition) {
        // Zeroed before the Observable starts so ChatCleanCallback counts only this deletion.
        scannedSize = 0L;
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            cleaner.deleteGroup(group, selectedPosition, new ChatCleanCallback(this, emitter));
        }).compose(new SchedulerTransformer()).subscribe((Consumer<Long>) aLong -> {
            resetSignal.postValue(null);
            // Pairs the selected position with the deleted total; postTotalSize then re-reads the
            // cleaner's total after the deletion.
            groupStats.postValue(new ValueHolder<>(selectedPosition, aLong));
            scanCompleted.postValue(null);
            postTotalSize();
        });
    }

    public void setListener(int group, int selectedPosition, JunkFileManager.GroupStatsCallback groupStatsCallback) {
        cleaner.queryGroupStats(group, selectedPosition, groupStatsCallback);
    }

    public void setSelected(int group, int select, boolean selected) {
        cleaner.setFilesSelected(group, select, selected);
    }

}
