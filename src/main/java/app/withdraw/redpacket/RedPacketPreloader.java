/*
 * Preloads a reward video ad for one fixed source id, but only when AdConfigManager has ad config
 * for that id. start posts a task to the main looper that runs one second later, takes the current
 * top Activity and hands it to preload. preload can also be called directly with any Activity.
 */
package app.withdraw.redpacket;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

import ad.model.AdRequest;
import ad.model.ToAdManager;
import app.core.ActivityStackManager;
import app.config4.AdConfigManager;
import com.to.base.network2.NetworkResponse;

public class RedPacketPreloader {

    public static void start() {
        postDelayedPreload();
    }

    private static void postDelayedPreload() {
        // A main-looper handler runs the delayed task on the UI thread whatever thread called
        // start.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                // If no Activity is on top after the delay, nothing is preloaded and the task is
                // not rescheduled.
                if (topActivity != null) {
                    preload(topActivity);
                }
            }
        }, 1000);
    }

    public static void preload(Activity activity) {
        if (activity == null) {
            return;
        }
        // The same id is used both to look up the config and to build the ad request.
        String sourceId = "b0643b954602";
        LinkedList<NetworkResponse> adConfigList = AdConfigManager.getInstance().getAdConfigList(sourceId);
        // A null or empty config list skips the preload, so no ad request is made before the
        // config has loaded.
        if (adConfigList == null || adConfigList.isEmpty()) {
            return;
        }
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setSourceId(sourceId)
                .setTitle("红包激励预加载")
                .build();
        ToAdManager.getInstance().preloadRewardVideoAd(activity, adRequest);
    }
}
