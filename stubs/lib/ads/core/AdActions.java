/*
 * Stand-in for the "lib.ads.core" ad actions, which no Maven registry serves. EventTracker
 * records ad events in memory (REPORTED) and in the log and sends them nowhere. ClickHandler
 * handles a click by recording it; this stand-in opens no landing page or deeplink, so no
 * deeplink result is reported.
 */
package lib.ads.core;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdActions {

    private AdActions() {
    }

    public static final class EventTracker {

        public static final List<String> REPORTED = new CopyOnWriteArrayList<>();

        private EventTracker() {
        }

        public static void track(int eventType, Object offer, AdTracking.RequestParams params) {
            String event = "event " + eventType + " offer=" + offer + " " + params;
            REPORTED.add(event);
            Log.d("AdEventTracker", event);
        }
    }

    public static class ClickHandler {

        /** Event type recorded for a click. */
        private static final int EVENT_CLICK = 9;

        private final Context context;
        private final Object setting;
        private final Object offer;

        public ClickHandler(Context context, Object setting, Object offer) {
            this.context = context;
            this.setting = setting;
            this.offer = offer;
        }

        public void handleClick(AdTracking.RequestParams params, ClickCallback callback) {
            callback.onClickStart();
            EventTracker.track(EVENT_CLICK, offer, params);
            callback.onClickEnd();
        }

        public interface ClickCallback {
            void onClickStart();

            void onClickEnd();

            void onDeeplinkResult(boolean success);
        }
    }
}
