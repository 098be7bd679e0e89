/*
 * Runs a one-shot flow that may first hand a live-wallpaper keep-alive helper to the caller, then
 * waits for an auto-start step, and reports progress through Callback2. start either passes a
 * lIllii_2 implementation to onKeepLiveSetup or goes straight to waitForAutoStart.
 * waitForAutoStart finishes at once when the "sp_key_has_auto_start_acc" flag is already true;
 * otherwise it marks the object as waiting and calls onWaitStart until an EventBus CodeEvent with
 * code 266 arrives. The constructor registers with the event bus, so the owner has to call
 * unregister to stop receiving events.
 */
package com.aldenex.wifimaster.funcguide;

import com.fanjun.keeplive.lIllii_2;
import com.lib.common.base.BaseApplication;
import event.bus.CodeEvent;
import event.bus.EventBusUtils;
import com.to.base.common.SpHelper;
import com.to.base.network2.DotAction;
import com.aldenex.wifimaster.function.free.FreeVersionChecker;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.function.statistic.StatisticReporter;

import analytics.umeng.UmengEventBuilder;
import app.config3.SdkConfig2;

import org.greenrobot.eventbus.Subscribe;

public class LiveWallpaperGuide {

    private Callback2 callback;

    /**
     * Set once start takes the guide path; canShowGuide then refuses, so a second start goes to
     * the wait path instead.
     */
    private boolean guideShown = false;
    private boolean autoTrigger;
    private boolean waitingForAutoStart = false;
    private boolean finished = false;

    public LiveWallpaperGuide(Callback2 callback, boolean autoTrigger) {
        this.callback = callback;
        this.autoTrigger = autoTrigger;

        EventBusUtils.register(this);
    }

    private boolean needsAutoStartAccess() {
        return !SpHelper.getInstance("cleaner_cache").getBoolean("sp_key_has_auto_start_acc", false);
    }

    /**
     * All four conditions must hold; an auto-triggered instance never offers the guide.
     */
    private boolean canShowGuide() {
        return SdkConfig2.isExternalAdEnabled()
                && !FreeVersionChecker.isFreeVersion(BaseApplication.getInstance())
                && !autoTrigger
                && !guideShown;
    }

    public void waitForAutoStart() {
        if (!needsAutoStartAccess()) {
            finish();
            return;
        }
        waitingForAutoStart = true;
        callback.onWaitStart();
    }

    public void unregister() {
        EventBusUtils.unregister(this);
    }

    //region Start
    public void start() {
        if (!canShowGuide()) {
            waitForAutoStart();
        } else {
            guideShown = true;
            // The callback decides when to invoke these methods: lIllii records the page exposure,
            // while i1 reports success and then continues into the auto-start wait, so the flow
            // only proceeds after i1 is called.
            lIllii_2 keepLiveHelper = new lIllii_2() {
                @Override
                public void i1() {
                    // Reporting here runs only outside the free version; the wait afterwards runs
                    // either way.
                    if (!FreeVersionChecker.isFreeVersion(BaseApplication.getInstance())) {
                       UmengEventBuilder.of("set_auto_permission_wall_paper_succeed").upload();
                       AppSaTracker.trackElementClick(AppSaPage.LIVE_WALLPAPER, "点击应用");
                       StatisticReporter.sendRequest(new DotAction.Builder().setEventId("9000000094").build());
                    }
                    LiveWallpaperGuide.this.waitForAutoStart();
                }

                @Override
                public void lIllii() {
                    UmengEventBuilder.of("show_auto_permission_wall_paper").upload();
                    AppSaTracker.trackPageExposure(AppSaPage.LIVE_WALLPAPER);
                }
            };

            callback.onKeepLiveSetup(keepLiveHelper);
        }
    }
    //endregion

    public void finish() {
        // The guard keeps onFinish to a single call even if both the immediate path and the event
        // path reach here.
        if (finished) return;
        finished = true;
        callback.onFinish();
    }

    @Subscribe
    public void onAccFinished(CodeEvent event) {
        // Only acts while waiting, so a 266 event that arrives before waitForAutoStart has set the
        // flag is ignored.
        if (event.getCode() == 266 && waitingForAutoStart) {
            waitingForAutoStart = false;
            finish();
        }
    }

    public interface Callback2 {
        void onWaitStart();
        void onFinish();

        void onKeepLiveSetup(lIllii_2 d);
    }
}
