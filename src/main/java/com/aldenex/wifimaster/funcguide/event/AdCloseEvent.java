package com.aldenex.wifimaster.funcguide.event;

import com.aldenex.wifimaster.constant.AdScene;

/**
 * Posted when the user closes an ad of a scene.
 */
public class AdCloseEvent {
    public final AdScene adScene;

    public AdCloseEvent(AdScene adScene) {
        this.adScene = adScene;
    }
}
