/*
 * Holds fixed build settings as constants: debug off, release build type, and a package name.
 */
package analytics.umeng;

public final class AppConstants {

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String UMENG_PACKAGE = "com.to.umeng";

}
