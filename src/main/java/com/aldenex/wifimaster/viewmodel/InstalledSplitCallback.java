package com.aldenex.wifimaster.viewmodel;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppLauncher;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.clean.chat.JunkFileGroup;
import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.JunkCategory;
import com.aldenex.wifimaster.junk.model.RubbishEntity;
import com.aldenex.wifimaster.scan2.JunkLoader;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class InstalledSplitCallback implements JunkLoader.ScanListener {
    final FileCleanViewModel viewModel;
    final ObservableEmitter emitter;

    InstalledSplitCallback(FileCleanViewModel fileCleanViewModel, ObservableEmitter observableEmitter) {
        this.viewModel = fileCleanViewModel;
        this.emitter = observableEmitter;
    }

    @Override
    public void onGroupScanned(AppJunkInfo group) {
    }

    @Override
    public void onCategoryScanned(JunkCategory category) {
        List<JunkFileGroup> junkFileGroups = new ArrayList();
        List<JunkFile> installed = new ArrayList();
        List<JunkFile> uninstalled = new ArrayList();
        if (category != null) {
            List<AppJunkInfo> groups = category.getGroups();
            if (groups != null) {
                List<String> runnings = AppLauncher.getInstalledPackages(BaseApplication.getInstance());
                Iterator it = groups.iterator();
                while (it.hasNext()) {
                    AppJunkInfo group = (AppJunkInfo) it.next();
                    List<RubbishEntity> junks = group.getItems();
                    if (junks != null && junks.size() > 0) {
                        RubbishEntity rubbishEntity = (RubbishEntity) junks.get(0);
                        if (rubbishEntity != null) {
                            File file = new File(rubbishEntity.filePath);
                            if (file.exists()) {
                                JunkFile junkFile = new JunkFile(file);
                                if (runnings.contains(group.getPackageName())) {
                                    installed.add(junkFile);
                                } else {
                                    uninstalled.add(junkFile);
                                }
                            }
                        }
                    }
                }
            }
        }
        JunkFileGroup installedGroup = new JunkFileGroup(BaseApplication.getInstance().getString(R.string.installed), installed);
        installedGroup.setExpanded(true);
        junkFileGroups.add(installedGroup);
        JunkFileGroup uninstalledGroup = new JunkFileGroup(BaseApplication.getInstance().getString(R.string.uninstalled), uninstalled);
        uninstalledGroup.setExpanded(true);
        junkFileGroups.add(uninstalledGroup);
        this.emitter.onNext(junkFileGroups);
        this.emitter.onComplete();
    }
}
