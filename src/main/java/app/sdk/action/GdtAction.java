/*
 * Adapts the GDTAction reporting library to the BaseAction event methods. init checks that both
 * the user action set id and the secret key are set, initializes the library with the application
 * and channel, and reports the outcome through reportResult. Each library call sits in a
 * NoClassDefFoundError catch, so a build without the library logs the error instead of crashing.
 * Its event methods never call init themselves, unlike those of JrttAction and KshouAction.
 */
package app.sdk.action;

import android.text.TextUtils;

import app.core.ActivityStackManager;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.to.base.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class GdtAction extends BaseAction {

    private static final String GDT_TAG = "ACTION_SDK_GDT";

    public GdtAction(ActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean validatePhonePermission) {
        // The flag is set only after a successful library init, so a call after a failure tries
        // again.
        if (initialized) {
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, "已经初始化!");
            return;
        }

        String userActionSetId = config.gdtUserActionSetId;
        String appSecretKey = config.gdtAppSecretKey;
        String channel = config.channel;
        // TextUtils.isEmpty treats null and "" alike; either value missing reports failure and
        // leaves initialized false.
        if (TextUtils.isEmpty(userActionSetId) || TextUtils.isEmpty(appSecretKey)) {
            String err = "广点通userActionSetId或appSecretKey为空!";
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, err);
            reportResult(false, err);
            return;
        }

        try {
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, "初始化广点通回传SDK Begin");
            com.qq.gdt.action.GDTAction.init(
                    ActivityStackManager.getApplication(),
                    userActionSetId,
                    appSecretKey,
                    channel);
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, "初始化广点通回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[GDTActionSDK.min.x.x.x.aar]资源文件是否缺失");
            return;
        }
        initialized = true;
        reportResult(true, "");
    }

    @Override
    public void activate() {
        try {
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, "onEventActive");
            JSONObject object = new JSONObject();
            // audience_type 0 here and 1 in startApp is the only difference between the two
            // START_APP reports.
            object.put("audience_type", 0);
            GDTAction.logAction("START_APP", object);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, e.getMessage());
        }
    }

    @Override
    public void startApp() {
        try {
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, "onEventStartApp");
            JSONObject object = new JSONObject();
            object.put("audience_type", 1);
            GDTAction.logAction("START_APP", object);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, e.getMessage());
        }
    }

    @Override
    public void purchase() {
        if (hasInitFailed) {
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, "onEventPurchase已经被调用过!");
            return;
        } else {
            hasInitFailed = true;
        }

        try {
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, "onEventPurchase");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, e.getMessage());
        }
    }

    @Override
    public void register() {
        try {
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, "onEventRegister");
            // Reports registration with a fixed "wechat" method label and a success flag of true.
            com.qq.gdt.action.ActionUtils.onRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.TAG, GDT_TAG, e.getMessage());
        }
    }

}
