/*
 * Stand-in for the Tencent COS progress callback, which no Maven registry serves.
 */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
