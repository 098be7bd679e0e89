/*
 * Stand-in for the Tencent COS transfer manager, which no Maven registry serves. upload hands the
 * task to one background thread through the main looper, so a caller on the main thread sets its
 * listeners before the task runs; see COSXMLTask for what the task does.
 */
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransferManager {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final CosXmlService service;
    private final TransferConfig config;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    public COSXMLTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLTask task = new COSXMLTask(service, new CosXmlRequest(bucket, cosPath, srcPath));
        new Handler(Looper.getMainLooper()).post(() -> EXECUTOR.execute(task));
        return task;
    }
}
