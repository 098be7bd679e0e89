/*
 * Phone speed-up screen. The view model's app list fills the adapter and enables the button, and
 * an automatic launch starts the speed-up as soon as that list arrives. accelerate stops the
 * selected apps' background processes and then shows the loaded interstitial, or the result page
 * when there is none. The ad listener and the speed-up both lead to showResult, so the flags
 * accelerated, adShown and resultShown keep each step to one run, whatever order the ad load and
 * the list arrive in. finish routes the user on to the main screen and the full-screen native ad.
 */
package app.guide;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.BaseActivity;
import com.to.base.common.SpHelper;
import com.to.base.common.StatusBarUtils;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.SceneAdListener;
import com.aldenex.wifimaster.clean.PackageEntry;
import com.aldenex.wifimaster.clean.adapter.AppSelectAdapter;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.funcguide.event.AdSceneEvent;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.ay.wf.SGManager;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.main.MainFragmentNavigator;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.viewmodel.AppListViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import ad.interstitial.InterstitialAd;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import event.bus.CodeEvent;
import event.bus.EventBusUtils;

/**
 * Phone speed-up: lists the installed apps that are not system apps, all selected, and stops the
 * background processes of the selected ones, then shows the result page. A launch with the
 * "IS_AUTO" extra runs by itself and cannot be left before the result.
 */
public class AccelerateDetailActivity extends BaseActivity {

    /**
     * When true, the run starts without a tap, leaving is blocked until the result, and the
     * "cleaner_cache" preferences record that an automatic run has happened.
     */
    private static final String EXTRA_IS_AUTO = "IS_AUTO";
    /**
     * Posted on open and handed to the result fragment, like the sibling screens.
     */
    private static final AdScene adScene = AdScene.NATIVE_INTERNAL;

    CommonHeaderView toolBar;
    ViewGroup layScan;
    TextView tvTitle;
    TextView tvSubtitle;
    RecyclerView recyclerView;
    TextView btnAccelerate;

    private AppListViewModel viewModel;
    private AppSelectAdapter adapter;
    /**
     * Starts empty and is replaced by the list the observer receives. Until then accelerate has
     * nothing to stop.
     */
    private List<PackageEntry> apps = new ArrayList<>();
    /**
     * Null until the ad loads. showAdOrResult falls back to the result page while it is null.
     */
    private InterstitialAd loadedAd;
    /**
     * Set in onAdShown, so showAdOrResult never shows the same ad twice.
     */
    private boolean adShown;
    private boolean accelerated;
    private boolean resultShown;
    private boolean isAuto;
    /**
     * Read from the intent in setupContent. It picks the ad scene and slot and is passed on to
     * SGManager and the full-screen ad.
     */
    private int sourceType;
    /**
     * Counts the stop requests made in accelerate. It is the number shown in the result subtitle.
     */
    private int stoppedCount;

