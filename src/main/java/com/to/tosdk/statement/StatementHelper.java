/*
 * Decides whether the user must accept the app statement and remembers acceptance in the
 * sp_name_tosdk preferences. init stores fallback texts, URLs and layouts from SdkConfig2, and
 * either reports an earlier acceptance at once or keeps the callback for later. checkStatement
 * reports acceptance if it is stored; otherwise it shows the dialog once config is ready, waiting
 * on a timer if needed. showStatement either accepts silently when no statement is required, or
 * wires StatementDialog to a callback that forwards each event to both the init callback and the
 * per-call one. init should run first so that the fallbacks are set.
 */
package com.to.tosdk.statement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.to.base.common.Logger;
import com.to.tosdk.SdkConfig2;
import com.to.tosdk.ad.AdManager;

import app.config4.AppConfigManager;
import app.config4.AppLifecycleHelper;

public class StatementHelper {

    private static final String TAG = "ToAppStatementHelper";
    public static boolean enabled;
    public static String defaultDetail;
    public static int statementLayoutId;
    public static int retainLayoutId;
    /**
     * Listener from init, notified alongside each checkStatement listener and cleared after its
     * first onAgreed.
     */
    public static StatementCallback callback;
    private static boolean agreed;
    public static String defaultAgreementUrl;
    public static String defaultPrivacyUrl;
    /**
     * Holds at most one pending config wait; each new wait, or a shown statement, cancels the last
     * one.
     */
    private static CountDownTimer timer;
    /**
     * Reset by checkStatement and set by the first showStatement, so timer ticks after that do
     * nothing.
     */
    private static boolean shown;

    public static String getUserAgreementUrl() {
        String url = AppConfigManager.config != null ? AppConfigManager.config.getUserAgreementUrl() : null;
        // A non-empty config URL wins; no config or an empty value falls back to the init default.
        return TextUtils.isEmpty(url) ? defaultAgreementUrl : url;
    }

    public static String getPrivacyPolicyUrl() {
        String url = AppConfigManager.config != null ? AppConfigManager.config.getPrivacyPolicyUrl() : null;
        return TextUtils.isEmpty(url) ? defaultPrivacyUrl : url;
    }

    public static boolean isAgreed() {
        return agreed;
    }

    public static String getDetailText() {
        String detailText = AppConfigManager.config != null ? AppConfigManager.config.getStatementText() : null;
        return TextUtils.isEmpty(detailText) ? defaultDetail : detailText;
    }

    public static boolean isStatementRequired() {
        // A non-negative config switch decides: 1 means the statement is required, and 0, for
        // example, means it is not. A negative value or no config falls back to
        // AdManager.isReady().
        if (AppConfigManager.config != null && AppConfigManager.config.getStatementSwitch() >= 0) {
            return AppConfigManager.config.getStatementSwitch() == 1;
        }
        return AdManager.isReady();
    }

    public static void init(Context app, SdkConfig2 sdkInitParams, StatementCallback callback) {
        defaultDetail = sdkInitParams.statementText;
        defaultAgreementUrl = sdkInitParams.userAgreementUrl;
        defaultPrivacyUrl = sdkInitParams.privacyPolicyUrl;
        statementLayoutId = sdkInitParams.statementLayoutId;
        retainLayoutId = sdkInitParams.retainLayoutId;
        boolean isAgreed = app.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).getBoolean("sp_key_is_app_statement_agreed", false);
        if (isAgreed) {
            StatementHelper.agreed = true;
        }
        // With a stored acceptance, the callback hears onAgreed(false) now and is not kept;
        // otherwise it waits in the static field.
        if (callback != null) {
            if (isAgreed) {
                Logger.debug(TAG, "已同意过直接回调");
                StatementHelper.agreed = true;
                callback.onAgreed(false);
            } else {
                StatementHelper.callback = callback;
            }
        }
    }

    private static void saveAgreement(boolean fromDialog, SharedPreferences sp, StatementCallback localCallback) {
        // apply writes the flag asynchronously, while the in-memory agreed flag is set at once.
        sp.edit().putBoolean("sp_key_is_app_statement_agreed", true).apply();
        agreed = true;
        // The init listener is notified once and cleared; the per-call listener is told too when
        // present.
        if (callback != null) {
            callback.onAgreed(fromDialog);
            callback = null;
        }
        if (localCallback != null) {
            localCallback.onAgreed(fromDialog);
        }
    }

    private static void showStatement(SharedPreferences sp, FragmentManager fragmentManager, StatementCallback callback) {
        Logger.debug(TAG, "showAppStatementDialog");
        if (shown) {
            return;
        }
        // Set before any early return, so neither timer ticks nor onFinish can show the statement
        // a second time.
        shown = true;
        cancelTimer();
        // When this returns true, nothing is shown or saved for this check.
        if (AppLifecycleHelper.showFragmentDialog()) {
            return;
        }
        if (!isStatementRequired()) {
            // No statement is needed, so acceptance is saved and reported as not coming from the
            // dialog.
            saveAgreement(false, sp, callback);
            return;
        }
        Logger.debug(TAG, "展示弹窗");
        StatementDialog.setCallback(new StatementCallback() {
            @Override
            public void onAgreed(boolean fromDialog) {
                // Reports true whatever the dialog passed; both dialogs pass true anyway.
                saveAgreement(true, sp, callback);
            }

            @Override
            public void onDisagree() {
                if (StatementHelper.callback != null) {
                    StatementHelper.callback.onDisagree();
                }
                if (callback != null) {
                    callback.onDisagree();
                }
            }

            @Override
            public void onClose() {
                if (StatementHelper.callback != null) {
                    StatementHelper.callback.onClose();
                }
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onShown() {
                if (StatementHelper.callback != null) {
                    StatementHelper.callback.onShown();
                }
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onDismiss() {
                if (StatementHelper.callback != null) {
                    StatementHelper.callback.onDismiss();
                }
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        StatementDialog.show(fragmentManager);
    }

    public static void checkStatement(Context app, FragmentManager fragmentManager, StatementCallback callback) {
        shown = false;
        SharedPreferences sp = app.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        // Only the per-call listener hears a stored acceptance here; the init listener already
        // heard it from init or saveAgreement.
        if (sp.getBoolean("sp_key_is_app_statement_agreed", false)) {
            if (callback != null) {
                callback.onAgreed(false);
            }
        } else {
            if (AppConfigManager.configReady) {
                showStatement(sp, fragmentManager, callback);
            } else {
                // Wait up to 3s for the config, polling every 50ms
                cancelTimer();
                timer = new CountDownTimer(3000L, 50L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (AppConfigManager.configReady) {
                            showStatement(sp, fragmentManager, callback);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // After 3s the statement is shown even if config never became ready, so
                        // the switch and texts use their fallbacks.
                        showStatement(sp, fragmentManager, callback);
                    }
                }.start();
            }
        }
    }

    private static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
