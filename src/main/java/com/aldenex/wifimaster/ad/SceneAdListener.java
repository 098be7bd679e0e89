/*
 * Base interstitial listener tied to one ad scene. Subclasses supply onAdLoaded, onAdShown and
 * startFunction. On show, ActionManager's purchase runs before onAdShown. Both closing and a video
 * error call startFunction, and closing also posts an AdCloseEvent carrying the scene on the
 * default EventBus. Load failures and the other callbacks do nothing here, so startFunction is not
 * called when loading fails.
 */
package com.aldenex.wifimaster.ad;

import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.funcguide.event.AdCloseEvent;

import org.greenrobot.eventbus.EventBus;

import app.sdk.action.ActionManager;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.interstitial.DefaultInterstitialListener;
import ad.interstitial.InterstitialAd;

public abstract class SceneAdListener extends DefaultInterstitialListener {

    private final AdScene adScene;

    public SceneAdListener(AdScene adScene) {
        this.adScene = adScene;
    }

    @Override
    public abstract void onAdLoaded(InterstitialAd interstitialAd, AdInfoReport adInfoReport, boolean isCache);


    @Override
    public void onAdLoadFailed(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport) {

    }


    @Override
    public void onAdReady(AdInfoReport adInfoReport) {

    }

    @Override
    public void onAdShow(AdInfoReport adInfoReport) {
        ActionManager.getInstance().purchase();

        onAdShown();
    }

    @Override
    public void onAdClicked(AdInfoReport adInfoReport) {

    }

    @Override
    public void onAdVideoStart(AdInfoReport adInfoReport) {

    }

    @Override
    public void onAdVideoEnd(AdInfoReport adInfoReport) {

    }

    @Override
    public void onAdVideoError(AdInfoReport adInfoReport, AdErrorInfo adErrorInfo) {
        startFunction();
    }

    @Override
    public void onAdClose(AdInfoReport adInfoReport) {
        startFunction();
        EventBus.getDefault().post(new AdCloseEvent(adScene));
    }

    /**
     * 广告展示
     */
    public abstract void onAdShown();

    /**
     * 开始功能
     */
    public abstract void startFunction();
}
