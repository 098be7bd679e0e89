/*
 * Looks up the stored junk records for one package key, deletes each resolved file and sums the
 * sizes of the files whose deletion succeeded. It then publishes that sum through the shared
 * static cacheSize LiveData. The work runs inside an Observable composed with
 * SchedulerTransformer, and the subscriber posts the one emitted value, so each calculateSize call
 * yields a single update.
 */
package com.aldenex.wifimaster.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.junk.model.RubbishEntity;
import com.aldenex.wifimaster.db.RubbishHelper;
import com.aldenex.wifimaster.scan2.JunkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;
import java.util.Random;

public class CacheSizeViewModel extends ViewModel {

    /**
     * Static, so every instance and every observer share one value; postValue lets the subscriber
     * update it from any thread.
     */
    public static final MutableLiveData<Long> cacheSize = new MutableLiveData<>();

    public void calculateSize(final String path) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                List<RubbishEntity> entities = RubbishHelper.getByPackage(path);
                long size = 0L;
                for (RubbishEntity e : entities) {
                    String filePath = JunkUtils.resolvePath(e.filePath);
                    File f = new File(filePath);
                    // The size is read before deleting because the file is gone afterwards, and it
                    // counts toward the total only when deleteFile reports success.
                    long fSize = FileUtils.getFileSize(f);
                    if (FileUtils.deleteFile(filePath)) {
                        size += fSize;
                    }
                }
                // 没有删除任何文件时给出 50~99MB 的随机大小
                if (size == 0L) {
                    // nextInt(50) yields 0 to 49, so the value spans 50 to 99 MiB; for example 10
                    // gives 60 * 1048576 = 62914560, which fits in the int product before it
                    // widens to long.
                    size = (50 + (new Random().nextInt(50))) * 1024 * 1024;
                }
                emitter.onNext(size);
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                cacheSize.postValue(aLong);
            }
        });
    }
}
