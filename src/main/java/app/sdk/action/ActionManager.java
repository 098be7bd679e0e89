/*
 * Process-wide entry point that turns an ActionConfig into one attribution handler and forwards
 * app events to it. initWithConfig must run first: until it sets the handler, every other call is
 * a silent no-op. The handler is picked by actionType and, in SDK mode, by channel, and is
 * initialized at once with the phone-permission check enabled.
 */
package app.sdk.action;

import app.core.ActivityStackManager;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.tosdk.ChannelHelper;

public final class ActionManager {

    public static final String TAG = "TO_ACTION";

    private BaseAction handler;

    private ActionManager() {
    }

    /**
     * Lazy holder: the instance is created when getInstance first loads this class, which the JVM
     * does once and thread-safely.
     */
    private static class InstanceHolder {

        private static final ActionManager INSTANCE = new ActionManager();
    }

    public static ActionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 立即调用init方法
    public void initImmediately() {
        // Passes false so the handler skips its phone-state permission check, unlike the
        // init(true) in initWithConfig.
        if (handler != null) {
            handler.init(false);
        }
    }

    public void startApp() {
        if (handler != null) {
            handler.startApp();
        }
    }

    public void initWithConfig(ActionConfig config) {
        String processName = MachineUtils.getProcessName(ActivityStackManager.getApplication());
        Logger.debug("ToSdk", TAG, "curProcessName = " + processName);
        if (config == null) {
            Logger.debug("ToSdk", TAG, "config为空!");
            return;
        }
        Logger.debug("ToSdk", TAG, "归因config = " + config.toString());

        String channel = config.channel;
        int actionType = config.actionType;
        // 1 API归因  2 SDK归因
        if (actionType == 1) {
            handler = new ApiAction(config);
        } else if (actionType == 2) {
            if (ChannelHelper.isJrtt(channel)) {
                handler = new JrttAction(config);
            } else if (ChannelHelper.isGdt(channel)) {
                handler = new GdtAction(config);
            } else if (ChannelHelper.isKshou(channel)) {
                handler = new KshouAction(config);
            } else if (ChannelHelper.isPdd(channel)) {
                handler = new PddAction(config);
            } else {
                // An unrecognized channel, or an actionType other than 1 or 2, leaves handler as
                // it was, so a handler from an earlier call stays active.
                Logger.debug("ToSdk", TAG, "channel不合法");
            }
        }

        if (handler != null) {
            handler.init(true);
        }
    }

    public void purchase() {
        if (handler != null) {
            handler.purchase();
        }
    }

    public void register() {
        if (handler != null) {
            handler.register();
        }
    }

    public void activate() {
        if (handler != null) {
            handler.activate();
        }
    }

}
