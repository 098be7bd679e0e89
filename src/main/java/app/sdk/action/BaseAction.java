/*
 * Shared base for event handlers. It holds the ActionConfig and the initialized flag that
 * subclasses check in init, and turns an init outcome into an ActionResult logged through
 * CheckLogger.
 */
package app.sdk.action;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.core.ActivityStackManager;
import app.sdk.action.status.ActionResult;
import wechat.check.CheckLogger;

public abstract class BaseAction implements ActionHandler {
    boolean initialized = false;
    boolean hasInitFailed = false;
    ActionConfig config;

    public BaseAction(ActionConfig config) {
        this.config = config;
    }


    public boolean hasPhoneStatePermission() {
        // Before Android 6.0, permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            int result = ContextCompat.checkSelfPermission(ActivityStackManager.getApplication(), Manifest.permission.READ_PHONE_STATE);
            return result == PackageManager.PERMISSION_GRANTED;
        }
    }

    public void reportResult(boolean success, String errorMsg) {
        // The report carries this handler's config, so the log shows which settings produced the
        // result.
        ActionResult result = new ActionResult(config);
        result.success = success;
        result.errorMsg = errorMsg;
        CheckLogger.log(result);
    }
}
