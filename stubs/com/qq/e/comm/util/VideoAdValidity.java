/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: whether a loaded video
 * ad can still be shown.
 */
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID, SHOWED, OVERDUE
}
