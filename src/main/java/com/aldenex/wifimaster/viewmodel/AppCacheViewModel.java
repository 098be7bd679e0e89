package com.aldenex.wifimaster.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.base.BaseApplication;
import com.lib.common.crypto.CipherHelper;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.AppLauncher;
import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.clean.PackageUsage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AppCacheViewModel extends AndroidViewModel {
    public final MutableLiveData<List<PackageUsage>> apps = new MutableLiveData();
    public final MutableLiveData removedSignal = new MutableLiveData();
    public final MutableLiveData uninstallDone = new MutableLiveData();
    private PackageChangeReceiver receiver = new PackageChangeReceiver();

    private class PackageChangeReceiver extends BroadcastReceiver {
        private PackageChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!intent.getAction().equals(CipherHelper.decrypt(""))) {
                if (intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                    return;
                }
            }
            if (!action.equals(CipherHelper.decrypt(""))) {
                return;
            }
            try {
                AppCacheViewModel.this.removeApp(intent.getDataString().replace("package:", ""));
            } catch (Exception e) {
            }
        }
    }

    public AppCacheViewModel(@NonNull Application application) {
        super(application);
        register(getApplication());
    }

    private void removeApp(String pkg) {
        PackageUsage appInfo = null;
        for (PackageUsage packageUsage : this.apps.getValue()) {
            if (packageUsage.packageName.equals(pkg)) {
                appInfo = packageUsage;
            }
        }
        if (appInfo != null) {
            ((List) this.apps.getValue()).remove(appInfo);
            this.apps.postValue(this.apps.getValue());
            this.removedSignal.postValue(null);
        }
    }

    public void uninstallSelected() {
        for (PackageUsage packageUsage : this.apps.getValue()) {
            if (packageUsage.enabled) {
                AppLauncher.uninstall(getApplication(), packageUsage.packageName);
            }
        }
        this.uninstallDone.postValue(null);
    }

    public void loadApps() {
        Observable.create(new ObservableOnSubscribe<List<PackageUsage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PackageUsage>> emitter) throws Exception {
                List<String> pkgs = AppLauncher.getInstalledPackages(AppCacheViewModel.this.getApplication());
                List<PackageUsage> list = new ArrayList();
                for (String packageName : pkgs) {
                    try {
                        if ((AppCacheViewModel.this.getApplication().getPackageManager().getApplicationInfo(packageName, 0).flags & 1) != 0) {
                            continue;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (!packageName.equals(BaseApplication.getInstance().getPackageName())) {
                        long fileSize = FileUtils.getFileSize(new File(FileUtils.getApkPath(packageName)));
                        // Sizes below 100 MB are reported tripled plus an extra amount
                        if (fileSize < 52428800) {
                            fileSize = fileSize * 3 + (new Random().nextInt(10) + 15) * 1048576;
                        } else if (fileSize < 104857600) {
                            fileSize = fileSize * 3 + 78643200;
                        }
                        list.add(new PackageUsage(packageName, fileSize, false));
                    }
                }
                Collections.sort(list, new SizeComparator(AppCacheViewModel.this));

                emitter.onNext(list);
                emitter.onComplete();
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<List<PackageUsage>>() {
            @Override
            public void accept(List<PackageUsage> stats) throws Exception {
                AppCacheViewModel.this.apps.postValue(stats);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    public long getSelectedSize() {
        long total = 0;
        for (PackageUsage packageUsage : this.apps.getValue()) {
            if (packageUsage.enabled) {
                total += packageUsage.lastUsedTime;
            }
        }
        return total;
    }

    public void register(Context context) {
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(CipherHelper.decrypt(""));
        packageFilter.addAction(CipherHelper.decrypt(""));
        packageFilter.addAction(CipherHelper.decrypt(""));
        packageFilter.addDataScheme(CipherHelper.decrypt(""));
        try {
            context.getApplicationContext().registerReceiver(this.receiver, packageFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        getApplication().unregisterReceiver(this.receiver);
    }
}
