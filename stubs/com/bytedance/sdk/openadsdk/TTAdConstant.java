/*
 * Stand-in for the Pangle (ByteDance TT open ad) SDK, which no Maven registry serves: constants the
 * callers pass.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** Video orientation of a reward video request. */
    public static final int VERTICAL = 1;
}
