/*
 * Contract for junk scanners: load runs on a worker thread and reports groups through the
 * listener, then the category.
 */
package com.aldenex.wifimaster.scan2;

import androidx.annotation.WorkerThread;

import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.JunkCategory;

public interface JunkLoader {

	@WorkerThread
	void load(ScanListener l);


	interface ScanListener {
		void onGroupScanned(AppJunkInfo group);

		void onCategoryScanned(JunkCategory category);
	}


}
