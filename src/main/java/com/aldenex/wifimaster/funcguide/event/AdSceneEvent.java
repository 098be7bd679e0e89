package com.aldenex.wifimaster.funcguide.event;

import com.aldenex.wifimaster.constant.AdScene;

/**
 * Asks MainActivity to preload the native ad of a scene.
 */
public class AdSceneEvent {
    public final AdScene adScene;

    public AdSceneEvent(AdScene adScene) {
        this.adScene = adScene;
    }
}
