/*
 * Stand-in for the Tencent COS client, which no Maven registry serves. It talks to no cloud:
 * "uploading" copies the file into the app's cache folder, cos/<bucket>/<key>, after asking the
 * credential provider for credentials as the real client does before each upload.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;

public class CosXmlService {

    private final Context context;
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public BasicLifecycleCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    /** Where an object of the bucket is kept: {@code <cache dir>/cos/<bucket>/<key>}. */
    public File objectFile(String bucket, String key) {
        return new File(new File(new File(context.getCacheDir(), "cos"), bucket), key);
    }
}
