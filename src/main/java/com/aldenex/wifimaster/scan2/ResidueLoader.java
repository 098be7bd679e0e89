/*
 * Builds the uninstall-residue category. Rule entries that do not match the installed package list
 * are grouped by package, resolved and sized, and each group shares a residue icon loaded once in
 * the constructor. Every group is reported to the listener. Only groups with a positive total are
 * selected and added before the category is reported.
 */
package com.aldenex.wifimaster.scan2;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.db.RubbishHelper;
import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.JunkCategory;
import com.aldenex.wifimaster.junk.model.RubbishEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 卸载残留垃圾清理
 */


public class ResidueLoader implements JunkLoader {

	private Drawable residueIcon;
	private ScanListener listener;

	public ResidueLoader(){
		residueIcon = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.ic_clean_detail_residue);

	}

	@Override
	public void load(ScanListener scanListener) {
		JunkCategory category = new JunkCategory("卸载残留", new ArrayList<>());
		this.listener = scanListener;

		List<String> list =AppLauncher.getInstalledPackages(BaseApplication.getInstance());

		Map<String, List<RubbishEntity>> map = JunkUtils.groupByPackage(RubbishHelper.getResidueExcluding(list));
		for(String pkg: map.keySet()) {
			List<RubbishEntity> rubbishEntities = map.get(pkg);
			// This label is only a starting value, which the loop below replaces whenever the
			// group has entries.
			String lable = AppLauncher.getAppName(BaseApplication.getInstance(), pkg);
			AppJunkInfo group = new AppJunkInfo(pkg, lable, residueIcon);
			for(RubbishEntity rubbishEntity:rubbishEntities) {
				rubbishEntity.filePath = JunkUtils.resolvePath(rubbishEntity.filePath);
				rubbishEntity.size=FileUtils.getFileSize(new File(rubbishEntity.filePath));
				group.tryAddItem(rubbishEntity, rubbishEntity.size);
				// Each entry overwrites the label, so the last entry's appName wins: with entries
				// named X then Y, the group shows Y.
				group.setLabel(rubbishEntity.appName);
			}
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
