/*
 * Keeps static automatic-splash settings loaded from a JSON response and serves them through
 * getters with fallbacks used until load has run.
 */
package app.config3;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAutoConfig {

    private static Settings2 settings = null;

    public static boolean isEnabled() {
        return settings != null && settings.enabled;
    }

    public static int getInterval() {
        // The 30, false, 0 and true fallbacks apply only before any load; after load every value
        // comes from the Settings2 object.
        return settings == null ? 30 : settings.interval;
    }

    public static boolean isAuto() {
        return settings == null ? false : settings.auto;
    }

    public static int getCount() {
        return settings == null ? 0 : settings.count;
    }

    public static boolean isAutoSpeed() {
        return settings == null ? true : settings.autoSpeed;
    }

    public static void load(String respStr) {
        Settings2 settings1 = null;
        try {
            // The object is created before parsing, and only the JSONObject constructor can throw,
            // so a failed parse stores a Settings2 with every field false or 0, making getInterval
            // return 0 and isAutoSpeed false instead of the fallbacks.
            settings1 = new Settings2();
            JSONObject jsonObject = new JSONObject(respStr);
            settings1.enabled = (jsonObject.optInt("switch", 0) == 1);
            settings1.count = (jsonObject.optInt("count"));
            settings1.interval = (jsonObject.optInt("interval"));
            settings1.auto = (jsonObject.optInt("auto") == 1);
            // auto_speed defaults to 1 when missing, so it reads as on unless the JSON gives
            // another value.
            settings1.autoSpeed = (jsonObject.optInt("auto_speed", 1) == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        settings = settings1;
    }

    public static class Settings2 {
        public boolean enabled;
        public int interval;
        public int count;
        public boolean auto;
        public boolean autoSpeed;
    }
}
