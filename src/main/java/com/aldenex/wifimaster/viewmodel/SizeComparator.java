package com.aldenex.wifimaster.viewmodel;

import com.aldenex.wifimaster.clean.PackageUsage;

import java.util.Comparator;

class SizeComparator implements Comparator<PackageUsage> {
    final AppCacheViewModel viewModel;

    SizeComparator(AppCacheViewModel appCacheViewModel) {
        this.viewModel = appCacheViewModel;
    }

    @Override
    public int compare(PackageUsage packageUsage, PackageUsage packageUsage2) {
        return Long.compare(packageUsage2.lastUsedTime, packageUsage.lastUsedTime);
    }
}
