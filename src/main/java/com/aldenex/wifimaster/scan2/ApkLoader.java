/*
 * Finds installable package files by querying the external media store for every file row and
 * keeping paths that end in ".apk". Each archive the package manager can read becomes a
 * single-item group with the package name, label and icon, is added to the category and is
 * reported at once. Sizes come from the media store column rather than from the disk, and these
 * groups are not preselected. The category is reported from the finally block, so the listener
 * receives it even when the query throws.
 */
package com.aldenex.wifimaster.scan2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lib.common.base.BaseApplication;

import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.JunkCategory;
import com.aldenex.wifimaster.junk.model.RubbishEntity;

import java.util.ArrayList;

/**
 * 安装文件清理
 */

public class ApkLoader implements JunkLoader {
	@Override
	public void load(ScanListener scanListener) {

		JunkCategory category = new JunkCategory("安装包文件", new ArrayList<>());

		final String[] proj = {
				MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE,
		};

		Cursor cursor = null;
		try {
			cursor = BaseApplication.getInstance().getContentResolver().query(
					MediaStore.Files.getContentUri("external"), proj, null, null, null);
			if (null != cursor) {
				int rowdata = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);

				int rowsize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

				while (cursor.moveToNext()) {
					String filePath = cursor.getString(rowdata);
					long fileSize = cursor.getLong(rowsize);

					// The suffix match is case-sensitive, so a path ending in ".APK" is skipped.
					if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".apk")) {
						AppJunkInfo junkGroup = parseApkFile(filePath, fileSize);
						if(junkGroup != null) {
							category.addGroup(junkGroup);
							if (scanListener != null) {
								scanListener.onGroupScanned(junkGroup);
							}
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {

			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (scanListener != null) {
				scanListener.onCategoryScanned(category);
			}
		}
	}

	/**
	 * Returns null when the archive cannot be parsed, and the caller then drops that file.
	 */
	private AppJunkInfo parseApkFile(String path, long size) {
		RubbishEntity unit = new RubbishEntity();
		unit.size = size;
		unit.filePath = path;
		unit.groupType = "TYPE_APK";
		PackageManager pm =BaseApplication.getInstance().getPackageManager();
		PackageInfo app = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		if(app != null){
			ApplicationInfo appInfo = app.applicationInfo;
			// Pointing both source paths at the archive lets loadLabel and loadIcon read resources
			// from the uninstalled file.
			appInfo.sourceDir = path;
			appInfo.publicSourceDir = path;
			String packageName = app.packageName;
			String title = (String)appInfo.loadLabel(pm);
			unit.appName = title;
			unit.packageName = packageName;
			Drawable icon = appInfo.loadIcon(pm);
			AppJunkInfo junkGroup = new AppJunkInfo(packageName, title, icon);
			junkGroup.tryAddItem(unit, size);
			return junkGroup;
		}

		return null;

	}

}
