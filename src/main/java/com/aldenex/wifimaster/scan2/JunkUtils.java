/*
 * Shared helpers that group rule entries by package and turn stored relative paths into absolute
 * ones.
 */
package com.aldenex.wifimaster.scan2;

import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.junk.model.RubbishEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JunkUtils {

	/**
	 * Entries keep their input order within each bucket, so entries for a, b, a give {a: [first,
	 * third], b: [second]}. HashMap iteration order is unspecified.
	 */
	public static Map<String, List<RubbishEntity>> groupByPackage(List<RubbishEntity> cacheItems) {
		Map<String, List<RubbishEntity>> map = new HashMap<>();
		for (RubbishEntity info : cacheItems) {
			List<RubbishEntity> l = map.get(info.packageName);
			if (l == null) {
				l = new ArrayList<>();
				map.put(info.packageName, l);
			}
			l.add(info);
		}
		return map;
	}

	// 拼接完整的文件/文件夹路径
	public static String resolvePath(String unit) {
		// Plain concatenation with no separator added: a root of "/sdcard" and a stored "/ads"
		// give "/sdcard/ads".
		return FileUtils.getSdcardPath() + unit;
	}



}
