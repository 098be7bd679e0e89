/*
 * Decides when to show a feeds promotion popup, shows it over the current AppActivity, and drives
 * the download and install of the promoted package. shouldShow checks the cached popup config, the
 * first configured node, the install state, the time since the last show, the show count and the
 * trigger count, then posts a delayed message that makes the handler call showPopup. showPopup
 * adds popupView's view to the tracked activity's content frame and routes its taps to onClick,
 * which installs or downloads through the shared downloader and then removes the view. register
 * must run first, because it creates popupView, tracks the newest AppActivity and subscribes to
 * package broadcasts. The node, downloader, popupView and activityRef fields are shared by the
 * handler, click, download-callback and receiver paths.
 */
package com.aldenex.wifimaster.function.node.feeds.popup;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.AppActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.Logger;
import com.lib.common.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.node.NodeDownloader;
import com.aldenex.wifimaster.common.event.FeedsNodeEvent;

import app.config.parse.ConfigEntry;
import app.notify.PackageNotifier;
import app.config.parse.ConfigParser;
import app.config.parse.PopupConfig;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Process-wide singleton that runs the feeds promotion popup. It decides when to show it, reacts
 * to taps on it, and watches for the promoted package being installed. It holds one node and one
 * downloader at a time. Its package receiver also starts the uninstall popup when an app is removed.
 */
public final class FeedsPopupManager extends BroadcastReceiver implements View.OnClickListener {

    /**
     * Log tag for the debug messages written by shouldShow.
     */
    private static final String TAG = "FeedsPopupScene";

    /**
     * Handler message codes: shouldShow posts the show message and onReceive posts the install
     * check.
     */
    private static final int MSG_SHOW_POPUP = 0x11;
    private static final int MSG_INSTALL_CHECK = 0x12;

    /**
     * Node item ids that getIconRes maps to icons; any other id gets the same icon as TYPE_WIFI.
     */
    public static final int TYPE_WIFI = 1001;
    public static final int TYPE_BIG_FONT = 1002;
    public static final int TYPE_CAMERA = 1003;
    public static final int TYPE_WEATHER = 1004;

    /**
     * Chooses the icon from node.itemId, for example 1003 gives the camera drawable, while an
     * unlisted id such as 1005 falls to the default wifi drawable, the same one 1001 gets.
     */
    @DrawableRes
    public static int getIconRes(ConfigEntry node) {
        switch (node.itemId) {
            case TYPE_BIG_FONT:
                return R.drawable.ic_home_recommend_bigfont;
            case TYPE_CAMERA:
                return R.drawable.ic_home_recommend_camera;
            case TYPE_WEATHER:
                return R.drawable.ic_home_recommand_weathcer;
            default:
                return R.drawable.ic_home_recommend_wifi;
        }
    }

