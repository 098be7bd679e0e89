/*
 * Stand-in for the Baidu Mobads SDK (content feed, CPU), which no Maven registry serves: text size of the
 * landing page.
 */
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
