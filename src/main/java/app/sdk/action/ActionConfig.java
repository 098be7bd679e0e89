/*
 * Holds the settings that choose and set up an attribution handler. actionType picks API mode (1)
 * or SDK mode (2), channel picks the per-channel SDK, and the remaining pairs carry each SDK's ids
 * and secrets. Instances come only from ConfigBuilder, whose setters chain and whose build hands
 * the builder to the private constructor. The built fields stay public and writable. toString
 * renders the values for debug logging, listing the SDK fields only in SDK mode and masking the
 * two secrets.
 */
package app.sdk.action;

import androidx.annotation.NonNull;

public final class ActionConfig {

    public int actionType;

    public String channel;

    public String jrttAppId;

    public String gdtUserActionSetId;

    public String gdtAppSecretKey;

    public String kshouAppId;

    public String kshouAppName;

    public String pddAppId;

    public String pddAppSecret;

    @NonNull
    @Override
    public String toString() {
        // Any actionType other than 1 or 2 gets the third label, so 0 prints as
        // actionType:[0(未使用归因)].
        String actionContent = "";
        if (actionType == 1) {
            actionContent = "API归因";
        } else if (actionType == 2) {
            actionContent = "SDK归因";
        } else {
            actionContent = "未使用归因";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("actionType:[" + actionType + "(" + actionContent + ")]");
        sb.append("\n");
        sb.append("channel:[" + channel + "]");
        // Only SDK mode appends the per-channel ids, each on its own line; in API mode the text
        // ends after the channel line.
        if (actionType == 2) {
            sb.append("\njrttAppId:[" + jrttAppId + "]\n"
                    + "gdtUserActionSetId:[" + gdtUserActionSetId + "]\n"
                    + "gdtAppSecretKey:[" + mask(gdtAppSecretKey) + "]\n"
                    + "kshouAppId:[" + kshouAppId + "]\n"
                    + "kshouAppName:[" + kshouAppName + "]\n"
                    + "pddAppId:[" + pddAppId + "]\n"
                    + "pddAppSecret:[" + mask(pddAppSecret) + "]");
        }
        return sb.toString();
    }

    // 密钥不输出明文，只表明是否已设置
    private static String mask(String secret) {
        // Null and empty values pass through unchanged, so an unset secret still shows as [null]
        // or [], while any set value such as "abc" prints as [***].
        return secret == null || secret.isEmpty() ? secret : "***";
    }

    /**
     * Copies each builder field into its own field, so changing the builder after build does not
     * alter this config.
     */
    private ActionConfig(ConfigBuilder builder) {
        actionType = builder.actionType;

        channel = builder.channel;

        jrttAppId = builder.jrttAppId;

        gdtUserActionSetId = builder.gdtUserActionSetId;
        gdtAppSecretKey = builder.gdtAppSecretKey;

        kshouAppId = builder.kshouAppId;
        kshouAppName = builder.kshouAppName;

        pddAppId = builder.pddAppId;
        pddAppSecret = builder.pddAppSecret;
    }

    public static class ConfigBuilder {

        public int actionType;

        private String channel;

        private String jrttAppId;

        private String gdtUserActionSetId;

        private String gdtAppSecretKey;

        private String kshouAppId;

        private String kshouAppName;

        private String pddAppId;

        private String pddAppSecret;

        private ConfigBuilder() {
        }

        public static ConfigBuilder newBuilder() {
            return new ConfigBuilder();
        }

        public ConfigBuilder setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public ConfigBuilder setPddApp(String pddAppId, String pddAppSecret) {
            this.pddAppId = pddAppId;
            this.pddAppSecret = pddAppSecret;
            return this;
        }

        public ConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public ConfigBuilder setJrttAppId(String jrttAppId) {
            this.jrttAppId = jrttAppId;
            return this;
        }

        public ConfigBuilder setGdtApp(String userActionSetId, String appSecretKey) {
            this.gdtUserActionSetId = userActionSetId;
            this.gdtAppSecretKey = appSecretKey;
            return this;
        }

        /**
         * The recordId argument is stored as kshouAppId.
         */
        public ConfigBuilder setKshouApp(String recordId, String appName) {
            this.kshouAppId = recordId;
            this.kshouAppName = appName;
            return this;
        }

        /**
         * Performs no validation; empty ids are left for the handlers' init checks, as in
         * GdtAction, JrttAction and KshouAction.
         */
        public ActionConfig build() {
            return new ActionConfig(this);
        }

    }

}
