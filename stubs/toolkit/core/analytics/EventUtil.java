/*
 * The app's event helper under the name its callers use ("toolkit" is not served by any
 * registry): events go through the app's own Umeng event builder.
 */
package toolkit.core.analytics;

import analytics.umeng.UmengEventBuilder;

public final class EventUtil {

    private EventUtil() {
    }

    public static UmengEventBuilder onEventBuilder(String eventId) {
        return UmengEventBuilder.of(eventId);
    }
}
