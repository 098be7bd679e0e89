/*
 * Low-battery popup built on NotifyActivity's flow: scheduleBatteryNotify asks SGManager whether
 * source 16 may show now and starts the screen in a new task with the source and level as extras.
 * applyIntent reads the level and records the show. The action button's playAnimation plays the
 * style's Lottie animation and stops the background processes of each installed non-system app
 * other than this one, counting them. When the animation ends, bindResult shows that count.
 */
package app.notify;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.popup.style.PopupStyleFactory;
import com.aldenex.wifimaster.ve.ay.wf.SGManager;
import com.wifi.big.big.R;

/**
 * Low-battery popup: shows the level that was crossed; its button stops the background processes
 * of the installed apps and shows how many it stopped.
 */
public class BatteryNotifyActivity extends NotifyActivity {

    private static final String KEY_LEVEL = "intent_key_battery_level";
    /**
     * Source 16, the out-of-app low-battery popup.
     */
    private static final int FROM_LOW_BATTERY = 16;

    private int level;
    private int stoppedCount;

    /**
     * Opens the popup when the out-of-app popup rules allow it now.
     */
    public static void scheduleBatteryNotify(Context context, int level) {
        // When SGManager refuses, nothing is started or recorded.
        if (!SGManager.canShowExternalGuide(FROM_LOW_BATTERY)) {
            return;
        }
        Intent intent = new Intent(context, BatteryNotifyActivity.class);
        // NEW_TASK lets a non-Activity context, such as a receiver, start the screen; SINGLE_TOP
        // keeps a second call from stacking another copy on one already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SplashSource.setFrom(intent, FROM_LOW_BATTERY);
        intent.putExtra(KEY_LEVEL, level);
        context.startActivity(intent);
    }

    @Override
    AppSaPage page() {
        return AppSaPage.EX_LOW_POWER;
    }

    @Override
    AppSaPage resultPage() {
        return AppSaPage.EX_LOW_POWER_RESULT;
    }

    @Override
    void applyIntent(Intent intent) {
        // The level is 0 when the extra is missing, and the show is saved as soon as the screen is
        // created, before the user acts.
        level = intent.getIntExtra(KEY_LEVEL, 0);
        SGManager.saveGuideShow();
        AppSaTracker.trackPageExposure(page());
    }

    @Override
    void bindIcon(ImageView iconView) {
        // The icon shown is this app's own, not that of any app being stopped.
        iconView.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
    }

    @Override
    void bindContent(TextView contentView) {
        // The string is HTML formatted with the level; for level 15 its placeholder becomes 15.
        contentView.setText(Html.fromHtml(getString(R.string.battery_notify, level)));
    }

    @Override
    void bindHint(TextView hintView) {
        hintView.setText(R.string.battery_notify_hint);
    }

    @Override
    void playAnimation(LottieAnimationView animationView) {
        // The folder comes from the popup style for source 16, and the file inside it is always
        // data.json.
        String lottiePath = PopupStyleFactory.create(FROM_LOW_BATTERY).getLottiePath();
        animationView.setAnimation(lottiePath + "/data.json");
        animationView.playAnimation();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // The job runs on the main thread while the animation plays. Flags 0 lists installed
        // applications, the FLAG_SYSTEM bit skips system ones, and the package-name check skips
        // this app; stoppedCount counts requests, not processes that were running.
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !getPackageName().equals(info.packageName)) {
                activityManager.killBackgroundProcesses(info.packageName);
                stoppedCount++;
            }
        }
        AppSaTracker.trackElementClick(page(), "点击立即优化");
    }

    @Override
    void bindResult(TextView resultView) {
        // bindResult runs only after the animation ends, so the loop in playAnimation has already
        // set the count.
        resultView.setText(getString(R.string.battery_notify_result, stoppedCount));
        AppSaTracker.trackPageExposure(resultPage());
    }
}
