package app.config2;

/**
 * 构建配置常量
 */
public final class SdkConfig2 {

    /**
     * 版本名
     */
    public static final String VERSION_NAME = "1.0";

    /**
     * 产品风味
     */
    public static final String FLAVOR_SUFFIX = "";

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 是否为调试模式
     */
    public static final boolean DEBUG = false;

    /**
     * 版本号（数值）
     */
    public static final int VERSION_CODE = 1;

    /**
     * 包名
     */
    public static final String LIBRARY_PACKAGE = "com.tramini.sdk";


    /**
     * 已弃用
     */
    @Deprecated
    public static final String LEGACY_PACKAGE = "com.tramini.sdk";

}
