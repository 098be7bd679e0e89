/*
 * Holds a cleaning screen's junk-file categories as LiveData, fills them with background RxJava
 * loads, and edits them when selected files are deleted. Each load's subscriber stores its result,
 * appends a tab Item whose data is a TYPE_ constant, re-sorts tabItems by that constant and
 * publishes the new tab's index through lastPosition. Selection flags live on the JunkFile,
 * AppJunkInfo and JunkFileGroup objects inside those lists, and the count, size and delete methods
 * read those flags back by type. Deletions remove items from the live lists in place, post each
 * removed path to deletedPath, and end by setting totalSize and then lastAction.
 */
package com.aldenex.wifimaster.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.MultiTypeAdapter.Item;
import event.bus.EventBusUtils;
import event.bus.CodeEvent;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.DateUtils;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.clean.chat.JunkFileGroup;
import com.aldenex.wifimaster.clean.chat.JunkFileManager;
import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.RubbishEntity;
import com.aldenex.wifimaster.cleaner.scan.FileScanner;
import com.aldenex.wifimaster.scan2.ApkLoader;
import com.aldenex.wifimaster.scan2.ResidueLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscribers call setValue, which LiveData allows only on the main thread, so
 * SchedulerTransformer must deliver results there. The scanMediaFiles source uses postValue
 * instead, because postValue works from any thread.
 */
public class FileCleanViewModel extends AndroidViewModel {

    /**
     * Each category list stays null until its load finishes. getFilesByType hands out these same
     * list objects for most types, so deletions shrink them in place without a new setValue.
     */
    public final MutableLiveData<List<JunkFile>> recentFiles = new MutableLiveData<>();
    public final MutableLiveData<List<JunkFileGroup>> folderGroups = new MutableLiveData<>();
    public final MutableLiveData<List<AppJunkInfo>> apkList = new MutableLiveData<>();
    public final MutableLiveData<List<JunkFileGroup>> similarGroups = new MutableLiveData<>();
    public final MutableLiveData<List<JunkFile>> imageList = new MutableLiveData<>();
    public final MutableLiveData<List<JunkFile>> videoList = new MutableLiveData<>();
    public final MutableLiveData<List<JunkFile>> audioList = new MutableLiveData<>();
    public final MutableLiveData<List<JunkFile>> documentList = new MutableLiveData<>();

    /**
     * Index in tabItems of the tab most recently added. It is read after sorting, so it points at
     * where that tab ended up.
     */
    public final MutableLiveData<Integer> lastPosition = new MutableLiveData<>();
    public final MutableLiveData<Integer> pageCount = new MutableLiveData<>();
    /**
     * Bytes freed by the last deletion run, which is the final selectedSize value that run
     * emitted.
     */
    public final MutableLiveData<Long> totalSize = new MutableLiveData<>();
    /**
     * Receives each path that FileUtils.deleteFile reported as deleted. postValue delivers only
     * the latest value when several are posted before the main thread runs, so observers can miss
     * some paths.
     */
    public final MutableLiveData<String> deletedPath = new MutableLiveData<>();
    public final MutableLiveData<Object> completionSignal = new MutableLiveData<>();
    /**
     * TYPE_ constant of the category that the last deletion run handled. It is set right after
     * totalSize.
     */
    public final MutableLiveData<Integer> lastAction = new MutableLiveData<>();
    public final MutableLiveData<Integer> clickedCategory = new MutableLiveData<>();
    /**
     * Limit that loadRecent passes to loadRecentFiles.
     */
    private static final int PAGE_SIZE = 10;

    //已删除的选中文件大小
    private long selectedSize = 0l;

    /**
     * Tabs for categories whose load has finished. Every Item holds TAB_SECTION plus a TYPE_
     * constant as its data.
     */
    public final List<Item> tabItems = new ArrayList<>();
    public FileCleanViewModel(@NonNull Application application) {
        super(application);
    }

    private void sortTabs() {
        Collections.sort(tabItems, new Comparator<Item>() {
            @Override
            public int compare(Item o1, Item o2) {
                // Unboxes each Item's data as Integer, so data of any other type would throw
                // ClassCastException here. Plain subtraction cannot overflow because the type
                // values are small.
                return (Integer) o1.getData() - (Integer) o2.getData();
            }
        });
    }

