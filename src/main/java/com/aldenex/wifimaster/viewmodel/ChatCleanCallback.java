/*
 * Feeds a group deletion back into ChatCleanViewModel: each deleted file adds its size to the
 * owner's scannedSize and goes to fileLive, and the final deleted total is emitted once to end the
 * Observable created in cleanGroup.
 */
package com.aldenex.wifimaster.viewmodel;

import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.clean.chat.JunkFileManager;

import io.reactivex.ObservableEmitter;

class ChatCleanCallback implements JunkFileManager.DeleteCallback {

    final ChatCleanViewModel owner;
    final ObservableEmitter emitter;

    ChatCleanCallback(ChatCleanViewModel owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onFileDeleted(JunkFile junkFile) {
        owner.scannedSize += junkFile.getSize();
        owner.fileLive.postValue(junkFile);
    }

    @Override
    public void onDeleted(long size) {
        // onComplete follows onNext directly, so the cleanGroup subscriber gets one value per
        // deletion.
        emitter.onNext(size);
        emitter.onComplete();
    }
}
