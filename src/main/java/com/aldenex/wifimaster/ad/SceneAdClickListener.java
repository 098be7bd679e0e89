/*
 * Stores a scene, an action and a page title as the source id/title, slot id and subtitle of an ad
 * request. When the native view renders, it builds that request and preloads a native ad through
 * the application instance rather than an activity. Nothing is requested when the scene is null.
 */
package com.aldenex.wifimaster.ad;

import android.view.View;

import com.lib.common.base.BaseApplication;
import com.aldenex.wifimaster.constant.AdScene;

import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.nativead.NativeAdListener;

/**
 * Native ad listener that, once its view is rendered, preloads the next ad for this scene.
 */
public abstract class SceneAdClickListener extends NativeAdListener {

    private AdScene adScene;
    private String action;
    private String pageTitle;

    public SceneAdClickListener(AdScene adScene,String action, String pageTitle) {
        this.adScene = adScene;
        this.action = action;
        this.pageTitle = pageTitle;
    }


    @Override
    public void onViewRendered(View view) {
        launchAd();
    }

    private void launchAd() {
        if (adScene != null) {
            AdRequest adRequest = new AdRequest.AdRequestBuilder()
                    .setSourceId(adScene.getAdSceneId())
                    .setTitle(adScene.getAdSceneDesc())
                    .setSlotId(action)
                    .setSubtitle(pageTitle)
                    .build();
            ToAdManager.getInstance().preloadNativeAd(BaseApplication.getInstance(), adRequest);
        }
    }
}
