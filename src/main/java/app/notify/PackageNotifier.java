/*
 * Shows an uninstall-cleanup notice page and schedules it. scheduleResult checks the ad config,
 * then sets an alarm for the current time that launches one of ten activity classes chosen at
 * random, passing the uninstalled app's name. On the page, the NotifyActivity hooks take the app
 * name from the intent and bind its cached icon and label. playAnimation starts the size
 * calculation while observing CacheSizeViewModel's shared cacheSize. bindResult formats the last
 * size received, so it shows 0 if no value has arrived.
 */
package app.notify;

import app.variants.AltSlotA;
import app.variants.AltSlotB;
import app.variants.AltSlotC;
import app.variants.AltSlotD;
import app.variants.AltSlotE;
import app.variants.AltSlotF;
import app.variants.AltSlotG;
import app.variants.AltSlotH;
import app.variants.AltSlotI;
import app.variants.AltSlotJ;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.utils.Logger;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.appicon.AppIconCache;
import com.aldenex.wifimaster.viewmodel.CacheSizeViewModel;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.function.statistic.StatisticReporter;
import com.wifi.big.big.R;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

import analytics.umeng.UmengEventBuilder;
import app.config3.AdConfigHolder;

public class PackageNotifier extends NotifyActivity {
    /**
     * Launch targets for scheduleResult; randomResultClass picks one uniformly on each call.
     */
    private static final Class<?>[] ACTIVITY_CLASSES = new Class<?>[]{
             AltSlotF.class,
             AltSlotI.class,
             AltSlotJ.class,
             AltSlotD.class,
             AltSlotB.class,
             AltSlotH.class,
             AltSlotC.class,
             AltSlotA.class,
             AltSlotG.class,
             AltSlotE.class,
    };

    private CacheSizeViewModel viewModel;
    private String appName;
    private long junkSize;

    public static Class<?> randomResultClass(){
        // Each call makes a new Random; nextInt(10) gives an index from 0 to 9.
        return ACTIVITY_CLASSES[new Random().nextInt(ACTIVITY_CLASSES.length)];
    }

    @Override
    AppSaPage resultPage() {
        return AppSaPage.EX_UNINSTALL_RESULT;
    }

    @Override
    AppSaPage page() {
        return AppSaPage.EX_UNINSTALL;
    }

    @Override
    void bindHint(TextView hintView) {
        hintView.setText("正在清理卸载残留文件...");
    }

    @Override
    protected void onPageCreate(@Nullable Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        // playAnimation calls calculateSize on this instance, so it relies on onPageCreate having
        // run.
        viewModel = new ViewModelProvider(this).get(CacheSizeViewModel.class);
    }

    @Override
    void applyIntent(Intent intent) {
        // The icon, label and size lookups in the later hooks are all keyed on this name.
        appName = intent.getStringExtra("intent_key_app_name");
        UmengEventBuilder.of("show_uninstall_app").upload();
        AppSaTracker.trackPageExposure(page());
        StatisticReporter.reportEvent("4");
    }

    @Override
    void bindIcon(ImageView iconView) {
        String path = AppIconCache.iconPath(appName);
        // The icon is set only if the cached file exists; otherwise the view keeps its current
        // image.
        if (new File(path).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            appIconView.setImageBitmap(bitmap);
        }
    }

    @Override
    void bindContent(TextView contentView) {
        contentView.setText(Html.fromHtml(getString(R.string.uninstall_notify,
                AppIconCache.getLabel(appName))));
    }

    @Override
    void playAnimation(LottieAnimationView animationView) {
        animationView.setImageAssetsFolder("lottie/pkg_notify/images");
        animationView.setAnimation("lottie/pkg_notify/data.json");
        animationView.playAnimation();
        // cacheSize is static on the class and observed with this page's lifecycle; each emission
        // overwrites junkSize.
        CacheSizeViewModel.cacheSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long cacheSize) {
                junkSize = cacheSize.longValue();
            }
        });
        // The calculation starts after the observer is attached, so its result lands in junkSize.
        viewModel.calculateSize(appName);
        UmengEventBuilder.of("click_uninstall_app_btn").upload();
        AppSaTracker.trackElementClick(page(), "点击立即清理");
    }

    @Override
    void bindResult(TextView resultView) {
        resultView.setText(FileSizeUtils.formatSize(junkSize) + "垃圾文件已清理");
        UmengEventBuilder.of("show_uninstall_app_result").upload();
        AppSaTracker.trackPageExposure(resultPage());
    }

    public static void scheduleResult(Context context, String appName) {
        Logger.debug("pkkk", AdConfigHolder.isEnabled(), AdConfigHolder.getLevelNotEnoughBtn(),
                AdConfigHolder.getLevelNotEnoughBtn() != null && AdConfigHolder.getLevelNotEnoughBtn().enabled);
        // Scheduling needs the global ad switch on and a non-null, enabled button config; if
        // either check fails, nothing is scheduled.
        if (!AdConfigHolder.isEnabled()) {
            return;
        }
        if (AdConfigHolder.getLevelNotEnoughBtn() == null || !AdConfigHolder.getLevelNotEnoughBtn().enabled) {
            return;
        }
        Class<?> resultPageClass = randomResultClass();
        // The application context is used because the alarm fires outside any activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        Intent intent = new Intent(context.getApplicationContext(), resultPageClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //传参写这儿
        intent.putExtra("intent_key_app_name", appName);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The trigger time is now, so the alarm fires immediately. From KitKat on, set() may be
        // deferred, so setExact is used there.
        long triggerTime = Calendar.getInstance().getTimeInMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }
}
