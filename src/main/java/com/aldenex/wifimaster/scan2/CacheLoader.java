/*
 * Builds the video-cache category from the video rule list without checking installed packages.
 * Entries are grouped by package, each path is resolved against the SD card root and sized, and
 * groups with a positive total are selected and kept. Every group is reported as scanned, then the
 * category once at the end.
 */
package com.aldenex.wifimaster.scan2;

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
 * 视频类型缓存
 */

public class CacheLoader implements JunkLoader {
	@Override
	public void load(ScanListener scanListener) {
		JunkCategory category = new JunkCategory("视频缓存", new ArrayList<>());

		List<RubbishEntity> videoList = RubbishHelper.getVideos();

		Map<String, List<RubbishEntity>> map = JunkUtils.groupByPackage(videoList);
		for (String pkg : map.keySet()) {
			List<RubbishEntity> rubbishEntities = map.get(pkg);
			// Lists from groupByPackage always hold at least one entry, so the first entry exists
			// to supply the label.
			AppJunkInfo group = new AppJunkInfo(pkg, rubbishEntities.get(0).appName);
			for(RubbishEntity rubbishEntity :rubbishEntities) {
				rubbishEntity.filePath= JunkUtils.resolvePath(rubbishEntity.filePath);
				rubbishEntity.size= FileUtils.getFileSize(new File(rubbishEntity.filePath));
				group.tryAddItem(rubbishEntity, rubbishEntity.size);
			}
			if (scanListener != null) {
				scanListener.onGroupScanned(group);
			}

			if (group.getSize() > 0) {
				group.setSelected(true);
				category.addGroup(group);
			}
		}

		if (scanListener != null) {
			scanListener.onCategoryScanned(category);
		}

	}
}
