package com.aldenex.wifimaster.funcguide.event;

import com.aldenex.wifimaster.constant.AdScene;

/**
 * Asks MainActivity to preload the interstitial ad of a scene.
 */
public class InterstitialAdPreloadEvent {
    public final AdScene adScene;

    public InterstitialAdPreloadEvent(AdScene adScene) {
        this.adScene = adScene;
    }
}
