/*
 * Immutable result holding a priority, a success flag and a message. Instances are built through
 * SdkConfigBuilder.newBuilder(), and build copies the builder's current values into a new
 * instance.
 */
package app.sdk.data;

import android.text.TextUtils;

public class SdkConfig2 {
    private final int priority;
    private final boolean success;
    private final String message;

    public SdkConfig2(SdkConfigBuilder builder) {
        priority = builder.priority;
        success = builder.success;
        message = builder.message;
    }

    public String getMessage() {
        return message;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class SdkConfigBuilder {
        /**
         * Defaults when a setter is not called: priority -1, not successful, no message.
         */
        private int priority = -1;
        private boolean success = false;
        private String message = null;

        private SdkConfigBuilder() {
        }

        public static SdkConfigBuilder newBuilder() {
            return new SdkConfigBuilder();
        }

        public SdkConfigBuilder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public SdkConfigBuilder success(boolean success, String message) {
            // Success is kept only with a non-empty message. For example, success(true, "") leaves
            // success false and message null, so isSuccess() returning true always comes with a
            // message.
            if (!success || TextUtils.isEmpty(message)) {
                this.success = false;
                this.message = null;
            } else {
                this.success = success;
                this.message = message;
            }
            return this;
        }

        public SdkConfig2 build() {
            return new SdkConfig2(this);
        }
    }
}
