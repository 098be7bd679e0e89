/*
 * Builds one analytics event step by step: of() fixes the event ID, the setters and addParam fill
 * a string map, and upload() sends it through MobclickAgent. Sending is skipped with a warning
 * while UmengSdk.initialized is false, so an event uploaded before initialization has succeeded is
 * dropped, not queued.
 */
package analytics.umeng;

import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.Logger;
import com.umeng.analytics.MobclickAgent;

import app.core.ActivityStackManager;

import java.util.HashMap;
import java.util.Map;

public class UmengEventBuilder {
    public static final String TAG = "UMAgent";
    public static final String MODEL = "model";
    public static final String SPEND = "spend";
    public static final String DURATION = "duration";
    public static final String FROM = "from";
    public static final String SYSTEM_VERSION = "systemVersion";
    public static final String IS_LOCAL_SERVICE_ALIVE = "isLocalServiceAlive";
    public static final String IS_WALLPAPER_SERVICE_ALIVE = "isWallPaperServiceAlive";
    private String eventId;
    /**
     * A later put with the same key overwrites an earlier one; e.g. addDeviceInfo() followed by
     * setModel("x") leaves model as "x".
     */
    private Map<String, String> params = new HashMap<>();

    private UmengEventBuilder(String eventId) {
        this.eventId = eventId;
    }

    public static UmengEventBuilder of(String eventId) {
        return new UmengEventBuilder(eventId);
    }

    /**
     * Null or empty keys and values are skipped silently, unlike the setters below, which store
     * whatever they are given.
     */
    public UmengEventBuilder addParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
        return this;
    }

    public UmengEventBuilder setModel(String model) {
        params.put(MODEL, model);
        return this;
    }

    public void upload() {
        if (!UmengSdk.initialized) {
            Logger.warn("ToSdk", TAG, "初始化未初始化或失败");
            return;
        }
        // With no parameters the plain overload is used, so of(id).upload() sends only the event
        // ID.
        if (params.size() > 0) {
            MobclickAgent.onEvent(ActivityStackManager.getApplication(), eventId, params);
        } else {
            MobclickAgent.onEvent(ActivityStackManager.getApplication(), eventId);
        }
        Logger.info("UMAgent", "上传统计：", eventId, params);
    }


    public UmengEventBuilder setFrom(String from) {
        params.put(FROM, from);
        return this;
    }

    public UmengEventBuilder setDuration(int duration) {
        // Stored as text since the map holds only strings; e.g. 30 becomes "30".
        params.put(DURATION, String.valueOf(duration));
        return this;
    }

    public UmengEventBuilder addDeviceInfo() {
        params.put(MODEL, Build.MODEL);
        params.put(SYSTEM_VERSION, Build.VERSION.RELEASE);
        return this;
    }
}
