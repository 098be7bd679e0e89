package com.lib.common.utils;

import android.content.pm.PackageManager;
import android.os.Environment;

import com.lib.common.base.BaseApplication;

import java.io.File;

/**
 * Paths on shared storage, sizes and deletion of files and whole directories.
 */
public class FileUtils {

    /**
     * Root of the shared external storage, without a trailing separator.
     */
    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The package's own directory on shared storage, Android/data/&lt;package&gt;.
     */
    public static String getAppDataPath(String packageName) {
        return getSdcardPath() + "/Android/data/" + packageName;
    }

    /**
     * Path of the installed package's base APK, or "" when it is not installed.
     */
    public static String getApkPath(String packageName) {
        try {
            return BaseApplication.getInstance().getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Size of a file, or the total of every file under a directory; 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Hidden entries (name starting with a dot, such as .nomedia) are not user files.
     */
    public static boolean isIgnored(File file) {
        return file.getName().startsWith(".");
    }

    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    /**
     * Deletes a file, or a directory with everything under it. True only when something existed
     * and is gone now.
     */
    public static boolean deleteFile(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
