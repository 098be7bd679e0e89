/*
 * Stand-in for KeepLive's live-wallpaper callback (fanjun), which no Maven registry serves; the
 * name is the one its callers use. i1 is called when the wallpaper was set, lIllii when the
 * wallpaper offer was shown.
 */
package com.fanjun.keeplive;

public interface lIllii_2 {
    void i1();

    void lIllii();
}
