/*
 * Build constants for the library module: a release build with debug off, no flavor, version code
 * 1 and version name "1.0". The deprecated package-name constant has the same value as
 * APPLICATION_ID.
 */
package com.to.lib_tosdk;

public  final class SdkConfig2 {


  /** @deprecated Use {@link #APPLICATION_ID} */
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.to.lib_tosdk";
  public static final boolean DEBUG_ENABLED = false;
  public static final String APPLICATION_ID = "com.to.lib_tosdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
