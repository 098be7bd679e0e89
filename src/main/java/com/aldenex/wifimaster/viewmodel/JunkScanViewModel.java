/*
 * Runs four junk loaders in parallel on AsyncTask's thread pool, streams each scanned group to
 * scanResult while growing a shared totalSize, and, once all four report their category through a
 * CountDownLatch, publishes the non-empty categories in a fixed order. categoryList is the shared
 * state, guarded by synchronizing on the list itself. cleanSelected later deletes the files of
 * selected groups from a snapshot, removes those groups and lowers the total. The two refresh
 * methods reload one category, swap it into the list by name and recompute the total from the
 * list.
 */
package com.aldenex.wifimaster.viewmodel;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import event.bus.CodeEvent;
import event.bus.EventBusUtils;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.FileSizeUtils;
import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.JunkCategory;
import com.aldenex.wifimaster.junk.model.RubbishEntity;
import com.aldenex.wifimaster.scan2.AdJunkLoader;
import com.aldenex.wifimaster.scan2.ApkLoader;
import com.aldenex.wifimaster.scan2.AppCacheLoader;
import com.aldenex.wifimaster.scan2.JunkLoader;
import com.aldenex.wifimaster.scan2.ResidueLoader;
import com.aldenex.wifimaster.db.RubbishHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class JunkScanViewModel extends ViewModel {

    /**
     * Must equal the number of scans scanAll starts, since each counts the latch down once when
     * its category arrives; otherwise the waiting task blocks or runs early.
     */
    private static final int SCAN_TASK_COUNT = 4;

    private List<JunkCategory> categoryList = new ArrayList<>();
    /**
     * Written from loader callbacks on pool threads and read by the waiting task after
     * latch.await, which orders those writes before the read.
     */
    private JunkCategory cacheCategory, residueCategory, appCategory, apkCategory;
    public long cleanedSize = 0L;
    /**
     * volatile so getTotalSize sees the latest value from any thread.
     */
    private volatile long totalSize;
    /**
     * Shared pool; the four scans and the waiting task each occupy a thread.
     */
    private Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    public final MutableLiveData<List<JunkCategory>> categories = new MutableLiveData<>();
    public final MutableLiveData<String> sizeText = new MutableLiveData<>();
    public final MutableLiveData<AppJunkInfo> scanResult = new MutableLiveData<>();

    /**
     * Reloads through ResidueLoader and stores the result in apkCategory, the same pairing scanApk
     * uses; group callbacks are empty, so scanResult gets nothing here.
     */
    public void refreshCategory() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ResidueLoader residueLoader = new ResidueLoader();
                residueLoader.load(new JunkLoader.ScanListener() {
                    @Override
                    public void onGroupScanned(AppJunkInfo group) {

                    }

                    @Override
                    public void onCategoryScanned(JunkCategory category) {
                        category.setSelected(true);
                        apkCategory = category;
                        synchronized (categoryList) {
                            int index = -1;
                            for (int i = 0; i < categoryList.size(); i++) {
                                // Matches by name suffix; a category that scanAll left out as
                                // empty has no entry and is not added, although apkCategory still
                                // changes.
                                if (categoryList.get(i).getName().endsWith(category.getName())) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index >= 0) {
                                categoryList.set(index, category);
                            }
                        }
                        // Recomputes totalSize from the whole list, so the replaced category's new
                        // size shows in the text.
                        updateTotalSize();
                    }
                });
            }
        });
    }

    public void scanAll() {
        synchronized (categoryList) {
            // Cleared before the latch is made so the waiting task fills an empty list; totalSize
            // is zeroed and the per-group callbacks rebuild it.
            categoryList.clear();
        }
        totalSize = 0L;
        final CountDownLatch latch = new CountDownLatch(SCAN_TASK_COUNT);
        scanCache(latch);
        scanResidue(latch);
        scanApps(latch);
        scanApk(latch);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Holds a pool thread until all four onCategoryScanned calls have counted
                    // down; on interrupt it logs and goes on to read the fields.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (categoryList) {
                    // The adding order fixes the display order: cache, residue, apk, app; a
                    // category whose total is 0 is left out.
                    if (cacheCategory.getTotalSize() > 0L) {
                        categoryList.add(cacheCategory);
                    }
                    if (residueCategory.getTotalSize() > 0L) {
                        categoryList.add(residueCategory);
                    }
                    if (apkCategory.getTotalSize() > 0L) {
                        categoryList.add(apkCategory);
                    }
                    if (appCategory.getTotalSize() > 0L) {
                        categoryList.add(appCategory);
                    }
                    // Posts the list object itself, so later edits by refresh and clean reach the
                    // same instance observers hold.
                    categories.postValue(categoryList);
                }
            }
        });
    }

    private void scanCache(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AdJunkLoader junkLoader = new AdJunkLoader();
                junkLoader.load(new JunkLoader.ScanListener() {
                    @Override
                    public void onGroupScanned(AppJunkInfo group) {
                        scanResult.postValue(group);
                        // Each group adds its size under the instance lock and then posts the
                        // formatted total.
                        addToTotalSize(group.getSize());
                        postSizeText();
                    }

                    @Override
                    public void onCategoryScanned(JunkCategory category) {
                        category.setSelected(true);
                        cacheCategory = category;
                        latch.countDown();
                    }
                });
            }
        });
    }

    private void scanResidue(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppCacheLoader residueLoader = new AppCacheLoader();
                residueLoader.load(new JunkLoader.ScanListener() {
                    @Override
                    public void onGroupScanned(AppJunkInfo group) {
                        scanResult.postValue(group);
                        addToTotalSize(group.getSize());
                        postSizeText();
                    }

                    @Override
                    public void onCategoryScanned(JunkCategory category) {
                        category.setSelected(true);
                        residueCategory = category;
                        latch.countDown();
                    }
                });
            }
        });
    }

    private void scanApps(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ApkLoader junkLoader = new ApkLoader();
                junkLoader.load(new JunkLoader.ScanListener() {
                    @Override
                    public void onGroupScanned(AppJunkInfo group) {
                        scanResult.postValue(group);
                        addToTotalSize(group.getSize());
                        // Unlike the other scans, app groups are marked selected one by one as
                        // they arrive.
                        group.setSelected(true);
                        postSizeText();
                    }

                    @Override
                    public void onCategoryScanned(JunkCategory category) {
                        // Stored TYPE_APK rows are cleared first. encryptAndSave stores the copies
                        // below as TYPE_VIDEO, so copies from earlier scans stay in the table.
                        RubbishHelper.deleteApkRecords();
                        List<RubbishEntity> rubbishItems = new ArrayList<>();
                        List<RubbishEntity> allItems = category.getAllItems();
                        for (RubbishEntity i : allItems) {
                            rubbishItems.add(i.copy());
                        }
                        RubbishHelper.encryptAndSave(rubbishItems);
                        category.setSelected(true);
                        appCategory = category;
                        // Counts down only after the database write, so the waiting task in
                        // scanAll runs after the records are stored.
                        latch.countDown();
                    }
                });
            }
        });
    }

    private void scanApk(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ResidueLoader residueLoader = new ResidueLoader();
                residueLoader.load(new JunkLoader.ScanListener() {
                    @Override
                    public void onGroupScanned(AppJunkInfo group) {
                        scanResult.postValue(group);
                        addToTotalSize(group.getSize());
                        postSizeText();
                    }

                    @Override
                    public void onCategoryScanned(JunkCategory category) {
                        category.setSelected(true);
                        apkCategory = category;
                        latch.countDown();
                    }
                });
            }
        });
    }

    /**
     * Same flow as refreshCategory, but with ApkLoader, and it replaces appCategory.
     */
    public void refreshAppCategory() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ApkLoader residueLoader = new ApkLoader();
                residueLoader.load(new JunkLoader.ScanListener() {
                    @Override
                    public void onGroupScanned(AppJunkInfo group) {

                    }

                    @Override
                    public void onCategoryScanned(JunkCategory category) {
                        category.setSelected(true);
                        appCategory = category;
                        synchronized (categoryList) {
                            int index = -1;
                            for (int i = 0; i < categoryList.size(); i++) {
                                if (categoryList.get(i).getName().endsWith(category.getName())) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index >= 0) {
                                categoryList.set(index, category);
                            }
                        }
                        updateTotalSize();
                    }
                });
            }
        });
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * The lock makes the read-add-write atomic; volatile alone would let two scan callbacks
     * overwrite each other's addition.
     */
    private synchronized void addToTotalSize(long delta) {
        totalSize += delta;
    }

    /**
     * Locked with addToTotalSize, so among scans reporting at once the last text posted holds the
     * last total.
     */
    private synchronized void postSizeText() {
        String text = FileSizeUtils.formatSize(totalSize);
        sizeText.postValue(text);
    }

    /**
     * Sums the list under its lock and then overwrites totalSize, replacing the running total
     * built by the scan callbacks.
     */
    private void updateTotalSize() {
        long total = 0L;
        synchronized (categoryList) {
            for (JunkCategory category : categoryList) {
                total += category.getTotalSize();
            }
        }
        totalSize = total;
        postSizeText();
    }

    /**
     * Stops a second cleanSelected while one runs; set before the work and cleared in the consumer
     * once categories holds the result.
     */
    private volatile boolean cleaning = false;

    public void cleanSelected(final boolean forceClean) {
        if (cleaning) {
            return;
        }
        // cleanedSize grows only by entities whose deleteFile succeeded.
        cleanedSize = 0L;
        cleaning = true;
        Observable.create(new ObservableOnSubscribe<List<JunkCategory>>() {
            @Override
            public void subscribe(ObservableEmitter<List<JunkCategory>> emitter) throws Exception {
                boolean shouldAddEntertainmentClear = false;
                boolean shouldAddSystemClear = false;
                List<JunkCategory> snapshot;
                synchronized (categoryList) {
                    // The snapshot protects only the outer iteration; groups are removed from each
                    // category's own group list, so the categories themselves change.
                    snapshot = new ArrayList<>(categoryList);
                }
                for (JunkCategory category : snapshot) {
                    Iterator<AppJunkInfo> iterator = category.getGroups().iterator();
                    while (iterator.hasNext()) {
                        AppJunkInfo group = iterator.next();
                        // forceClean deletes every group whatever its selection.
                        if (group.isSelected() || forceClean) {
                            for (RubbishEntity rubbishEntity : group.getItems()) {
                                if (FileUtils.deleteFile(rubbishEntity.filePath)) {
                                    cleanedSize += rubbishEntity.size;
                                    if (rubbishEntity.groupType == "TYPE_APK") {
                                        shouldAddSystemClear = true;
                                    } else {
                                        if (rubbishEntity.groupType == "TYPE_RESIDUE") {
                                            shouldAddEntertainmentClear = true;
                                        }
                                    }
                                }
                            }
                            // The group is removed even when some of its files failed to delete,
                            // and its full size leaves totalSize.
                            iterator.remove();
                            totalSize -= group.getSize();
                            postSizeText();
                            // Posting the removed group lets observers drop it from the displayed
                            // results.
                            scanResult.postValue(group);
                        }
                    }
                }

                // Each flag sends its event at most once per clean, after every deletion is done.
                if (shouldAddSystemClear) {
                    EventBusUtils.post(new CodeEvent(256));
                }
                if (shouldAddEntertainmentClear) {
                    EventBusUtils.post(new CodeEvent(257));
                }
                // Emits the live categoryList, not the snapshot.
                emitter.onNext(categoryList);
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<List<JunkCategory>>() {
            @Override
            public void accept(List<JunkCategory> categories1) throws Exception {
                // setValue requires the main thread, so this relies on SchedulerTransformer
                // delivering here.
                JunkScanViewModel.this.categories.setValue(categories1);
                cleaning = false;
            }
        });
    }

    /**
     * toClean true sums each category's total size; false sums only the selected size.
     */
    public long getSize(boolean toClean) {
        long total = 0L;
        for (JunkCategory category : categoryList) {
            total += toClean ? category.getTotalSize() : category.getSelectedSize();
        }
        return total;
    }
}
