/*
 * Records an analytics event whenever Android broadcasts ACTION_CLOSE_SYSTEM_DIALOGS while a
 * splash activity exists. onCreate registers a receiver for that action and onDestroy unregisters
 * it. Each broadcast uploads the "reason" extra, the concrete subclass's simple name, and whether
 * the subclass's isAdShown reports an ad.
 */
package app.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import analytics.umeng.UmengEventBuilder;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseSplashActivity extends AppCompatActivity {

    /**
     * Null before onCreate and after onDestroy, so the null check in unregisterHomeKeyReceiver
     * keeps a repeated call from unregistering twice.
     */
    private HomeKeyReceiver mHomeReceiver;

    private void registerHomeKeyReceiver() {
        mHomeReceiver = new HomeKeyReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeReceiver, filter);
    }

    private void unregisterHomeKeyReceiver() {
        if (mHomeReceiver != null) {
            unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeKeyReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHomeKeyReceiver();
    }

    class HomeKeyReceiver extends BroadcastReceiver {

        private static final String REASON_KEY = "reason";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(REASON_KEY);
                // adShown is read from the subclass when the broadcast arrives and sent as "1" or
                // "0".
                UmengEventBuilder.of("click_home_or_task_on_splash")
                        .addParam("reason", reason)
                        .addParam("from", BaseSplashActivity.this.getClass().getSimpleName())
                        .addParam("adShown", isAdShown() ? "1" : "0")
                        .upload();
            }
        }
    }

    /**
     * Queried on every broadcast to mark the analytics event with whether an ad was on screen at
     * that moment.
     */
    protected abstract boolean isAdShown();
}
