/*
 * Opens the app's extra tools. openFunction maps a numeric function code from outside to a screen,
 * and the three tiles in this fragment map their view tags to deep clean, speed-up or cooling.
 * Both paths share requestDeepClean, which asks for the storage permission first. Each tile click
 * is also reported to the analytics services.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.OnClick;

import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseBlurFragment;
import com.to.base.common.ClickUtil;
import com.lib.common.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.ve.ay.DeepCleanActivity;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.fragment.main.MainFragment;
import com.aldenex.wifimaster.ve.fragment.main.MainFragmentNavigator;

import analytics.umeng.UmengEventBuilder;

import app.guide.AccelerateDetailActivity;
import app.guide.CoolingDetailActivity;
import app.guide.WifiOptimizeActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class WifiExtraFunctionsFragment extends BaseBlurFragment {

    /**
     * Codes 10, 5 and 2 start their activity and pass the same code on. Code 4 asks for the
     * storage permission first. Any other code is ignored.
     */
    public static void openFunction(FragmentActivity activity, int functionType) {
        switch (functionType) {
            case 1:
                // Code 1 is the notification's one-key clean: the junk-clean home goes over the
                // tabs. Only MainActivity calls this, and the navigator may not have it yet.
                MainFragmentNavigator.getInstance().setActivity((MainActivity) activity);
                MainFragmentNavigator.getInstance().showMainDetail(new MainFragment());
                break;
            case 10:
                WifiOptimizeActivity.start(activity, 10);
                break;
            case 5:
                CoolingDetailActivity.start(activity, 5);
                break;
            case 4:
                requestDeepClean(activity);
                break;
            case 2:
                AccelerateDetailActivity.start(activity, 2);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.v_function_1, R.id.v_function_2, R.id.v_function_3})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // ClickUtil may drop the click. The tracking call below still runs for every click.
        if (!ClickUtil.isFastClick()) {
            // 单次点击
            String tag = (String) view.getTag();
            // Tiles are told apart by comparing their tag with localized strings, so each layout
            // tag must equal the matching string resource. A tile whose tag matches none does
            // nothing.
            if (getString(R.string.wifi_extra_deep_clean).equals(tag)) {
                requestDeepClean(getActivity());
                UmengEventBuilder.of("click_main_deep_clean").upload();
                AppSaTracker.trackElementClick(AppSaPage.WIFI_TAB, "点击深度清理");
            } else if (getString(R.string.wifi_extra_acc).equals(tag)) {
                // Activities started from a tile receive 0, unlike the codes openFunction passes.
                AccelerateDetailActivity.start(getActivity(), 0);
                UmengEventBuilder.of("click_main_wifi_speed").upload();
                AppSaTracker.trackElementClick(AppSaPage.WIFI_TAB, "点击手机加速");
            } else if (getString(R.string.wifi_extra_cooling).equals(tag)) {
                CoolingDetailActivity.start(getActivity(), 0);
                UmengEventBuilder.of("click_main_phone_cool").upload();
                AppSaTracker.trackElementClick(AppSaPage.WIFI_TAB, "点击手机降温");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static void requestDeepClean(FragmentActivity activity) {
        // The permission request is asynchronous; its result arrives in accept.
        Disposable disposable = new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // If the permission is granted, the deep clean screen starts; if it is
                        // refused, only a toast is shown.
                        if (granted) {
                            DeepCleanActivity.startSelf(activity);
                        } else {
                            ToastUtil.show("App需要授予存储权限深度清理!");
                        }
                    }
                });
        // Only a BaseActivity keeps the subscription, so it can be disposed along with that
        // activity; for any other activity the subscription is not tracked.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addDisposable(disposable);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_extra_functions;
    }
}
