/*
 * Drives the bottom feed banner for a promoted app: scheduleShow reads the bottom config, picks
 * the first configured node, skips it if already installed, and posts a delayed message that adds
 * the banner to the tracked activity's content view. Tapping the banner installs the downloaded
 * APK or starts a download that installs on completion, then removes the banner. As a broadcast
 * receiver it watches package installs; when the tracked node's package arrives it launches that
 * app shortly after and posts a FeedsNodeEvent. Without registerLifecycle no activity is tracked,
 * so no banner appears and no install is observed.
 */
package com.aldenex.wifimaster.function.node.feeds.scene;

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
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.AppActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.Logger;
import com.lib.common.utils.ToastUtil;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.common.event.FeedsNodeEvent;
import com.aldenex.wifimaster.function.node.NodeDownloader;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;

import app.config.parse.ConfigEntry;
import app.config.parse.ConfigParser;
import app.config.parse.PopupConfig;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理时机和下载和安装以及埋点
 */
public final class FeedsPopupController extends BroadcastReceiver implements View.OnClickListener {

    private static final String TAG = "FeedsPopupScene";
    private static final int MSG_SHOW = 17;
    private static final int MSG_INSTALL = 18;
    /**
     * Weak, so the singleton does not keep a destroyed activity alive; holds the most recently
     * created AppActivity.
     */
    private WeakReference<AppActivity> activityRef;
    /**
     * Set by scheduleShow and read by the handler, onClick and onReceive.
     */
    private ConfigEntry currentNode;
    private NodeDownloader downloader;
    /**
     * Remembers which node the downloader was built for, so scheduleShow can reuse it for the same
     * itemId.
     */
    private ConfigEntry downloaderNode;
    /**
     * Loaded on the first scheduleShow and kept afterward; a null result is retried on the next
     * call.
     */
    private PopupConfig sceneConfig;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * messages run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (MSG_SHOW == msg.what) {
                showPopupView();
            } else if (MSG_INSTALL == msg.what) {
                // Opens the newly installed app by the package name derived from
                // currentNode.itemId.
                AppLauncher.launchApp(BaseApplication.getInstance(), NodeDownloader.getApkPkgName(currentNode.itemId));
            }
        }
    };

    private void removePopupView() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // Looks up the view with id fl_container inside the activity's content frame and removes
        // it.
        FrameLayout frameLayout = (FrameLayout) activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        View view = frameLayout.findViewById(R.id.fl_container);
        frameLayout.removeView(view);
    }

    private FeedsPopupController() {
    }

    public static FeedsPopupController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void onClick(View v) {
        // downloader is non-null here because scheduleShow creates it before posting the message
        // that shows this clickable banner.
        if (downloader.hasDownloaded()) {
            NodeDownloader.install(currentNode.itemId);
        } else {
            //开始下载
            ToastUtil.show("开始下载...");
            startDownload();
        }
        // The click is tracked and the banner removed in both branches.
        AppSaTracker.trackElementClick(AppSaPage.FEEDS_NODE_BOTTOM, "点击下载APP");
        removePopupView();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // EXTRA_REPLACING is true when an existing package is updated; only fresh installs
        // continue.
        boolean isUpdating = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (isUpdating) {
            return;
        }
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // 安装成功
            if (downloader == null || currentNode == null) {
                return;
            }
            // getDataString returns "package:<name>"; the prefix is stripped and compared
            // case-insensitively, and only when this downloader holds a finished download, so
            // installs obtained elsewhere are not credited.
            if (downloader.hasDownloaded() && intent.getDataString().replace("package:", "")
                    .equalsIgnoreCase(NodeDownloader.getApkPkgName(currentNode.itemId))) {
                // Launch is delayed 500 ms; the event below carries the same currentNode object,
                // changed in place.
                handler.sendEmptyMessageDelayed(MSG_INSTALL, 500);
                currentNode.position = 101;
                EventBus.getDefault().post(new FeedsNodeEvent(currentNode));
            }
        }
    }

    private void showPopupView() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        View view = View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_bottom, null);
        View clContainer = view.findViewById(R.id.cl_container_bottom);
        clContainer.setOnClickListener(this);

        FrameLayout frameLayout = (FrameLayout) activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        frameLayout.addView(view);
        AppSaTracker.trackPageExposure(AppSaPage.FEEDS_NODE_BOTTOM);
    }

    /**
     * Synchronized on the singleton; requires scheduleShow to have created downloader first.
     */
    public synchronized void startDownload() {
        Logger.debug(TAG, "自动下载条件通过");
        downloader.startDownload(downloadListener);
    }

    /**
     * A finished download goes straight to install; progress and failure are ignored.
     */
    private NodeDownloader.DownloadCallback downloadListener = new NodeDownloader.DownloadCallback() {
        @Override
        public void onDownloadComplete(ConfigEntry entry) {
            NodeDownloader.install(entry.itemId);
        }

        @Override
        public void onDownloadProgress(ConfigEntry entry, int progress) {

        }

        @Override
        public void onDownloadFailed(ConfigEntry node) {
        }
    };

    // 注册页面生命周期回调和安装广播
    public void registerLifecycle(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Only AppActivity instances are tracked, and each new one replaces the previous
                // reference.
                if (activity instanceof AppActivity) {
                    AppActivity decorActivity = (AppActivity) activity;
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.clear();
                    }
                    activityRef = new WeakReference<>(decorActivity);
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
                // Only destroying the tracked AppActivity drops the reference.
                if (activity instanceof AppActivity) {
                    // Compared by identity, so destroying some other AppActivity leaves the
                    // tracked one in place.
                    if (activityRef != null && activityRef.get() == activity) {
                        activityRef.clear();
                        activityRef = null;
                    }
                }
            }
        });

        // PACKAGE_ADDED broadcasts carry a package: data URI, so the filter needs that scheme to
        // match them.
        IntentFilter filter = new IntentFilter();

        // 监听安装成功action
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);

        // 数据类型（安装成功需要加）
        filter.addDataScheme("package");

        app.registerReceiver(this, filter);
    }

    // 按id查找导量包配置，找不到返回null
    private ConfigEntry findNodeById(int allNodeId) {
        // Returns the first entry whose itemId matches; a null list also gives null.
        List<ConfigEntry> allNodeList = ConfigParser.getFeedItems();
        if (allNodeList == null) {
            return null;
        }
        for (ConfigEntry newNode : allNodeList) {
            if (newNode.itemId == allNodeId) {
                return newNode;
            }
        }
        return null;
    }

    public void scheduleShow() {
        if (sceneConfig == null) {
            sceneConfig = ConfigParser.getBottomConfig();
        }
        if (sceneConfig == null) {
            Logger.debug(TAG, "场景配置为空");
            return;
        }

        if (!sceneConfig.isSwitchOn) {
            Logger.debug(TAG, "配置为关");
            return;
        }

        int[] nodeIds = sceneConfig.nodeIds;
        if (nodeIds == null || nodeIds.length == 0) {
            Logger.debug(TAG, "场景没有配置导量包");
            return;
        }

        // Only the first configured id is used; later ids are ignored.
        currentNode = findNodeById(nodeIds[0]);
        if (currentNode == null) {
            Logger.debug(TAG, "导量包配置为空");
            return;
        }

        if (NodeDownloader.isInstalled(currentNode.itemId)) {
            Logger.debug(TAG, "已经安装，不再推荐");
            return;
        }

        // Created for the node found on this call. Later calls with the same node reuse it; another
        // node gets a new downloader.
        if (downloader == null || downloaderNode.itemId != currentNode.itemId) {
            downloader = new NodeDownloader(currentNode);
            downloaderNode = currentNode;
        }
        // Clearing any pending MSG_SHOW first means repeated calls within 500 ms collapse into one
        // show.
        handler.removeMessages(MSG_SHOW);
        handler.sendEmptyMessageDelayed(MSG_SHOW, 500);
    }

    private static final class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, and class initialization
         * guarantees a single instance across threads.
         */
        private static final FeedsPopupController INSTANCE = new FeedsPopupController();
    }
}
