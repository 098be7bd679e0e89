package com.aldenex.wifimaster.viewmodel;

import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.cleaner.scan.ScanListener;

import io.reactivex.ObservableEmitter;

class SizeScanCallback implements ScanListener {
    final ChatCleanViewModel viewModel;
    final ObservableEmitter emitter;

    SizeScanCallback(ChatCleanViewModel baseCleanViewModel, ObservableEmitter observableEmitter) {
        this.viewModel = baseCleanViewModel;
        this.emitter = observableEmitter;
    }

    @Override
    public void onFileFound(JunkFile file) {
        this.viewModel.scannedSize = this.viewModel.scannedSize + file.getSize();
        this.viewModel.itemLive.postValue(file);
    }

    @Override
    public void onSize(long totalSize) {
        if (totalSize > 0) {
            this.viewModel.scanSizeData.postValue(totalSize);
            this.viewModel.postTotalSize();
        }
        this.emitter.onComplete();
    }
}
