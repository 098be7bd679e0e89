package com.to.base.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lib.common.utils.FileUtils;

import java.io.File;

/**
 * Local-file helpers of the SDK: deletes the log directory, decodes an image that is a local path.
 */
public class LogFileCleaner {

    /**
     * Deletes the directory and everything in it.
     */
    public static void deleteDir(String path) {
        FileUtils.deleteFile(new File(path));
    }

    /**
     * Decodes the local file at path; null when it is missing or not an image.
     */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
