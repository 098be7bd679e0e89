/*
 * Collects the phone-state and storage permissions not yet granted, plus fine and coarse location
 * when the app config asks for them, then asks for them in one system dialog or one at a time and
 * signals the caller through a single onFinished callback. requestPermissions fills
 * pendingPermissions and stores the callback. The activity must forward its permission results to
 * onRequestPermissionsResult so the sequential chain can advance or the batch path can finish.
 * Both paths share the pending list and the stored callback, so a new call clears the list and
 * replaces the callback of one still running.
 */
package permission.request;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.to.base.common.MachineUtils;

import java.util.ArrayList;
import java.util.List;

import app.config4.AppConfigManager;

/**
 * 运行时权限申请：按系统版本一次性申请，或逐个申请
 */
public class PermissionRequester {
    /**
     * Permissions still to ask for. requestNext removes them from the front, and
     * requestPermissions clears and refills the list on each call.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * The request codes let onRequestPermissionsResult tell which path opened the dialog; a result
     * with any other code is ignored.
     */
    private static final int BATCH_REQUEST_CODE = 9001;
    private static final int SEQUENTIAL_REQUEST_CODE = 9002;

    /**
     * This is set only when a dialog is about to be shown. Early exits call the argument directly
     * and leave this field unchanged.
     */
    private PermissionCallback callback;

    public interface PermissionCallback {
        void onFinished();
    }

    /**
     * Removes the head of the list and shows a dialog only if that permission is still denied,
     * recursing past granted ones. For example, with [A granted, B denied] it removes A, recurses,
     * then asks for B. An empty list fires the stored callback and ends the chain.
     */
    private void requestNext(Activity activity) {
        if (pendingPermissions.size() > 0) {
            String nextRequestPermission = pendingPermissions.remove(0);
            if (ContextCompat.checkSelfPermission(activity, nextRequestPermission) != PackageManager.PERMISSION_GRANTED) {
                // The result returns through onRequestPermissionsResult with
                // SEQUENTIAL_REQUEST_CODE, which calls requestNext again.
                ActivityCompat.requestPermissions(activity, new String[]{nextRequestPermission}, SEQUENTIAL_REQUEST_CODE);
            } else {
                // 当前权限已授权，申请下一个
                requestNext(activity);
            }
        } else {
            // 没有可申请的权限了，回调授权结果。
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    /**
     * Passing true for alwaysRequestWhenDialogOff bypasses the config's permission-request switch.
     * Otherwise a null config or a disabled switch skips the dialogs. Each early exit still calls
     * onFinished, so the caller gets a completion even when nothing is asked.
     */
    public void requestPermissions(Activity activity, boolean alwaysRequestWhenDialogOff, PermissionCallback callback) {
        // 如果是低版本直接走回调逻辑
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        pendingPermissions.clear();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Location is checked only when the config exists and requires it, and fine and coarse
        // location are checked separately.
        if (AppConfigManager.config != null && AppConfigManager.config.isLocationPermissionRequired()) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }

        // Everything is already granted, so it finishes at once without storing the callback.
        if (pendingPermissions.size() == 0) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }

        // 不允许强制申请且配置未开启申请时，直接走回调。
        if (!alwaysRequestWhenDialogOff) {
            if (AppConfigManager.config == null || !AppConfigManager.config.isPermissionRequestAllowed()) {
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
        }

        // It is stored here, just before a dialog can appear, because requestNext and
        // onRequestPermissionsResult read the field rather than the argument.
        this.callback = callback;
        if (needsSequentialRequest()) {
            requestNext(activity);
        } else {
            requestBatch(activity);
        }
    }

    /**
     * Ask one at a time on API 30 and above, and on API 29 only where MachineUtils says so.
     * Otherwise ask in a single dialog.
     */
    private boolean needsSequentialRequest() {
        // sdk >= 30
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.R) {
            return true;
        }

        //sdk 29
        return version == Build.VERSION_CODES.Q && MachineUtils.isSequentialPermissionRequired();
    }

    /**
     * Asks for all pending permissions in one dialog and leaves the list unchanged; the result
     * arrives with BATCH_REQUEST_CODE.
     */
    private void requestBatch(Activity activity) {
        if (pendingPermissions.size() > 0) {
            String[] requestPermissionArray = new String[pendingPermissions.size()];
            pendingPermissions.toArray(requestPermissionArray);
            ActivityCompat.requestPermissions(activity, requestPermissionArray, BATCH_REQUEST_CODE);
        }
    }

    /**
     * The grant results are not read. In batch mode the callback fires once, and in sequential
     * mode it moves to the next pending permission whether the last one was granted or denied.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (BATCH_REQUEST_CODE == requestCode) {
            // 一次性申请的情况
            // 申请完毕，直接走回调。
            if (callback != null) {
                callback.onFinished();
            }
        } else if (SEQUENTIAL_REQUEST_CODE == requestCode) {
            // 逐次申请的情况
            requestNext(activity);
        }
    }
}
