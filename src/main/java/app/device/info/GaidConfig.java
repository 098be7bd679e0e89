package app.device.info;

import org.json.JSONObject;

/**
 * Advertising-id settings handed to the SDK; DeviceInfo reads the gaid from it.
 */
public class GaidConfig {
    public static JSONObject config;
}
