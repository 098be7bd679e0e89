/*
 * Compile-time constants for the SDK build: a version label, the build type, a debug flag, the
 * base package name and a size limit.
 */
package app.core;

/**
 * 编译信息
 */
public final class SdkBuildInfo {
    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "selftool_5.1.2_7264";
    /**
     * 编译类型
     */
    public static final String BUILD_TYPE = "release";
    /**
     * 调试标志
     */
    public static final boolean DEBUG = false;
    /**
     * 当前模块所对应的 基础包名
     */
    public static final String BASE_PACKAGE = "com.to.base";

    public static final int MAX_SIZE = 512;
}
