/*
 * Parses a JSON rule that maps ad scene ids to replacement scene ids and decides, per call,
 * whether the replacement applies. resolveHookScene first checks the enabled flag and the mapping,
 * then allows the replacement while the time since FirstInitHelper's recorded first start is
 * within hookHours, or else while a stored counter in SpHelper is below hookCount. Keys are
 * produced at run time by XorCryptUtils.decrypt.
 */
package app.config3;

import android.text.TextUtils;

import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.base.common.XorCryptUtils;

import app.config4.FirstInitHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoHookConfig {
    private static final String TAG = "RewardVideoHoConfig";

    public boolean enabled;
    public int hookCount;
    public int hookHours;
    public Map<String, String> hookScenes;

    public static RewardVideoHookConfig parse(String respStr) {
        if (TextUtils.isEmpty(respStr)) {
            return null;
        }

        // Created before parsing, so a JSON failure still returns an object, with enabled false
        // and no scenes, which makes resolveHookScene always return null.
        RewardVideoHookConfig rewardVideoHookConfig = new RewardVideoHookConfig();
        try {
            JSONObject jsonObject = new JSONObject(respStr);

            rewardVideoHookConfig.enabled = jsonObject.optInt(XorCryptUtils.decrypt("")) == 1;
            rewardVideoHookConfig.hookCount = jsonObject.optInt(XorCryptUtils.decrypt(""));
            rewardVideoHookConfig.hookHours = jsonObject.optInt(XorCryptUtils.decrypt(""));

            JSONObject scenes = jsonObject.optJSONObject(XorCryptUtils.decrypt(""));
            if (scenes != null) {
                Map<String, String> map = new HashMap<>();
                // Every value is read with optString, so numeric values are stored as their string
                // form.
                for (Iterator<String> it = scenes.keys(); it.hasNext(); ) {
                    String key = it.next();
                    String value = scenes.optString(key);
                    map.put(key, value);
                }
                rewardVideoHookConfig.hookScenes = map;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rewardVideoHookConfig;
    }

    public String resolveHookScene(String adSceneId) {
        if (!enabled || hookScenes == null || !hookScenes.containsKey(adSceneId)) {
            return null;
        }
        String hookSceneId = hookScenes.get(adSceneId);

        // Example: hookHours 24 gives a window of 24 × 3,600,000 = 86,400,000 ms after the first
        // start; the 60L keeps the product in long arithmetic so large hour counts do not overflow
        // int.
        if (hookHours > 0) {
            long firstInitTime = FirstInitHelper.getFirstInitTime();
            long interval = System.currentTimeMillis() - firstInitTime;
            if (interval <= (hookHours * 60L * 60 * 1000)) {
                Logger.debug("ToSdk", TAG, "hookHours", hookHours, adSceneId,
                        "hookSceneId", hookSceneId);
                return hookSceneId;
            }
        }

        // Only reached when the time window is off or has passed; the counter is read here but
        // never incremented, so another part of the program must advance it for the limit to take
        // effect.
        if (hookCount > 0) {
            int count = SpHelper.getInstance("sp_name_common")
                    .getInt("sp_key_reward_video_hook_count", 0);
            if (count < hookCount) {
                Logger.debug("ToSdk", TAG, "hookCount", count, hookCount, adSceneId,
                        "hookSceneId", hookSceneId);
                return hookSceneId;
            }
        }
        // Also returned when both hookHours and hookCount are zero or negative, even for a mapped
        // scene.
        return null;
    }
}
