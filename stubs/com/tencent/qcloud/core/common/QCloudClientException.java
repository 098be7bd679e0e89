/*
 * Stand-in for the Tencent Cloud client-side error, which no Maven registry serves.
 */
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }
}
