/*
 * Public entry point: checks the inputs, installs DefaultModule as the ad handler, runs the
 * pre-consent SdkCore.init2 and hands control to StatementHelper, which shows the consent
 * statement. Only agreement runs SdkCore.start; every statement event is also forwarded to the
 * optional caller callback.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.to.base.common.Logger;
import com.to.tosdk.ad.AdManager;
import com.to.tosdk.statement.StatementCallback;
import com.to.tosdk.statement.StatementHelper;

import app.config4.FirstInitHelper;

public class SdkInitializer {

    /**
     * Same as the three-argument form with no callback.
     */
    public static void init(@NonNull Application application, @NonNull SdkConfig2 config) {
        init(application, config, null);
    }

    public static void init(@NonNull Application application, @NonNull SdkConfig2 config, final StatementCallback callback) {
        // @NonNull is only a compile-time hint, so nulls are still checked; each failed check logs
        // and returns before anything is initialized.
        if (application == null) {
            Log.e("ToSdk", "ToSdk init failed application不能为空");
            return;
        }
        if (config == null) {
            Log.e("ToSdk", "ToSdk init failed " + "config不能为空");
            return;
        }
        // TextUtils.isEmpty catches both null and "", which matters for built configs, where
        // appKey stays null unless set.
        if (TextUtils.isEmpty(config.appKey)) {
            Log.e("ToSdk", "ToSdk init failed " + "appKey不能为空");
            return;
        }
        AdManager.setHandler(new DefaultModule());
        SdkCore.init2(application, config);
        // Declining, closing or dismissing the statement only forwards the event, so after those
        // SdkCore.start has not run.
        StatementHelper.init(application, config, new StatementCallback() {
            @Override
            public void onShown() {
                Log.d("nemo", "onStatementShown");
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onAgreed(boolean isSecond) {
                Log.d("nemo", "onAgreed");
                // Set before start, so it is already true while start runs.
                StatementHelper.enabled = true;
                SdkCore.start(application, config);
                if (callback != null) {
                    callback.onAgreed(isSecond);
                }
                // Logged after the caller's callback, so it reflects state once start has been
                // issued.
                Logger.debug("ToSdk", "isIn24Hours", FirstInitHelper.isWithinFirstDay());
            }

            @Override
            public void onDisagree() {
                Log.d("nemo", "onDisagreed");
                if (callback != null) {
                    callback.onDisagree();
                }
            }

            @Override
            public void onClose() {
                Log.d("nemo", "onStatementClosed");
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onDismiss() {
                Log.d("nemo", "onDisagreedAgain");
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

    }
}
