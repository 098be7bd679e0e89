/*
 * Holds fixed build constants: the app's display name, package identifier, build type, and the
 * numeric and dotted version of this release build.
 */
package com.aldenex.wifimaster;

public final class AppBuildConfig {
  public static final String APP_NAME = "WifiBig";

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.wifi.big.big";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 213;

  public static final String VERSION_NAME = "2.1.3";
}