    public static void start(Context context, int sourceType) {
        Intent intent = new Intent(context, AccelerateDetailActivity.class);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The source travels in the intent and is read back by SplashSource.getFrom in
        // setupContent.
        SplashSource.setFrom(intent, sourceType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accelerate_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupContent();
    }

    private void initViews() {
        toolBar = findViewById(R.id.tool_bar);
        layScan = findViewById(R.id.lay_scan);
        tvTitle = findViewById(R.id.tv_title);
        tvSubtitle = findViewById(R.id.tv_subtitle);
        recyclerView = findViewById(R.id.recycler_view);
        btnAccelerate = findViewById(R.id.btn_accelerate);
    }

    private void setupContent() {
        StatusBarUtils.fitStatusBar(this, toolBar);
        isAuto = getIntent().getBooleanExtra(EXTRA_IS_AUTO, false);
        if (isAuto) {
            SpHelper.getInstance("cleaner_cache")
                    .putBoolean("sp_key_has_auto_start_acc", true);
        }
        sourceType = SplashSource.getFrom(getIntent());
        toolBar.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // An automatic run cannot be left before its result.
                if (isAuto && !resultShown) {
                    return;
                }
                finish();
            }
        });

        adapter = new AppSelectAdapter(this, R.layout.item_installed_app, apps, true);
        // A tap on an app flips whether it is stopped.
        adapter.setOnItemClickListener(new OnItemClickListener<PackageEntry>() {
            @Override
            public void onItemClicked(int position, PackageEntry item) {
                item.setSelected(!item.selected);
                adapter.notifyItemChanged(position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Disabled until the list arrives. An earlier tap would set accelerated over an empty
        // list, so later taps and the automatic run would stop nothing and report zero.
        btnAccelerate.setEnabled(false);
        btnAccelerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accelerate();
                AppSaTracker.trackElementClick(AppSaPage.ACC_DETAIL, "点击立即加速");
            }
        });

        viewModel = new ViewModelProvider(this).get(AppListViewModel.class);
        viewModel.apps.observe(this, new Observer<List<PackageEntry>>() {
            @Override
            public void onChanged(List<PackageEntry> entries) {
                apps = entries;
                adapter.setData(entries);
                tvTitle.setText(getString(R.string.acc_scan_result_title, entries.size()));
                tvSubtitle.setText(R.string.acc_scan_result_subtitle);
                btnAccelerate.setEnabled(true);
                // The accelerated guard keeps a second delivery of the list from running the
                // speed-up again.
                if (isAuto) {
                    accelerate();
                }
            }
        });
        tvTitle.setText(R.string.acc_scanning);

        // Loading starts before the app scan, so the ad may already be ready when accelerate calls
        // showAdOrResult.
        loadAd();
        EventBus.getDefault().post(new AdSceneEvent(adScene));
        viewModel.loadApps();
        SGManager.onShowPage(sourceType);
        AppSaTracker.trackPageExposure(AppSaPage.ACC_DETAIL);
    }

    private void loadAd() {
        AdScene scene;
        // Launches from outside the app use the outside video scene. All others use the in-app
        // one.
        if (SplashSource.isExternalFrom(sourceType)) {
            scene = AdScene.INTERACTION_VIDEO_OUTSIDE;
        } else {
            scene = AdScene.INTERACTION_VIDEO_INTERNAL;
        }
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setTitle(scene.getAdSceneDesc())
                .setSourceId(scene.getAdSceneId())
                .setSlotId(SplashSource.getFromName(sourceType))
                .setSubtitle(AppSaPage.ACC_DETAIL.getPageTitle())
                .build();
        ToAdManager.getInstance().loadAdWithBid(this, request, new SceneAdListener(scene) {
            @Override
            public void onAdLoaded(InterstitialAd ad, AdInfoReport info, boolean fromCache) {
                loadedAd = ad;
                // An ad that loads after the speed-up has run is still shown once.
                if (accelerated && !resultShown) {
                    showAdOrResult();
                }
            }

            @Override
            public void onAdShown() {
                SGManager.onShowAd(sourceType);
                adShown = true;
                // The result is laid out under the ad, so it is there when the ad closes.
                showResult();
            }

            // The listener's startFunction callback also leads to the result page, which is built
            // at most once.
            @Override
            public void startFunction() {
                showResult();
            }
        });
    }

    /**
     * Stops the background processes of the selected apps; runs once.
     */
    private void accelerate() {
        // accelerated is set before any work, so a button tap and the automatic run cannot both
        // stop processes or double stoppedCount.
        if (accelerated) {
            return;
        }
        accelerated = true;
        btnAccelerate.setEnabled(false);
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // For example, with five apps listed and three left selected, three packages are stopped
        // and the subtitle is formatted with 3.
        for (PackageEntry entry : apps) {
            if (entry.selected) {
                activityManager.killBackgroundProcesses(entry.packageInfo.packageName);
                stoppedCount++;
            }
        }
        showAdOrResult();
    }

    private void showAdOrResult() {
        // No ad is shown on an activity that is already finishing, and none after one has been
        // shown. Either case goes straight to the result.
        if (loadedAd != null && !adShown && !isFinishing()) {
            loadedAd.show(this);
        } else {
            showResult();
        }
    }

    private void showResult() {
        // The ad callbacks and the speed-up can all land here. Only the first call builds the page.
        if (resultShown) {
            return;
        }
        resultShown = true;
        // INVISIBLE, not GONE, so the scan area keeps its space in the layout while the result
        // fragment animates in.
        layScan.setVisibility(View.INVISIBLE);
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                getString(R.string.acc_result_title),
                getString(R.string.acc_result_subtitle, stoppedCount),
                adScene, CommonCleanResultFragment.FROM_ACCELERATE);
        // commitAllowingStateLoss because ad callbacks can reach here after the activity has saved
        // its state, when a plain commit would throw IllegalStateException.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the toolbar's back icon: an automatic run can only be left once its result
        // is showing.
        if (isAuto && !resultShown) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // When no main activity is alive, one is opened so that closing this screen leaves the
        // user on the main screen.
        if (!MainFragmentNavigator.getInstance().isActivityAlive()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_key_disable_paper", true);
            startActivity(intent);
        }
        // The full-screen native ad follows only a run whose result page was reached.
        if (resultShown) {
            NativeAdWithFullScreenActivity.start(this, sourceType, CommonCleanResultFragment.FROM_ACCELERATE);
        }
        // Ends the start-up wait of LiveWallpaperGuide, which waits for a speed-up to finish.
        EventBusUtils.post(new CodeEvent(266));
        super.finish();
        // The guide to the next function follows a manual run only.
        if (!isAuto) {
            EventBus.getDefault().post(new MainEntryEvent("key_main_entry_speedup"));
        }
    }
}
