/*
 * Builds the app-cache category in two passes over the installed package list. In the first pass,
 * cache rules that match installed packages are grouped, resolved and sized like the other
 * rule-based loaders, and each matched package is removed from the list. In the second pass, every
 * remaining package that is neither a system app nor this app has its data directory sized
 * directly, and only non-empty results become selected groups. The category is reported once,
 * after both passes.
 */
package com.aldenex.wifimaster.scan2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.db.RubbishHelper;
import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.JunkCategory;
import com.aldenex.wifimaster.junk.model.RubbishEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用缓存
 */

public class AppCacheLoader implements JunkLoader {
	/**
	 * Fetched once in the constructor and used only in the second pass to read system flags.
	 */
	private PackageManager packageManager;
	private ScanListener listener;

	public AppCacheLoader(){

		packageManager = BaseApplication.getInstance().getPackageManager();
	}

	@Override
	public void load(ScanListener scanListener) {
		JunkCategory category = new JunkCategory("应用缓存", new ArrayList<>());
		this.listener = scanListener;
		List<String> list = AppLauncher.getInstalledPackages(BaseApplication.getInstance());
		Map<String, List<RubbishEntity>> map = JunkUtils.groupByPackage(RubbishHelper.getCacheItemsIn(list));
		for(String pkg: map.keySet()) {
			List<RubbishEntity> rubbishEntities = map.get(pkg);
			String lable = AppLauncher.getAppName(BaseApplication.getInstance(), pkg);
			AppJunkInfo group = new AppJunkInfo(pkg, lable);
			for(RubbishEntity rubbishEntity: rubbishEntities) {
				rubbishEntity.filePath = JunkUtils.resolvePath(rubbishEntity.filePath);
				rubbishEntity.size= FileUtils.getFileSize(new File(rubbishEntity.filePath));
				group.tryAddItem(rubbishEntity, rubbishEntity.size);

			}
			if(listener != null) {
				listener.onGroupScanned(group);
			}
			if (group.getSize() > 0) {
				group.setSelected(true);
				category.addGroup(group);
			}
			// Removing the package keeps the second pass from measuring it again. For example,
			// installed [a, b, c] with rules only for a leaves [b, c].
			list.remove(pkg);
		}

		// 没有匹配到缓存规则的已安装应用，直接检查其缓存目录
		for(String pkg: list) {
			ApplicationInfo appInfo ;
			boolean isSystemApp = false;
			try {
				appInfo = packageManager.getApplicationInfo(pkg, 0);
				// If the lookup fails, isSystemApp stays false and the package is measured like a
				// user app.
				isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if(isSystemApp) {
				continue;
			}
			if(pkg.equals(BaseApplication.getInstance().getPackageName())) {
				continue;
			}
			String lable = AppLauncher.getAppName(BaseApplication.getInstance(), pkg);
			AppJunkInfo group = new AppJunkInfo(pkg, lable);
			RubbishEntity rubbishEntity = new RubbishEntity();
			rubbishEntity.packageName = pkg;

			rubbishEntity.filePath = FileUtils.getAppDataPath(pkg);

			rubbishEntity.size= FileUtils.getFileSize(new File(rubbishEntity.filePath));
			if(rubbishEntity.size > 0) {
				group.tryAddItem(rubbishEntity, rubbishEntity.size);
				category.addGroup(group);
				group.setSelected(true);
				// Unlike the first pass, this pass reports only groups whose size is above zero.
				if (listener != null) {
					listener.onGroupScanned(group);
				}
			}
		}

		if(listener != null) {
			listener.onCategoryScanned(category);
		}
	}
}
