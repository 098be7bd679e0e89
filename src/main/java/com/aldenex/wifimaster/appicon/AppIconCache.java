/*
 * cacheAllIcons runs on a ThreadUtils worker and, for each non-system app, writes its label into a
 * shared-preferences store and its icon as a PNG under files/app_icons named after the package
 * plus ".png". iconPath and getLabel read those back by package name without asking the package
 * manager. Labels are rewritten on every run; an icon file is written only when none exists yet.
 */
package com.aldenex.wifimaster.appicon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.to.base.common.SpHelper;
import com.to.base.common.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Keeps the icon (a PNG file) and label of every installed user app, so they can still be shown
 * after the app is uninstalled, when the package manager no longer has them. Keyed by package
 * name.
 */
public class AppIconCache {

    private static final String SP_NAME = "sp_name_app_icon_cache";
    private static final String ICON_DIR = "app_icons";

    public static void cacheAllIcons(Context context) {
        final Context app = context.getApplicationContext();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = app.getPackageManager();
                List<ApplicationInfo> apps = pm.getInstalledApplications(0);
                SpHelper labels = SpHelper.getInstance(SP_NAME);
                File dir = new File(app.getFilesDir(), ICON_DIR);
                // Creates the folder on the first run; when it already exists the call changes
                // nothing.
                dir.mkdirs();
                for (ApplicationInfo info : apps) {
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    labels.putString(info.packageName, String.valueOf(pm.getApplicationLabel(info)));
                    File iconFile = new File(dir, info.packageName + ".png");
                    // An existing file is kept, so each package's icon is written once while its
                    // label is rewritten on every pass.
                    if (!iconFile.exists()) {
                        saveIcon(pm.getApplicationIcon(info), iconFile);
                    }
                }
            }
        });
    }

    /**
     * The path is built whether or not the file exists; callers check for it.
     */
    public static String iconPath(String packageName) {
        File dir = new File(BaseApplication.getInstance().getFilesDir(), ICON_DIR);
        return new File(dir, packageName + ".png").getAbsolutePath();
    }

    /**
     * The package name when no label was kept.
     */
    public static String getLabel(String packageName) {
        return SpHelper.getInstance(SP_NAME).getString(packageName, packageName);
    }

    private static void saveIcon(Drawable icon, File file) {
        Bitmap bitmap;
        // A BitmapDrawable with a bitmap is written as is; any other drawable is first drawn onto
        // a new ARGB bitmap.
        if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
            bitmap = ((BitmapDrawable) icon).getBitmap();
        } else {
            // Intrinsic size is -1 for drawables that have none; taking the max with 1 turns that
            // into a 1x1 bitmap, since createBitmap needs sizes above zero.
            int width = Math.max(icon.getIntrinsicWidth(), 1);
            int height = Math.max(icon.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, width, height);
            icon.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
