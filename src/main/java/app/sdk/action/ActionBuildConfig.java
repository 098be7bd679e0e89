/*
 * Constants for this module's build: a release build with debugging switched off.
 */
package app.sdk.action;

public final class ActionBuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.to.action";

    public static final String BUILD_TYPE = "release";

}
