/*
 * Compile-time constants naming the withdraw module's package, build variant, debug flag and
 * module name.
 */
package app.sdk.data;

public final class WithdrawConstants {
    public static final String WITHDRAW_PACKAGE = "com.to.withdraw";
    public static final String BUILD_VARIANT = "releaseNoMinify";
    public static final boolean DEBUG = false;
    public static final String MODULE_NAME = "selfTool";
}
