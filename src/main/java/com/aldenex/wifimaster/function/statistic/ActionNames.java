/*
 * Six action names held as camelCase string constants, implicitly public static final, for tagging
 * reported actions.
 */
package com.aldenex.wifimaster.function.statistic;

public interface ActionNames {
    String DOWNLOAD_SUCCEED = "downloadSucceed";
    String ELEMENT_CLICK = "elementClick";
    String APP_LIMITS = "appLimits";
    String INSTALL_SUCCEED = "installSucceed";
    String PROTECT_PROCESS = "protectProcess";
    String PAGE_EXPOSURE = "pageExposure";
}
