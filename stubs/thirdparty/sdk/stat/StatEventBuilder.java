/*
 * The app's stat event builder under the name its callers use ("thirdparty" is not served by any
 * registry): events go through the app's own Umeng event builder.
 */
package thirdparty.sdk.stat;

import analytics.umeng.UmengEventBuilder;

public final class StatEventBuilder {

    private StatEventBuilder() {
    }

    public static UmengEventBuilder of(String eventId) {
        return UmengEventBuilder.of(eventId);
    }
}
