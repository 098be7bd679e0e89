/*
 * Stand-in for the "lib.ads.core" ad tracking types, which no Maven registry serves.
 */
package lib.ads.core;

public final class AdTracking {

    private AdTracking() {
    }

    /** Which request an event belongs to, and any extra text sent with it. */
    public static class RequestParams {
        public final String requestId;
        public final String extra;

        public RequestParams(String requestId, String extra) {
            this.requestId = requestId;
            this.extra = extra;
        }

        @Override
        public String toString() {
            return "request=" + requestId + (extra == null || extra.isEmpty() ? "" : " " + extra);
        }
    }
}
