/*
 * Immutable description of one ad slot, holding its position id, type, size, background colour,
 * title, description and yes/no style, assembled through AdConfigBuilder. The builder's setters
 * chain, and build() copies its fields into a new AdConfig that exposes them only through getters,
 * so a built config cannot be changed afterwards.
 */
package sdk.adconfig;

import androidx.annotation.ColorInt;

import com.to.adsdk.render.yesno.style.YesNoStyle;

public class AdConfig {
    /**
     * Fixed ad type codes for setType and getType; the values are not contiguous (2, 3, 4, 6, 7,
     * 8), so callers should pass the constants rather than counting.
     */
    public final static  int TYPE_BANNER = 2;
    public final static  int TYPE_SPLASH = 3;
    public final static  int TYPE_INTERSTITIAL = 4;
    public final static  int TYPE_REWARD_VIDEO = 6;
    public final static  int TYPE_NATIVE = 7;
    public final static  int TYPE_FEED = 8;

    private String posId;
    private int backgroundColor;
    private int width;
    private int height;
    private String desc;
    private String title;
    private int type;
    private YesNoStyle style;


    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getPosId() {
        return posId;
    }

    public int getHeight() {
        return height;
    }


    public String getTitle() {
        return title;
    }

    public YesNoStyle getStyle() {
        return style;
    }


    public int getWidth() {
        return width;
    }

    public static class AdConfigBuilder{
        private String posId;
        private int backgroundColor;
        private int width;
        private int height;
        private String desc;
        private String title;
        private int type;
        private YesNoStyle style;

        /**
         * Fields never set keep Java defaults: null for the strings and style, 0 for the numbers.
         */
        public AdConfigBuilder(){}

        public AdConfigBuilder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public AdConfigBuilder setDesc(String desc){
            this.desc = desc;
            return this;
        }

        public AdConfigBuilder setTitle(String title){
            this.title = title;
            return this;
        }


        public AdConfigBuilder setStyle(YesNoStyle style){
            this.style = style;
            return this;
        }


        public AdConfigBuilder setType(int type) {
            this.type = type;
            return this;
        }
        public AdConfigBuilder setBackgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }


        /**
         * Width and height are always set together in one call.
         */
        public AdConfigBuilder setSize(int width,int height) {
            this.width = width;
            this.height = height;
            return this;
        }


        /**
         * Each call creates a new AdConfig, so the builder can be reused and later setter calls do
         * not alter configs already built.
         */
        public AdConfig build(){
            AdConfig adConfig = new AdConfig();
            adConfig.posId = posId;
            adConfig.desc = desc;
            adConfig.style = style;
            adConfig.height = height;
            adConfig.backgroundColor = backgroundColor;
            adConfig.type = type;
            adConfig.width = width;
            adConfig.title = title;

            return adConfig;
        }
    }
}
