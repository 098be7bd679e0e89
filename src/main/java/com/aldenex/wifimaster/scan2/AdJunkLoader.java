/*
 * Builds the ad-junk category. Ad rules that match installed packages are fetched, grouped by
 * package, resolved to full paths and sized on disk. Each package group is then reported to the
 * listener and kept, preselected, only if its total size is above zero. The finished category is
 * reported once, after all groups.
 */
package com.aldenex.wifimaster.scan2;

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
 * 广告垃圾清理
 */


public class AdJunkLoader implements JunkLoader {
	private ScanListener listener;

	@Override
	public void load(ScanListener scanListener) {
		JunkCategory category = new JunkCategory("广告垃圾", new ArrayList<>());
		this.listener = scanListener;
		List<String> list = AppLauncher.getInstalledPackages(BaseApplication.getInstance());
		Map<String, List<RubbishEntity>> map = JunkUtils.groupByPackage(RubbishHelper.getAdsMatching(list));
		for(String pkg: map.keySet()) {
			List<RubbishEntity> rubbishEntities = map.get(pkg);
			String lable = AppLauncher.getAppName(BaseApplication.getInstance(), pkg);
			AppJunkInfo group = new AppJunkInfo(pkg, lable);
			for(RubbishEntity rubbishEntity :rubbishEntities) {
				rubbishEntity.filePath = JunkUtils.resolvePath(rubbishEntity.filePath);
				rubbishEntity.size=FileUtils.getFileSize(new File(rubbishEntity.filePath));
				group.tryAddItem(rubbishEntity, rubbishEntity.size);
			}

			// Groups are reported before the size check, so the listener also receives groups
			// whose files total zero bytes.
			if(listener != null) {
				listener.onGroupScanned(group);
			}
			if (group.getSize() > 0) {
				group.setSelected(true);
				category.addGroup(group);
			}

		}
		if(listener != null) {
			listener.onCategoryScanned(category);
		}
	}
}