    /**
     * Created in register and used by every show, click, download and install callback.
     */
    private FeedsPopupView popupView;
    /**
     * Loaded lazily by shouldShow and kept once it is non-null, so later config changes are not
     * re-read.
     */
    private PopupConfig sceneConfig;
    /**
     * Reassigned on each shouldShow call that gets past the config checks; the handler, onClick
     * and onReceive all read whatever value it holds at that moment.
     */
    private ConfigEntry node;
    private NodeDownloader downloader;
    /**
     * The node the current downloader was built for, compared by item id so a new downloader is
     * made only when the chosen node changes.
     */
    private ConfigEntry downloaderNode;
    /**
     * Weak so a destroyed activity can still be collected; null or cleared means there is nowhere
     * to show the popup.
     */
    private WeakReference<AppActivity> activityRef;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * first creates the singleton. The install check reads node when the message is handled, not
     * when it was sent, and launches the package derived from that node's id.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            int action = msg.what;
            if (MSG_SHOW_POPUP == action) {
                showPopup();
            } else if (MSG_INSTALL_CHECK == action) {
                AppLauncher.launchApp(BaseApplication.getInstance(), NodeDownloader.getApkPkgName(node.itemId));
            }
        }
    };

    /**
     * Forwards download completion and failure to popupView; progress updates are ignored.
     */
    private NodeDownloader.DownloadCallback downloadListener = new NodeDownloader.DownloadCallback() {

        @Override
        public void onDownloadProgress(ConfigEntry node, int percent) {
        }

        @Override
        public void onDownloadComplete(ConfigEntry node) {
            popupView.onDownloadSuccess(NodeDownloader.getApkPkgName(node.itemId));
        }

        @Override
        public void onDownloadFailed(ConfigEntry node) {
            popupView.onDownloadFailed();
        }
    };

    /**
     * Finds the view with id fl_container inside the activity's content frame and removes it,
     * which takes the whole popup away; it does nothing if the activity is gone.
     */
    private void removePopupView() {

        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            View cView = decorView.findViewById(R.id.fl_container);
            decorView.removeView(cView);
        }
    }

    /**
     * The action button and the card behave the same way: install if the file is already
     * downloaded, otherwise show a toast and start the download. They differ only in which
     * popupView callback they fire. The close button and backdrop only report onClose. Every tap,
     * including any id not listed, then removes the popup.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_action:
                if (downloader.hasDownloaded()) {
                    NodeDownloader.install(node.itemId);
                } else {
                    ToastUtil.show("开始下载...");
                    startDownload();
                }
                popupView.onClick();
                break;
            case R.id.cl_container:
                if (downloader.hasDownloaded()) {
                    NodeDownloader.install(node.itemId);
                } else {
                    ToastUtil.show("开始下载...");
                    startDownload();
                }
                popupView.onDownloadClick();
                break;
            case R.id.iv_close:
            case R.id.fl_container:
                popupView.onClose();
                break;
        }

        removePopupView();

        // The tap is reported to the analytics helper only after the popup has been removed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Broadcasts flagged EXTRA_REPLACING are skipped for both actions, so updating an already
     * installed app triggers neither branch.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean replacingExtra =
                intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (replacingExtra) {
            return;
        }

        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // The data string has the form "package:<name>", and stripping the prefix leaves the
            // bare package name for PackageNotifier.
            PackageNotifier.scheduleResult(context, intent.getDataString().replace("package:", ""));
            return;
        }

        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // 安装成功打开
            if (downloader == null || node == null || !downloader.hasDownloaded()) {
                return;
            }

            String pkgName = intent.getDataString();
            pkgName = pkgName.replace("package:", "");

            // The package name is compared case-insensitively with the one derived from the
            // current node's id.
            if (pkgName.equalsIgnoreCase(NodeDownloader.getApkPkgName(node.itemId))) {
                popupView.onInstalled(pkgName);
                // Launches the app through the handler 500 ms later instead of launching it inside
                // the receiver call.
                handler.sendEmptyMessageDelayed(MSG_INSTALL_CHECK, 500);
                // position is set on the shared node object before posting, so event subscribers
                // receive the node with position 101.
                node.position = 101;
                org.greenrobot.eventbus.EventBus.getDefault().post(new FeedsNodeEvent(node));
            }
        }
    }

    private FeedsPopupManager() {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class, and class
     * initialisation makes that creation happen once even with concurrent callers.
     */
    private static final class InstanceHolder {

        private static final FeedsPopupManager INSTANCE = new FeedsPopupManager();
    }

    public static FeedsPopupManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs on the handler 1.5 s after shouldShow. If no live AppActivity is tracked, nothing is
     * added and the PopupPrefs counters are left unchanged. The view is built from the current
     * node and the downloader's file path, and these four ids are the ones onClick handles.
     */
    private void showPopup() {

        if (activityRef != null && activityRef.get() != null) {

            Activity activity = activityRef.get();
            View view = popupView.createView(node, downloader.getFilePath());
            FrameLayout content = (FrameLayout) activity.getWindow()
                    .getDecorView().findViewById(android.R.id.content);
            content.addView(view);
            popupView.onShown();
            view.findViewById(R.id.iv_close).setOnClickListener(this);
            view.findViewById(R.id.cl_container).setOnClickListener(this);
            view.findViewById(R.id.fl_container).setOnClickListener(this);
            view.findViewById(R.id.tv_action).setOnClickListener(this);

            // 重置记录
            PopupPrefs.resetTriggerCount();
            PopupPrefs.recordShow();
        }
    }

    /**
     * Synchronized on the singleton; it needs the downloader that shouldShow created, and it
     * reports back through downloadListener.
     */
    public synchronized void startDownload() {
        downloader.startDownload(downloadListener);
    }

    /**
     * Precondition for the rest of the class: it creates popupView, starts activity tracking and
     * registers this object as the package receiver on the Application context.
     */
    public void register(Application application) {

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Only AppActivity instances are tracked, and each of them also gets the
                // keep-screen-on window flag.
                if (activity instanceof AppActivity) {
                    AppActivity mainActivity = (AppActivity) activity;
                    // 保持屏幕常亮
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    // Replacing the reference on every create makes the most recently created
                    // AppActivity the popup host.
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.clear();
                    }

                    activityRef = new WeakReference<>(mainActivity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

                // Destroying the stored AppActivity drops the reference; other instances leave it.
                if (activity instanceof AppActivity) {
                    // Compared by identity, so destroying an older AppActivity does not drop the
                    // reference to a newer one.
                    if (activityRef != null && activityRef.get() == activity) {
                        activityRef.clear();
                        activityRef = null;
                    }
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        application.registerReceiver(this, filter);

        popupView = new PopupNodeBCallback();
    }

    /**
     * Linear search of the parsed feed items that returns the first entry whose itemId matches; a
     * null list or no match gives null.
     */
    private ConfigEntry findNodeById(int id) {

        List<ConfigEntry> nodes = ConfigParser.getFeedItems();
        if (nodes == null) {
            return null;
        }

        for (ConfigEntry node : nodes) {
            if (node.itemId == id) {
                return node;
            }
        }
        return null;
    }

    /**
     * Every call counts as a trigger, even when it returns false. On true, the popup is posted to
     * show 1.5 s later. Only the first configured node id is considered. The config is cached once
     * it loads non-null, and a downloader is created for each new node and kept while it stays.
     */
    public boolean shouldShow() {

        // 累计触发次数
        PopupPrefs.incrementTriggerCount();

        // Loaded only while nothing is cached; a null result is retried on the next call.
        if (sceneConfig == null) {
            sceneConfig = ConfigParser.getPopupConfig();
        }

        // 没有场景配置
        if (sceneConfig == null) {
            Logger.debug(TAG, "导量场景配置为空");
            return false;
        }

        // 开关没打开
        if (!sceneConfig.isSwitchOn) {
            Logger.debug(TAG, "配置为关");
            return false;
        }

        // 没有配置导量包
        if (sceneConfig.nodeIds == null || sceneConfig.nodeIds.length == 0) {
            Logger.debug(TAG, "场景没有配置导量包");
            return false;
        }

        // Only the first configured id is used, so any further ids in nodeIds are never promoted
        // here.
        node = findNodeById(sceneConfig.nodeIds[0]);
        // 没有找到导量包
        if (node == null) {
            Logger.debug(TAG, "导量包配置为空");
            return false;
        }

        // downloaderNode is assigned together with downloader, so the short-circuit ensures it is
        // non-null whenever it is dereferenced.
        if (downloader == null || downloaderNode.itemId != node.itemId) {
            downloader = new NodeDownloader(node);
            downloaderNode = node;
        }

        // 已经安装了
        if (NodeDownloader.isInstalled(node.itemId)) {
            Logger.debug(TAG, "已经安装，不再推荐");
            return false;
        }

        long now = System.currentTimeMillis();
        long diff = now - PopupPrefs.getLastShowTime();
        // 展示间隔未满足
        if (diff < sceneConfig.timeInterval * 60 * 1000) {
            Logger.debug(TAG, "展示间隔未满足", diff);
            return false;
        }

        // 展示次数已够
        int count = PopupPrefs.getShowCount();
        // With showCount 3, a stored count of 3 already blocks further shows.
        if (count >= sceneConfig.showCount) {
            Logger.debug(TAG, "展示次数已够", count);
            return false;
        }

        // 触发次数间隔
        count = PopupPrefs.getTriggerCount();
        // The count was incremented at the top of this call, so with triggerInterval 5 and a count
        // starting at 0, the fifth call is the first to pass.
        if (count < sceneConfig.triggerInterval) {
            Logger.debug(TAG, "触发次数间隔未满足", count);
            return false;
        }

        // 延迟展示
        handler.removeMessages(MSG_SHOW_POPUP);
        handler.sendEmptyMessageDelayed(MSG_SHOW_POPUP, 1500);
        return true;
    }
}
