/*
 * Stand-in for the Tencent GDT (Youlianghui) ad SDK, which no Maven registry serves: the SDK's marker
 * class, named in the loader's log.
 */
package com.qq.e.ads.cfg;

public final class GDTAD {
    private GDTAD() {
    }
}
