package com.aldenex.wifimaster.function.node;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppLauncher;
import com.to.base.common.SpHelper;
import com.aldenex.wifimaster.feature.network.ApkDownloader;

import app.config.parse.ConfigEntry;
import app.config4.ApkInstaller;

import java.io.File;

/**
 * Downloads the APK of one promoted app (a feeds node) from node.url and installs it. The package
 * name is read from the downloaded file and kept with the file's path under the node id, so the
 * install state and the launch after install are known by node id.
 */
public class NodeDownloader {

    public interface DownloadCallback {
        void onDownloadProgress(ConfigEntry node, int percent);

        void onDownloadComplete(ConfigEntry node);

        void onDownloadFailed(ConfigEntry node);
    }

    private static final String KEY_APK_PATH = "sp_key_node_apk_path_";
    private static final String KEY_PKG_NAME = "sp_key_node_pkg_name_";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ConfigEntry node;
    /**
     * True while a download runs, so repeated taps start one download.
     */
    private boolean downloading;

    public NodeDownloader(ConfigEntry node) {
        this.node = node;
    }

    private static SpHelper prefs() {
        return SpHelper.getInstance("cleaner_cache");
    }

    public boolean hasDownloaded() {
        String path = getFilePath();
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The downloaded APK, or "" before the download has completed.
     */
    public String getFilePath() {
        return prefs().getString(KEY_APK_PATH + node.itemId, "");
    }

    public synchronized void startDownload(final DownloadCallback callback) {
        if (downloading) {
            return;
        }
        downloading = true;
        final Context context = BaseApplication.getInstance();
        // Under the app's files, which its FileProvider shares with the installer.
        File dir = new File(context.getFilesDir(), "node");
        dir.mkdirs();
        ApkDownloader.getInstance().download(node.url, dir.getAbsolutePath(), new ApkDownloader.DownloadListener() {
            @Override
            public void onProgress(final int percent) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadProgress(node, percent);
                    }
                });
            }

            @Override
            public void onComplete(File apkFile) {
                // A file the package manager cannot read as an APK counts as a failed download.
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
                final boolean valid = info != null;
                if (valid) {
                    prefs().putString(KEY_PKG_NAME + node.itemId, info.packageName);
                    prefs().putString(KEY_APK_PATH + node.itemId, apkFile.getAbsolutePath());
                } else {
                    apkFile.delete();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        if (valid) {
                            callback.onDownloadComplete(node);
                        } else {
                            callback.onDownloadFailed(node);
                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        callback.onDownloadFailed(node);
                    }
                });
            }
        });
    }

    /**
     * The package in the node's downloaded APK, or "" before a download has completed.
     */
    public static String getApkPkgName(int itemId) {
        return prefs().getString(KEY_PKG_NAME + itemId, "");
    }

    public static boolean isInstalled(int itemId) {
        String pkgName = getApkPkgName(itemId);
        return !TextUtils.isEmpty(pkgName)
                && ApkInstaller.isPackageInstalled(BaseApplication.getInstance(), pkgName);
    }

    /**
     * Hands the downloaded APK to the system installer through the app's FileProvider.
     */
    public static void install(int itemId) {
        String path = prefs().getString(KEY_APK_PATH + itemId, "");
        Context context = BaseApplication.getInstance();
        ApkInstaller.installApk(context,
                AppLauncher.getUriForFile(context, new File(path), ".to.fileprovider"), false);
    }
}
