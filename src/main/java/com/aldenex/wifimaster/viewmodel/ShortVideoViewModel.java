package com.aldenex.wifimaster.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.MediaFile;
import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.JunkCategory;
import com.aldenex.wifimaster.junk.model.JunkGroup;
import com.aldenex.wifimaster.junk.model.JunkFile;
import com.aldenex.wifimaster.junk.model.RubbishEntity;
import com.aldenex.wifimaster.cleaner.event.ShortVideoEvent;
import com.aldenex.wifimaster.scan2.CacheLoader;
import com.aldenex.wifimaster.scan2.JunkLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoViewModel extends ViewModel {
    public final MutableLiveData<List<JunkGroup>> groups = new MutableLiveData();
    public final MutableLiveData<Long> freedSize = new MutableLiveData();
    public final MutableLiveData<JunkFile> removedFile = new MutableLiveData();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public long selectedSize;

    public void scanShortVideos() {
        Observable.create(new ObservableOnSubscribe<List<AppJunkInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<AppJunkInfo>> emitter) throws Exception {
                new CacheLoader().load(new JunkLoader.ScanListener() {
                    @Override
                    public void onCategoryScanned(JunkCategory category) {
                        emitter.onNext(category.getGroups());
                        emitter.onComplete();
                    }

                    @Override
                    public void onGroupScanned(AppJunkInfo group) {
                    }
                });
            }
        }).map(new Function<List<AppJunkInfo>, List<JunkGroup>>() {
            @Override
            public List<JunkGroup> apply(List<AppJunkInfo> groups) throws Exception {
                List<JunkGroup> result = new ArrayList();
                for (AppJunkInfo info : groups) {
                    JunkGroup group = new JunkGroup(info.getLabel(), info.getPackageName());
                    Iterator it = info.getItems().iterator();
                    while (it.hasNext()) {
                        scanDirectory(new File(((RubbishEntity) it.next()).filePath), group);
                    }
                    group.setExpanded(true);
                    result.add(group);
                }
                return result;
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<List<JunkGroup>>() {
            @Override
            public void accept(List<JunkGroup> groups) throws Exception {
                ShortVideoViewModel.this.groups.setValue(groups);
                EventBus.getDefault().post(new ShortVideoEvent("key_main_entry_short_video", ShortVideoViewModel.this.sumSelectedSize(), false));
            }
        });
    }

    private void scanDirectory(File folder, JunkGroup group) {
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            // listFiles() returns null for unreadable directories
            if (files == null) {
                return;
            }
            for (File f : files) {
                scanDirectory(f, group);
            }
        } else if (MediaFile.isVideo(folder.getAbsolutePath())) {
            group.addItem(new JunkFile(folder.getAbsolutePath(), folder.length(), true));
        }
    }

    public void deleteSelected() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                ShortVideoViewModel.this.selectedSize = 0;
                if (ShortVideoViewModel.this.groups.getValue() != null && ShortVideoViewModel.this.groups.getValue().size() > 0) {
                    for (JunkGroup group : ShortVideoViewModel.this.groups.getValue()) {
                        Iterator<JunkFile> iterator = group.getItems().iterator();
                        while (iterator.hasNext()) {
                            JunkFile file = iterator.next();
                            if (file.selected) {
                                if (FileUtils.deleteFile(file.path)) {
                                    ShortVideoViewModel.this.selectedSize = ShortVideoViewModel.this.selectedSize + file.size;
                                    iterator.remove();
                                    // Posted one by one: postValue would pass on only the last file.
                                    MAIN.post(() -> ShortVideoViewModel.this.removedFile.setValue(file));
                                }
                            }
                        }
                    }
                }
                emitter.onNext(Long.valueOf(ShortVideoViewModel.this.selectedSize));
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long totalSize) throws Exception {
                ShortVideoViewModel.this.freedSize.setValue(totalSize);
                EventBus.getDefault().post(new ShortVideoEvent("key_main_entry_short_video", ShortVideoViewModel.this.sumSelectedSize(), true));
            }
        });
    }

    private long sumSelectedSize() {
        long totalSize = 0;
        if (this.groups.getValue() != null && this.groups.getValue().size() > 0) {
            for (JunkGroup group : this.groups.getValue()) {
                totalSize += group.getSelectedSize();
            }
        }
        return totalSize;
    }
}