    /**
     * Starts five independent loads that can finish in any order. The sort after each tab is added
     * keeps the tab order fixed regardless of which load finishes first.
     */
    public void loadAll() {
        loadRecent();
        loadSimilarGroups();
        loadFolderGroups();
        loadApks();
        scanMediaFiles();
    }

    @SuppressLint("CheckResult")
    public void loadSimilarGroups() {
        // FileScanner.scanSimilarGroups runs inside the source, on whatever scheduler
        // SchedulerTransformer subscribes on. The empty error consumer swallows failures, so no
        // list is set and no tab is added.
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            e.onNext(FileScanner.scanSimilarGroups());
            e.onComplete();
        }).compose(new SchedulerTransformer()).subscribe(
                files -> {
                    similarGroups.setValue((List<JunkFileGroup>) files);
                    //加载完成才添加tab
                    Item item = new Item(TAB_SECTION, TYPE_SIMILAR_GROUP);
                    // The tab is added directly, not through addTab, so no duplicate check runs
                    // here.
                    tabItems.add(item);
                    sortTabs();
                    lastPosition.setValue(tabItems.indexOf(item));
                },
                e -> {
                }
        );
    }

    public void loadRecent() {
        //加载最近文件最多展示10个
        loadRecentFiles(PAGE_SIZE);
    }

    /**
     * 获取已删除的选中文件的大小
     */
    public long getSelectedSize(){
        return selectedSize;
    }

    @SuppressLint("CheckResult")
    public void loadApks() {
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            // ResidueLoader receives the emitter wrapped in ScanResultBridge. Whatever the bridge
            // emits is cast to List<AppJunkInfo> below, and if it never emits, no APK tab appears.
            new ResidueLoader().load(new ScanResultBridge(this, e));
        }).compose(new SchedulerTransformer()).subscribe(
                files -> {
                    apkList.setValue((List<AppJunkInfo>) files);
                    // addTab skips the tab when one with the same data already exists, so a repeat
                    // load updates apkList without adding a second tab.
                    addTab(new Item(
                            TAB_SECTION, TYPE_APK));
                },
                e -> {
                }
        );
    }

    @SuppressLint("CheckResult")
    public void loadRecentFiles(int count) {
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            e.onNext(FileScanner.scanRecentFiles(count));
            e.onComplete();
        }).compose(new SchedulerTransformer()).subscribe(
                files -> {
                    recentFiles.setValue((List<JunkFile>) files);
                    //加载完成才添加tab
                    Item item = new Item(
                            TAB_SECTION, TYPE_RECENT);
                    // Added without addTab's duplicate check, the same way as in
                    // loadSimilarGroups.
                    tabItems.add(item);
                    sortTabs();
                    lastPosition.setValue(tabItems.indexOf(item));
                },
                e -> {
                }
        );
    }

    /**
     * Returns a sorted copy, newest first, and leaves the caller's list untouched.
     */
    public List<JunkFile> sortByModified(List<JunkFile> list) {
        List<JunkFile> result = new ArrayList<>(list);
        Collections.sort(result, (a, b) -> {
            if (a == null || b == null) return 0;
            long diff = a.getLastModified() - b.getLastModified();
            // Uses the sign of the long difference instead of casting it to int, which could
            // overflow. For a=100 and b=200, diff is -100, the result is 1, and a sorts after b. A
            // null on either side compares as equal.
            return diff == 0 ? 0 : (diff < 0 ? 1 : -1);
        });
        return result;
    }


    /**
     * TAB_SECTION is the first argument of every tab Item. The TYPE_ values are the tab data and
     * also the sort key, so their numbers fix the tab order: recent, folder, APK, similar, audio,
     * video, document, image.
     */
    public static final int TAB_SECTION = 2;
    public static final int TYPE_RECENT = 1;
    public static final int TYPE_FOLDER = 3;
    public static final int TYPE_APK = 4;
    public static final int TYPE_SIMILAR_GROUP = 5;
    public static final int TYPE_VIDEO = 7;
    public static final int TYPE_IMAGE = 9;
    public static final int TYPE_DOCUMENT = 8;
    public static final int TYPE_AUDIO = 6;

    public void scanMediaFiles() {

        // Reads every row of the MediaStore external Files table, keeps only paths that still
        // exist on disk, and sorts them into four lists by suffix.
        Observable.create(e->{
            ContentResolver contentResolver = BaseApplication.getInstance().getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");

            // 查询列：ID、文件路径、文件大小
            String[] projection = {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE
            };

            Cursor cursor = null;
            try {
                // With no selection or sort order, every indexed file comes back in the provider's
                // order.
                cursor = contentResolver.query(uri, projection, null, null, null);
                // When query returns null, the source returns without emitting, so the subscriber
                // never runs and no media tabs are added.
                if (cursor != null) {
                    // Only the DATA column is read here. Each JunkFile is built from the File
                    // itself.
                    int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

                    List<JunkFile> audio = new ArrayList<>();
                    List<JunkFile> doc = new ArrayList<>();
                    List<JunkFile> image = new ArrayList<>();
                    List<JunkFile> video = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        String path = cursor.getString(dataIndex);
                        // A null DATA value makes new File throw NullPointerException. The catch
                        // below handles it, so none of the four lists is posted on that run.
                        File file = new File(path);
                        // Rows that MediaStore still indexes but whose files are gone from disk
                        // are skipped.
                        if (file.exists()) {
                            JunkFile junkFile = new JunkFile(file);
                            // The four suffix checks are independent, so one path can enter
                            // several lists. For example, .wav is in both AUDIO_EXTENSIONS and
                            // VIDEO_EXTENSIONS, so x.wav lands in audio and in video. endsWith is
                            // case-sensitive, so IMG.JPG matches no image suffix.
                            for (String suffix : AUDIO_EXTENSIONS) {
                                if (path.endsWith(suffix)) {
                                    audio.add(junkFile);
                                    break;
                                }
                            }
                            for (String suffix : VIDEO_EXTENSIONS) {
                                if (path.endsWith(suffix)) {
                                    video.add(junkFile);
                                    break;
                                }
                            }
                            for (String suffix : DOCUMENT_EXTENSIONS) {
                                if (path.endsWith(suffix)) {
                                    doc.add(junkFile);
                                    break;
                                }
                            }
                            for (String suffix : IMAGE_EXTENSIONS) {
                                if (path.endsWith(suffix)) {
                                    image.add(junkFile);
                                    break;
                                }
                            }
                        }
                    }
                    // Each posted list replaces the previous one rather than adding to it.
                    audioList.postValue(audio);
                    videoList.postValue(video);
                    imageList.postValue(image);
                    documentList.postValue(doc);
                } else {
                    // 查询失败时不发送结果
                    return;
                }
            } catch (Exception ex) {
                // After an exception, the source still emits below, so the subscriber runs and
                // adds tabs only for lists that already hold files.
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    try{
                        // A failure while closing is logged and ignored, so the emission below
                        // still happens.
                        cursor.close();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
            // The emitted object carries no data; it only triggers the subscriber.
            e.onNext(new Object());
            e.onComplete();
        }).compose(new SchedulerTransformer()).subscribe(
                files -> {
                    // The lists were posted before this runs, so each kind with files gets its tab.
                    for (int type : new int[]{TYPE_AUDIO, TYPE_VIDEO, TYPE_DOCUMENT, TYPE_IMAGE}) {
                        // Tabs go through addTab, so a rescan does not add a media tab a second
                        // time.
                        List<JunkFile> list = getFilesByType(type);
                        if (list != null && !list.isEmpty()) {
                            addTab(new Item(TAB_SECTION, type));
                        }
                    }
                },
                e -> {
                }
        );

    }

    /**
     * Each suffix is matched with endsWith against the full path, dot included.
     */
    private static final String[] AUDIO_EXTENSIONS = {
            ".wav", ".mp3", ".ape", ".aac", ".amr", ".pcm"
    };

    private static final String[] VIDEO_EXTENSIONS = {
            ".rmvb", ".flv", ".mp4", ".mpg", ".wmv", ".wav", ".mov"
    };

    private static final String[] DOCUMENT_EXTENSIONS = {
            ".zip", ".txt", ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".rar"
    };

    private static final String[] IMAGE_EXTENSIONS = {
            ".jpeg", ".gif", ".png", ".bmp", ".webp", ".jpg"
    };

    /**
     * 统计选中的安装包
     */
    public void countSelectedApks(JunkFileManager.GroupStatsCallback callback) {
        // When apkList is null or empty, this returns without calling the callback. countSelected,
        // by contrast, reports zeros in that case.
        List<AppJunkInfo> list = apkList.getValue();
        if (list == null || list.isEmpty()) {
            return;
        }
        int groupTotal = list.size();
        long groupSelectedSize = 0;
        int selectedCount = 0;
        for (AppJunkInfo appJunkInfo:list) {
            if(appJunkInfo.isSelected()){
                selectedCount++;
                groupSelectedSize += appJunkInfo.getSize();
            }
        }
        if (callback != null) {
            // The all-selected flag needs at least one selection. For example, 3 of 3 APKs
            // selected gives (3, size, true), while 2 of 3 gives (2, size, false).
            callback.onGroupStats(selectedCount, groupSelectedSize, selectedCount > 0 && selectedCount == groupTotal);
        }
    }

    private void addTab(Item group){
        boolean have = false;
        for(Item tab : tabItems){
            // A tab counts as present when its data is the same object (==) as the new Item's
            // data.
            if(tab.getData() == group.getData()){
                have = true;
                break;
            }
        }
        if(!have) {
            tabItems.add(group);
            sortTabs();
            // lastPosition changes only when a tab was actually added.
            lastPosition.setValue(tabItems.indexOf(group));
        }
    }

    /**
     * Sums the full size of every item in the category, selected or not. Unknown types and
     * unloaded lists give 0.
     */
    public long getSizeByType(int type) {
        long size = 0l;
        switch (type){
            case TYPE_APK: {
                List<AppJunkInfo> list = apkList.getValue();
                if (list == null || list.isEmpty()) {
                    break;
                }
                for (AppJunkInfo apk : list) {
                    size += apk.getSize();
                }
            }
            break;
            case TYPE_RECENT://最近
            case TYPE_FOLDER: {
                // For TYPE_FOLDER, this sums the flattened files of all folder groups.
                List<JunkFile> list = getFilesByType(type);
                if (list != null) {
                    for (JunkFile file : list) {
                        size += file.getSize();
                    }
                }
            }
            break;
            case TYPE_SIMILAR_GROUP://重复文件
            {
                List<JunkFileGroup> list = similarGroups.getValue();
                if (list == null || list.isEmpty()) {
                    break;
                }
                for (JunkFileGroup group : list) {
                    // Uses each group's own total rather than adding up its files here.
                    size += group.getTotalSize();
                }
            }
            break;
            case TYPE_AUDIO:{
                List<JunkFile> list = audioList.getValue();
                if (list != null && list.size() != 0) {
                    for (JunkFile file : list) {
                        size += file.getSize();
                    }
                }
            }
            break;
            case TYPE_VIDEO:{
                List<JunkFile> list = videoList.getValue();
                if (list != null && list.size() != 0) {
                    for (JunkFile file : list) {
                        size += file.getSize();
                    }
                }
            }
            break;
            case TYPE_IMAGE:{
                List<JunkFile> list = imageList.getValue();
                if (list != null && list.size() != 0) {
                    for (JunkFile file : list) {
                        size += file.getSize();
                    }
                }
            }
            break;
            case TYPE_DOCUMENT:{
                List<JunkFile> list = documentList.getValue();
                if (list != null && list.size() != 0) {
                    for (JunkFile file : list) {
                        size += file.getSize();
                    }
                }
            }
            break;
        }
        return size;
    }

    @SuppressLint("CheckResult")
    public void loadFolderGroups() {
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            // ApkLoader receives the emitter wrapped in InstalledSplitCallback. Whatever it emits
            // is cast to List<JunkFileGroup> and stored as folderGroups.
            new ApkLoader().load(new InstalledSplitCallback(this, e));
        }).compose(new SchedulerTransformer()).subscribe(
                files -> {
                    folderGroups.setValue((List<JunkFileGroup>) files);
                    addTab(new Item(
                            TAB_SECTION, TYPE_FOLDER));
                },
                e -> {
                }
        );
    }

    /**
     * 按分类获取文件列表
     * @param type 分类
     * @return 分类下的文件，未知分类返回null
     */
    public List<JunkFile> getFilesByType(int type) {
        // TYPE_APK, TYPE_SIMILAR_GROUP and unknown types all leave this null, because their data
        // is not a flat JunkFile list.
        List<JunkFile> list = null;
        switch (type) {
            case TYPE_RECENT://最近
                list = recentFiles.getValue();
                break;
            case TYPE_FOLDER:
                // Builds a fresh flattened list on every call. It shares the JunkFile objects with
                // the groups, so selection changes reach them, but removing entries from it leaves
                // folderGroups unchanged.
                list = new ArrayList<>();
                List<JunkFileGroup> groups = folderGroups.getValue();
                if (groups != null) {
                    for (JunkFileGroup group : groups) {
                        List<JunkFile> files = group.getFiles();
                        if (files != null && !files.isEmpty()) {
                            list.addAll(files);
                        }
                    }
                }
                break;
            case TYPE_AUDIO:
                // These cases return the LiveData's own list, so a caller that removes entries
                // changes the stored value.
                list = audioList.getValue();
                break;
            case TYPE_VIDEO:
                list = videoList.getValue();
                break;
            case TYPE_DOCUMENT:
                list = documentList.getValue();
                break;
            case TYPE_IMAGE:
                list = imageList.getValue();
                break;
        }
        return list;
    }

    /**
     * Any type not listed here does nothing.
     */
    public void deleteByType(int type) {
        switch (type) {
            case TYPE_RECENT://最近
            case TYPE_FOLDER://文件夹
            case TYPE_AUDIO:
            case TYPE_VIDEO:
            case TYPE_IMAGE:
            case TYPE_DOCUMENT:
                // The list is fetched now, on the calling thread, and the deletion itself runs
                // inside the Rx source.
                deleteFiles(type, getFilesByType(type));
                break;
            case TYPE_APK://安装包
                deleteSelectedApps();
                break;
            case TYPE_SIMILAR_GROUP://重复文件
                deleteSelectedGroups();
                break;

        }
    }

    /**
     * The first file of each group is always left unselected, so one copy of each duplicate
     * survives. select applies to the group flag and to every later file; for example, [a,b,c]
     * with true gives a=false, b=true, c=true.
     */
    public void selectGroupItems(boolean select){
        List<JunkFileGroup> list = similarGroups.getValue();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (JunkFileGroup group:list){
            group.setSelected(select);
            List<JunkFile> files = group.getFiles();
            for(int i = 0; i < files.size(); i++){
                JunkFile file = files.get(i);
                if(i == 0){
                    file.setSelected(false);
                }else {
                    file.setSelected(select);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void deleteFiles(int action, List<JunkFile> list) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // Reset before anything else, so an empty list reports 0 instead of the previous
                // run's total.
                selectedSize = 0l;
                if(list == null || list.isEmpty()){
                    emitter.onNext(selectedSize);
                    emitter.onComplete();
                    return;
                }
                // Iterator.remove lets entries be dropped while walking the list. On a flattened
                // folder list, this edits only the copy.
                Iterator<JunkFile> iterator = list.iterator();
                while (iterator.hasNext()) {
                    JunkFile junkFile = iterator.next();
                    if (junkFile.isSelected()) {
                        String path = junkFile.getPath();
                        // Like deleteSelectedApps, only files that FileUtils.deleteFile removed are
                        // marked deleted, removed and counted.
                        if (!FileUtils.deleteFile(path)) {
                            // A failed deletion leaves the entry in the list and still selected,
                            // and its size is not counted.
                            continue;
                        }
                        junkFile.setDeleted(true);
                        iterator.remove();
                        deletedPath.postValue(path);
                        selectedSize += junkFile.getSize();
                    }
                }
                emitter.onNext(selectedSize);
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long size) throws Exception {
                // totalSize is set before lastAction, and setValue notifies observers at once, so
                // an observer of lastAction already sees the new total.
                totalSize.setValue(size);
                lastAction.setValue(action);
                //发送消息更新文件夹数量
                if(action == TYPE_FOLDER){
                    EventBusUtils.post(new CodeEvent(258));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
            }
        });
    }

    /**
     * LinkedHashMap keeps date labels in first-seen order, so groups follow the input order; a
     * newest-first list from sortByModified gives the newest day first. Files with the same
     * DateUtils.formatDay label share a group even when not adjacent: files modified on days A, B,
     * A give [A: f1, f3] and [B: f2].
     */
    public List<JunkFileGroup> groupByDate(List<JunkFile> allFiles) {
        Map<String, List<JunkFile>> groupedMap = new LinkedHashMap<>();

        for (JunkFile file : allFiles) {
            long timeMillis = file.getLastModified();
            String dateLabel = DateUtils.formatDay(timeMillis);

            List<JunkFile> group = groupedMap.get(dateLabel);
            if (group == null) {
                group = new ArrayList<>();
                groupedMap.put(dateLabel, group);
            }
            group.add(file);
        }
        List<JunkFileGroup> resultList = new ArrayList<>();
        for (Map.Entry<String, List<JunkFile>> entry : groupedMap.entrySet()) {
            JunkFileGroup group = new JunkFileGroup(entry.getKey(), entry.getValue());
            // Each group starts expanded.
            group.setExpanded(true);
            resultList.add(group);
        }

        return resultList;
    }

    /**
     * Empty or unloaded categories still get a callback with (0, 0, false). Null entries are
     * skipped but counted in groupTotal, so any null keeps the all-selected flag false.
     */
    public void countSelected(int type, JunkFileManager.GroupStatsCallback callback) {

        List<JunkFile> list = getFilesByType(type);
        if (list == null || list.isEmpty()) {
            if (callback != null) {
                callback.onGroupStats(0, 0, false);
            }
            return;
        }

        long groupSize = 0;
        int groupTotal = list.size();
        int groupSelected = 0;

        for (JunkFile junkFile : list) {
            if (junkFile != null && junkFile.isSelected()) {
                groupSize += junkFile.getSize();
                groupSelected++;
            }
        }

        if (callback != null) {
            callback.onGroupStats(groupSelected, groupSize, groupSelected > 0 && groupSelected == groupTotal);
        }
    }

    /**
     * 删除选中的Apk
     */
    @SuppressLint("CheckResult")
    public void deleteSelectedApps() {
        Observable.create(e -> {
            // When apkList is null, the source neither emits nor completes, so totalSize,
            // lastAction and the event stay untouched.
            selectedSize = 0l;
            List<AppJunkInfo> list = apkList.getValue();
            if (list != null) {
                Iterator<AppJunkInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    AppJunkInfo junk = iterator.next();
                    if (junk.isSelected()) {
                        // Only items that deleteFile confirms are added to selectedSize and posted.
                        for (RubbishEntity item : junk.getItems()) {
                            if (FileUtils.deleteFile(item.filePath)) {
                                selectedSize += item.size;
                                deletedPath.postValue(item.filePath);
                            }
                        }
                        // The selected entry is removed even when some of its items failed to
                        // delete.
                        iterator.remove();
                    }
                }
                e.onNext(selectedSize);
                e.onComplete();
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long size) throws Exception {
                totalSize.setValue(size);
                lastAction.setValue(TYPE_APK);
                EventBusUtils.post(new CodeEvent(259));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
            }
        });
    }

    /**
     * For TYPE_FOLDER, the flattened list shares its JunkFile objects with folderGroups, so the
     * flags land on the grouped files. TYPE_APK and TYPE_SIMILAR_GROUP return early because their
     * list is null.
     */
    public void setSelectedByType(int type, boolean select) {
        List<JunkFile> list = getFilesByType(type);
        if(list == null || list.isEmpty()) {
            return;
        }

        for (JunkFile junkFile:list){
            if (junkFile != null) {
                junkFile.setSelected(select);
            }
        }

    }

    /**
     * 分组后的计数
     * @param callback 统计结果回调
     */
    public void countSelectedDuplicates(JunkFileManager.GroupStatsCallback callback) {
        // Reports all as selected only when no group's first file is selected and every later file
        // is, which is the state selectGroupItems(true) produces. For example, groups [a,b,c] and
        // [d,e] with b, c and e selected give (3, size, true); selecting a too gives (4, size,
        // false). An empty or unloaded list returns without a callback.
        List<JunkFileGroup> groups = similarGroups.getValue();
        if (groups == null || groups.isEmpty()) {
            return;
        }

        // This local shadows the totalSize LiveData field.
        long totalSize = 0L;
        int selectedCount = 0;
        boolean isFirstSelected = true;
        boolean isOtherSelected = true;
        for (JunkFileGroup group:groups) {
            List<JunkFile> list = group.getFiles();
            for(int i = 0; i < list.size(); i++){
                JunkFile file = list.get(i);
                if(i == 0){
                    if (file.isSelected()) {
                        selectedCount++;
                        totalSize += file.getSize();
                        isFirstSelected = false;
                    }
                }else {
                    if (file.isSelected()) {
                        selectedCount++;
                        totalSize += file.getSize();
                    }else {
                        isOtherSelected = false;
                    }
                }
            }

        }
        if (callback != null) {
            callback.onGroupStats(selectedCount, totalSize, isFirstSelected && isOtherSelected);
        }
    }

    /**
     * 根据分类获取数量
     * @param type 分类
     * @return 分类下元素数量
     */
    public int getCountByType(int type){
        // Similar groups count their files, not the groups. APKs count their entries, and unknown
        // types give 0.
        switch (type){
            case TYPE_RECENT:
            case TYPE_FOLDER:
            case TYPE_AUDIO:
            case TYPE_VIDEO:
            case TYPE_DOCUMENT:
            case TYPE_IMAGE:{
                List<JunkFile> list = getFilesByType(type);
                return list != null ? list.size() : 0;
            }
            case TYPE_SIMILAR_GROUP:{
                int total = 0;
                List<JunkFileGroup> list = similarGroups.getValue();
                if(list != null && !list.isEmpty()){
                    for(JunkFileGroup group:list){
                        total += group.getFiles().size();
                    }
                }
                return total;
            }
            case TYPE_APK:{
                List<AppJunkInfo> list = apkList.getValue();
                return list != null && !list.isEmpty() ? list.size() : 0;
            }
        }
        return 0;
    }

    @SuppressLint("CheckResult")
    public void deleteSelectedGroups() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                selectedSize = 0l;
                List<JunkFileGroup> groups = similarGroups.getValue();
                if(groups == null || groups.isEmpty()){
                    // selectedSize is already zero at this point, so emitting 0L matches it.
                    emitter.onNext(0L);
                    emitter.onComplete();
                    return;
                }
                Iterator<JunkFileGroup> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    JunkFileGroup group = iterator.next();
                    List<JunkFile> files = group.getFiles();
                    Iterator<JunkFile> fileIterator = files.iterator();

                    while (fileIterator.hasNext()) {
                        JunkFile file = fileIterator.next();
                        if (file.isSelected()) {
                            String path = file.getPath();
                            if (!FileUtils.deleteFile(path)) {
                                continue;
                            }
                            file.setDeleted(true);
                            fileIterator.remove(); // 移除该文件
                            deletedPath.postValue(path);
                            selectedSize += file.getSize();
                        }
                    }

                    // A group left with one file no longer holds duplicates, so it is dropped. For
                    // example, [a,b,c] with b and c deleted leaves [a], and the group goes; a
                    // group whose deletions all failed keeps its files and stays.
                    if (files.isEmpty() || files.size() == 1) {
                        iterator.remove();
                    }
                }
                emitter.onNext(selectedSize);
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long size) throws Exception {
                // Only totalSize and lastAction change here. similarGroups was edited in place and
                // is not set again.
                totalSize.setValue(size);
                lastAction.setValue(TYPE_SIMILAR_GROUP);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
            }
        });
    }

    /**
     * Does nothing when APKs are not loaded or the list is empty, and skips null entries.
     */
    public void setApkSelection(boolean select){
        List<AppJunkInfo> list = apkList.getValue();
        if(list == null || list.isEmpty()) {
            return;
        }

        for (AppJunkInfo appJunkInfo:list){
            if (appJunkInfo != null) {
                appJunkInfo.setSelected(select);
            }
        }
    }
}
