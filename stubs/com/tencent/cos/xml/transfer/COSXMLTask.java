/*
 * Stand-in for a Tencent COS upload task, which no Maven registry serves. Run on the transfer
 * thread, it asks the service's credential provider for credentials, then copies the source file
 * to <cache dir>/cos/<bucket>/<key>, reporting state and progress on the way. Success gives the
 * copy's file URL as accessUrl; a missing source, no credentials or a failed copy give onFail
 * with a client exception. Callbacks run on the transfer thread.
 */
package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs once as a plain Runnable: the source file is checked before credentials are asked for, so a
 * missing file fails without any credential fetch. Unlike the real SDK task, this one has no
 * pause, resume or cancel.
 */
public class COSXMLTask implements Runnable {

    private static final int ERROR_FILE = 10001;
    private static final int ERROR_CREDENTIALS = 10002;
    private static final int ERROR_IO = 10003;

    private final CosXmlService service;
    private final CosXmlRequest request;
    private volatile TransferStateListener stateListener;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;

    COSXMLTask(CosXmlService service, CosXmlRequest request) {
        this.service = service;
        this.request = request;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void run() {
        File source = new File(request.srcPath);
        if (!source.isFile()) {
            fail(ERROR_FILE, "source file not found: " + request.srcPath);
            return;
        }
        try {
            if (service.getCredentialProvider().getCredentials() == null) {
                fail(ERROR_CREDENTIALS, "no credentials");
                return;
            }
        } catch (QCloudClientException e) {
            fail(ERROR_CREDENTIALS, e.getMessage());
            return;
        }
        setState(TransferState.IN_PROGRESS);
        File target = service.objectFile(request.bucket, request.cosPath);
        long total = source.length();
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    CosXmlProgressListener progress = progressListener;
                    if (progress != null) {
                        progress.onProgress(done, total);
                    }
                }
            }
        } catch (IOException e) {
            fail(ERROR_IO, e.getMessage());
            return;
        }
        setState(TransferState.COMPLETED);
        CosXmlResultListener result = resultListener;
        if (result != null) {
            result.onSuccess(request, new CosXmlResult(Uri.fromFile(target).toString()));
        }
    }

    private void fail(int code, String message) {
        setState(TransferState.FAILED);
        CosXmlResultListener result = resultListener;
        if (result != null) {
            result.onFail(request, new CosXmlClientException(code, message), null);
        }
    }

    private void setState(TransferState state) {
        TransferStateListener listener = stateListener;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
