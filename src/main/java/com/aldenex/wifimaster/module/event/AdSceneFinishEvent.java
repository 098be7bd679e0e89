package com.aldenex.wifimaster.module.event;

import com.aldenex.wifimaster.constant.AdScene;

/**
 * Posted when the full-screen ad screen of a scene finishes.
 */
public class AdSceneFinishEvent {
    public final AdScene adScene;

    public AdSceneFinishEvent(AdScene adScene) {
        this.adScene = adScene;
    }
}
