/*
 * Drives a tools tab: a three-column grid of tool entries, a permission-guide icon, a settings
 * icon and a native ad. initView registers on the event bus and fits the status bar. lazyLoad then
 * sets the permission icon's visibility and wobble, builds the grid and starts the ad load. Grid
 * clicks are dispatched by the entry's title resource to the matching screen, and two tools first
 * request write-storage permission. The lifecycle callbacks forward pause, resume and destroy to
 * the loaded ad, cancel the icon animation with the view, and unregister from the event bus in
 * onDestroy.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseBlurFragment;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import event.bus.EventBusUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.StatusBarUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.wifimaster.clean.entry.EntryConfig;
import com.aldenex.wifimaster.common.event.PermissionGrantedEvent;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.SceneAdClickListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.free.FreeVersionChecker;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.clean.adapter.MineToolsAdapter;
import com.aldenex.wifimaster.ve.ay.AppsDeleteActivity;
import com.aldenex.wifimaster.ve.ay.CctvDetectActivity;
import com.aldenex.wifimaster.ve.ay.ChatCleanActivity;
import com.aldenex.wifimaster.ve.ay.NotificationManageActivity;
import com.aldenex.wifimaster.ve.ay.PermissionActivity;
import com.aldenex.wifimaster.ve.ay.SettingsActivity;
import com.aldenex.wifimaster.ve.ay.ShortVideoCleanActivity;
import com.aldenex.wifimaster.ve.widget.GridSpaceDecoration;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;

import ad.nativead.NativeAdWrapper;

import analytics.umeng.UmengEventBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineToolsFragment extends BaseBlurFragment implements
        OnItemClickListener<EntryConfig> {

    @BindView(R.id.iv_permissions)
    ImageView mIvPermissions;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ad_layout)
    ViewGroup mAdLayout;

    /**
     * Counts camera-detection launches from this fragment instance; only the first launch passes
     * true.
     */
    private int cctvCheckCount;
    private MineToolsAdapter adapter;
    private NativeAdWrapper nativeAd;
    /**
     * Held so onDestroyView can stop the endlessly repeating rotation.
     */
    private ObjectAnimator permissionAnimator;

    /**
     * The wobble starts only if the icon is visible at that moment. The keyframes swing between
     * +15 and -15 degrees over 1200 ms and end back at 0, and a repeat count of -1 makes the
     * animation loop until it is cancelled.
     */
    private void animatePermissionIcon() {
        if (mIvPermissions.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mIvPermissions, "rotation",
                    0f, 15f, -15f, 15f, -15f, 15f, 0f, 0f);
            animator.setDuration(1200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setRepeatCount(-1);
            animator.start();
            permissionAnimator = animator;
        }
    }

    private void loadNativeAd() {
        String subtitle = AppSaPage.MINE_TAB.getPageTitle();
        // The ad width is the screen width less 32 dp, converted back to dp. For example, 1080 px
        // at density 3 gives 1080 - 96 = 984 px, which is 328 dp. The height is 0.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setSourceId(AdScene.NATIVE_INTERNAL.getAdSceneId())
                .setTitle(AdScene.NATIVE_INTERNAL.getAdSceneDesc())
                .setSize(ScreenUtils.px2dp(ScreenUtils.width - ScreenUtils.dp2px(32.0f)), 0)
                .setTimeout(7)
                .setSlotId("主动打开")
                .setSubtitle(subtitle)
                .build();
        ToAdManager.getInstance().loadNativeAd(getActivity(), adRequest, new SceneAdClickListener(
                AdScene.NATIVE_INTERNAL, "主动打开", subtitle) {
            @Override
            public void onAdLoaded(NativeAdWrapper nativeAdWrapper, AdInfoReport adInfoReport, boolean isFromCache) {
                // The wrapper is kept so onPause, onResume and onDestroy can be forwarded to it.
                nativeAd = nativeAdWrapper;
                nativeAd.show(getActivity());
            }

            @Override
            public void onViewRendered(View adView) {
                super.onViewRendered(adView);
                // The rendered view can arrive after unbinding has nulled mAdLayout. Existing
                // children are removed so only one ad is shown, and -1 and -2 are MATCH_PARENT
                // width and WRAP_CONTENT height.
                if (mAdLayout != null) {
                    mAdLayout.removeAllViews();
                    mAdLayout.addView(adView, new ViewGroup.LayoutParams(-1, -2));
                }
            }

            @Override
            public void onAdClicked(View adView) {
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
            }
        });
    }

    private void openCctvDetect() {
        // The click is ignored when isFragmentAlive() is false.
        if (!isFragmentAlive()) {
            return;
        }
        CctvDetectActivity.launch(requireActivity(), cctvCheckCount == 0);
        cctvCheckCount++;
    }

    private void openNotificationManage() {
        // Same alive check as openCctvDetect, so clicks after the fragment is gone start nothing.
        if (!isFragmentAlive()) {
            return;
        }
        startActivity(new Intent(requireContext(), NotificationManageActivity.class));
    }

    private void openAppsDelete() {
        requireActivity().startActivity(new Intent(requireActivity(), AppsDeleteActivity.class));
        UmengEventBuilder.of("click_main_software_manage")
                .upload();
    }

    @OnClick(R.id.iv_permissions)
    public void gotoPermissions() {
        PermissionActivity.startSelf(getActivity());
        UmengEventBuilder.of("click_main_permission_guide")
                .upload();
    }

    @OnClick(R.id.iv_setting)
    public void gotoSettings() {
        SettingsActivity.startSelf(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_tools;
    }

    @Override
    public void lazyLoad() {
        // INVISIBLE rather than GONE keeps the icon's space in the layout when it is hidden.
        mIvPermissions.setVisibility(FreeVersionChecker.shouldShowPermissionEntry(getContext()) ? View.VISIBLE : View.INVISIBLE);
        animatePermissionIcon();

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The decoration receives 133 dp converted to pixels, one third of the screen width less
        // 24 dp, and the ARGB colour 0x33dedede.
        mRecyclerView.addItemDecoration(new GridSpaceDecoration(
                ScreenUtils.dp2px(113.0f + 20.0f),
                (ScreenUtils.width - ScreenUtils.dp2px(24f)) / 3,
                0x33dedede));
        adapter = new MineToolsAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        loadNativeAd();
    }

    /**
     * The event is delivered on the main thread, so changing view visibility is allowed. It only
     * arrives between the register in initView and the unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(PermissionGrantedEvent event) {
        mIvPermissions.setVisibility(FreeVersionChecker.shouldShowPermissionEntry(getContext()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        // The repeating animator is cancelled before the view goes away, so it stops driving
        // mIvPermissions.
        if (permissionAnimator != null) {
            permissionAnimator.cancel();
            permissionAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nativeAd != null) {
            nativeAd.onResume();
        }
        AppSaTracker.trackPageExposure(AppSaPage.MINE_TAB);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        EventBusUtils.register(this);
        StatusBarUtils.fitStatusBar(getActivity(), mIvSetting);
    }

    @Override
    public void onItemClicked(int position, EntryConfig o) {
        // The entry's title resource is the dispatch key; titles not listed here are ignored. Type
        // 2 or 1 is passed to the chat cleaner depending on the title.
        switch (o.titleRes) {
            case R.string.main_qq_cleaner_title:
                openChatClean(getActivity(), 2);
                AppSaTracker.trackElementClick(AppSaPage.MINE_TAB, "点击QQ专清");
                break;
            case R.string.main_wx_cleaner_title:
                openChatClean(getActivity(), 1);
                AppSaTracker.trackElementClick(AppSaPage.MINE_TAB, "点击微信专清");
                break;
            case R.string.main_app_title:
                openAppsDelete();
                AppSaTracker.trackElementClick(AppSaPage.MINE_TAB, "点击软件管理");
                break;
            case R.string.main_video_cleaner_title:
                openVideoClean(getActivity());
                AppSaTracker.trackElementClick(AppSaPage.MINE_TAB, "点击短视频专清");
                break;
            case R.string.mine_cctv_title:
                openCctvDetect();
                AppSaTracker.trackElementClick(AppSaPage.MINE_TAB, "点击摄像头检测");
                break;
            case R.string.mine_notification_clean_title:
                openNotificationManage();
                AppSaTracker.trackElementClick(AppSaPage.MINE_TAB, "点击通知栏清理");
                break;
            default:
                break;
        }
    }

    /**
     * Static so any FragmentActivity can use it. The cleaner starts only when write-storage
     * permission is granted, and a denial does nothing. The subscription is handed to a
     * BaseActivity for disposal with it; for other activities it is not tracked.
     */
    public static void openChatClean(final FragmentActivity activity, final int type) {
        Disposable disposable = new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            ChatCleanActivity.startSelf(activity, type);
                        }
                    }
                });
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addDisposable(disposable);
        }
    }

    /**
     * Same permission flow as openChatClean, but on grant it opens the short-video cleaner.
     */
    public static void openVideoClean(final FragmentActivity activity) {
        Disposable disposable = new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            ShortVideoCleanActivity.startSelf(activity);
                        }
                    }
                });
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addDisposable(disposable);
        }
    }
}
