/*
 * Immutable tip settings built through TipOptionsBuilder. create() starts from type -1, no tip and
 * disabled, the setters chain, and build() copies the values into a TipOptions whose fields never
 * change afterwards.
 */
package sdk.withdraw.callback;

import android.text.TextUtils;

public class TipOptions {

    private final String tip;
    private final int type;
    private final boolean enabled;

    public TipOptions(TipOptionsBuilder builder) {

        this.type = builder.type;
        this.enabled = builder.enabled;
        this.tip = builder.tip;
    }

    public String getTip() {
        return tip;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class TipOptionsBuilder {

        /**
         * These defaults reach the built TipOptions whenever the matching setter is not called.
         */
        private int type = -1;
        private String tip = null;
        private boolean enabled = false;

        private TipOptionsBuilder() {
        }

        public static TipOptionsBuilder create() {
            return new TipOptionsBuilder();
        }

        public TipOptionsBuilder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * 开启且提示文字非空时才生效，否则关闭提示
         */
        public TipOptionsBuilder setEnabledWithTip(boolean enabled, String tip){
            // Example: (true, "") or (false, "Hi") leaves the tip disabled with a null tip, while
            // (true, "Hi") enables it, so enabled is true only with a non-empty tip.
            if(enabled && !TextUtils.isEmpty(tip)){
                this.enabled = enabled;
                this.tip = tip;
            }else{
                this.enabled = false;
                this.tip = null;
            }

            return this;
        }

        public TipOptions build() {
            return new TipOptions(this);
        }
    }
}
