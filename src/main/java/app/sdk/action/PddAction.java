/*
 * Forwards purchase and register events to the PAPAction SDK; activate and startApp do nothing.
 * init validates the app id and secret, initializes the SDK once and reports the outcome. Since
 * initialized is set only on success, each later purchase or register call retries a failed init
 * and reports it again. A NoClassDefFoundError from the library is caught in every call into it.
 */
package app.sdk.action;

import android.text.TextUtils;

import app.core.ActivityStackManager;
import com.to.base.common.Logger;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

public class PddAction extends BaseAction {
    private static final String TAG = "ACTION_SDK_PDD";
    public PddAction(ActionConfig config) {
        super(config);
    }

    @Override
    public void activate() {

    }

    @Override
    public void init(boolean needCheck2) {
        if (initialized) {
            Logger.debug("ToSdk", "TO_ACTION", TAG, "已经初始化!");
            return;
        }
        // Both credentials must be non-empty; otherwise failure is reported and initialized stays
        // false.
        if (TextUtils.isEmpty(config.pddAppId) || TextUtils.isEmpty(config.pddAppSecret)) {
            Logger.debug("ToSdk", "TO_ACTION", TAG, "拼多多pddAppId或pddAppSecret为空!");
            reportResult(false, "拼多多pddAppId或pddAppSecret为空!");
            return;
        }
        try {
            Logger.debug("ToSdk", "TO_ACTION", TAG, "初始化拼多多回传SDK Begin");
            PAPAction.init(ActivityStackManager.getApplication(), config.pddAppId, config.pddAppSecret, true);
            Logger.debug("ToSdk", "TO_ACTION", TAG, "初始化拼多多回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "TO_ACTION", TAG, e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[pap_trans_0.0.4.aar]资源文件是否缺失");
            return;
        }
        initialized = true;
        reportResult(true, "");
    }

    @Override
    public void startApp() {

    }

    @Override
    public void purchase() {
        // Sets up the SDK before sending the event; this does nothing once init has succeeded.
        init(false);
        try {
            Logger.debug("ToSdk", "TO_ACTION", TAG, "onEventPurchase");
            PAPActionHelper.onEventOrderWay(0,1L,true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "TO_ACTION", TAG, e.getMessage());
        }
    }

    @Override
    public void register() {
        init(false);
        try {
            Logger.debug("ToSdk", "TO_ACTION", TAG, "onEventRegister");
            PAPActionHelper.onEventRegister(0,true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "TO_ACTION", TAG, e.getMessage());
        }
    }
}
