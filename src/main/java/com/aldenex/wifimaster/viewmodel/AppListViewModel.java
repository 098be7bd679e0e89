package com.aldenex.wifimaster.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.base.BaseApplication;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.Logger;
import com.aldenex.wifimaster.clean.PackageEntry;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class AppListViewModel extends AndroidViewModel {
    public final MutableLiveData<List<PackageEntry>> apps = new MutableLiveData();
    public final MutableLiveData<Integer> selectedCount = new MutableLiveData();

    public AppListViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadApps() {
        Observable.create(new ObservableOnSubscribe<List<PackageInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PackageInfo>> observableEmitter) throws Exception {
                PackageManager pm = BaseApplication.getInstance().getPackageManager();
                long start = System.currentTimeMillis();
                List<PackageInfo> packages = pm.getInstalledPackages(0);
                Logger.debug(AppListViewModel.class.getSimpleName(), "getInstalledPackages took time = " + (System.currentTimeMillis() - start));
                observableEmitter.onNext(packages);
                observableEmitter.onComplete();
            }
        }).map(new Function<List<PackageInfo>, List<PackageEntry>>() {
            @Override
            public List<PackageEntry> apply(List<PackageInfo> packageInfos) throws Exception {
                List<PackageEntry> entries = new ArrayList();
                long start = System.currentTimeMillis();
                for (PackageInfo pkg : packageInfos) {
                    String packageName = pkg.packageName;
                    if ((pkg.applicationInfo.flags & 1) == 0 && !packageName.equals(AppListViewModel.this.getApplication().getPackageName())) {
                        entries.add(new PackageEntry(pkg, true));
                    }
                }
                Logger.debug(AppListViewModel.class.getSimpleName(), "filterNotSystemApps took time = " + (System.currentTimeMillis() - start));
                return entries;
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<List<PackageEntry>>() {
            @Override
            public void accept(List<PackageEntry> entries) throws Exception {
                AppListViewModel.this.apps.setValue(entries);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }
}
