/*
 * Fixed build constants: debugging off, package name, build type and tool name.
 */
package com.to.tosdk;

public final class SdkBuildConfig {
  public static final boolean DEBUG_FLAG = false;
  public static final String PACKAGE_NAME = "com.to.tosdk";
  public static final String BUILD_TYPE = "releaseNoMinify";
  public static final String SELF_TOOL_NAME = "selfTool";
}
