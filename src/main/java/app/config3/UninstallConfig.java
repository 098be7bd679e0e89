/*
 * Keeps uninstall-related settings in a private static holder that loadConfig fills from a JSON
 * string, and the static getters read from it. Until a load succeeds the getters return false and
 * 0. A string the JSON parser rejects leaves the earlier values unchanged, because the exception
 * happens before any field is set.
 */
package app.config3;

import org.json.JSONException;
import org.json.JSONObject;

public final class UninstallConfig {

    /**
     * Package-visible so SdkConfig2.applyConfig can feed it the stored text. Within valid JSON,
     * missing keys become 0 or false and overwrite earlier values.
     */
    protected static void loadConfig(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // Both switches are on only for an exact 1.
            config.switchOn = json.optInt("sw") == 1;
            config.percent = json.optInt("percent");
            config.outSwitchOn = json.optInt("out_sw") == 1;
            config.outInterval = json.optInt("out_interval");
            config.install = json.optInt("install");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isOutSwitchOn() {
        return config.outSwitchOn;
    }

    public static int getOutInterval() {
        return config.outInterval;
    }

    public static int getPercent() {
        return config.percent;
    }

    public static boolean isSwitchOn() {
        return config.switchOn;
    }

    public static int getInstall() {
        return config.install;
    }

    /**
     * Created once at class load; every load writes into this same object.
     */
    private static final UninstallConfigData config = new UninstallConfigData();

    private static class UninstallConfigData {
        private boolean switchOn;// 开关
        private int percent;// 百分比
        private boolean outSwitchOn;
        private int outInterval;
        private int install;
    }

}
