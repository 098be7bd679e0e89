/*
 * Carries the inputs for one ad load: timeout, app, slot and source ids, size, a native render
 * style, background color, title and subtitle. The class has no setters, so its fields are filled
 * by AdRequestBuilder.build, which copies the builder's values into a new instance. Nothing is
 * checked here: missing strings stay null and missing ints stay 0.
 */
package ad.model;

import androidx.annotation.ColorInt;

import com.to.adsdk.nativead.style.NativeRenderStyleBase;

public class AdRequest {

    public static final int TYPE_8 = 8;
    public static final int TYPE_7 = 7;
    public static final int TYPE_6 = 6;
    public static final int TYPE_4 = 4;
    public static final int TYPE_3 = 3;
    public static final int TYPE_2 = 2;

    private int timeout;
    private String appId;
    private String slotId;
    private String sourceId;
    private int width;
    private int height;
    /**
     * Despite its name, this holds a NativeRenderStyleBase, stored as passed to the builder.
     */
    private NativeRenderStyleBase listener;
    /**
     * A packed ARGB color int, so the default of 0 means fully transparent.
     */
    private int backgroundColor;
    private String title;
    private String subtitle;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getAppId() {
        return appId;
    }

    public NativeRenderStyleBase getListener() {
        return listener;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Each setter stores its value without validation and returns this builder for chaining.
     */
    public static class AdRequestBuilder {
        private int timeout;
        private String appId;
        private String slotId;
        private String sourceId;
        private int width;
        private int height;
        private NativeRenderStyleBase listener;
        private int backgroundColor;
        private String title;
        private String subtitle;

        public AdRequestBuilder() {
        }


        public AdRequestBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Width and height are always set together; zero or negative values are stored as given.
         */
        public AdRequestBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdRequestBuilder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public AdRequestBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdRequestBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Stored as given with no range check; if never called, the request carries 0.
         */
        public AdRequestBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdRequestBuilder setListener(NativeRenderStyleBase listener) {
            this.listener = listener;
            return this;
        }

        public AdRequestBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public AdRequestBuilder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Makes a new AdRequest on each call, so one builder can produce several requests and
         * later changes do not reach requests already built.
         */
        public AdRequest build() {
            AdRequest result = new AdRequest();
            result.backgroundColor = backgroundColor;
            result.subtitle = subtitle;
            result.timeout = timeout;
            result.listener = listener;
            result.appId = appId;
            result.slotId = slotId;
            result.sourceId = sourceId;
            result.title = title;
            result.width = width;
            result.height = height;
            return result;
        }
    }
}
