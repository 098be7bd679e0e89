/*
 * Stand-in for Tencent Cloud credentials with a validity window, which no Maven registry serves.
 */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
