/*
 * Adapts the scan listener to an RxJava emitter. Per-group callbacks are ignored, and the finished
 * category's group list is emitted as one item, followed by completion.
 */
package com.aldenex.wifimaster.viewmodel;

import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.JunkCategory;
import com.aldenex.wifimaster.scan2.JunkLoader;

import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * 扫描监听实现类，将分类结果发送给订阅者
 */
class ScanResultBridge implements JunkLoader.ScanListener {

    final FileCleanViewModel controller;
    final ObservableEmitter<Object> emitter;

    ScanResultBridge(FileCleanViewModel controller, ObservableEmitter<Object> emitter) {
        this.controller = controller;
        this.emitter = emitter;
    }

    @Override
    public void onGroupScanned(AppJunkInfo group) {
        // 单个分组的结果不处理
    }

    @Override
    public void onCategoryScanned(JunkCategory category) {
        // A null category emits nothing, neither an item nor completion, so the subscriber
        // receives no signal from this call.
        if(category != null){
            List<AppJunkInfo> list = category.getGroups();
            emitter.onNext(list);
            emitter.onComplete();
        }
    }
}
