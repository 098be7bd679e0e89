/*
 * Base activity that fixes the order of setup in onCreate. preInit runs before any layout is set,
 * then the layout from getLayoutId is inflated and bound by ButterKnife, then initData runs, and
 * last the status bar is made translucent. Subclasses supply the layout and may override each
 * hook. It also keeps a lazily created CompositeDisposable that collects RxJava subscriptions from
 * the activity and its fragments and disposes them in onDestroy. For auto-tracking it reports its
 * class name as the screen URL.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity implements ScreenAutoTracker {

    protected final String activityTag = this.getClass().getSimpleName();

    /**
     * 获取页面id
     *
     * @return resId
     */
    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public String getScreenUrl() {
        // The full class name is used, so each activity subclass is tracked as its own screen.
        return this.getClass().getName();
    }

    @Nullable
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return null;
    }

    /**
     * 是否使用statusBar
     *
     * @return 是否使用
     */
    protected boolean useStatusBar() {
        return true;
    }

    /**
     * 定义statusBarView的对象
     *
     * @return 返回statusBarView
     */
    protected View getStatusBarView() {
        return null;
    }

    /**
     * 在ContentView绑定前初始化，
     * 注意：因为initData方法需要在ContentView绑定后，本方法用于处理一些初始化的工作
     *
     * @param savedInstanceState 恢复状态
     */
    protected void preInit(@Nullable Bundle savedInstanceState) {

    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState 恢复状态
     */
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    private void applyStatusBar() {
        if (!useStatusBar()) {
            return;
        }
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, getStatusBarView());
    }

    protected io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * 如果需要在onDestroy自动dispose。使用这个。
     *
     * @param disposable 需要加入监听的disposable
     */
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        // The container is created on first add, so an activity that never adds a disposable
        // allocates none; removeDisposable and onDestroy both check for null.
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void removeDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposables != null) {
            disposables.remove(disposable);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preInit(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView and ButterKnife binding, which lets a subclass
        // build its content some other way in initData.
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        initData(savedInstanceState);
        // This runs after initData so that getStatusBarView can return a view bound from the
        // layout.
        applyStatusBar();

        // The title is set after initData, so a title set there is replaced by the simple class
        // name.
        setTitle(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Disposes every subscription added through addDisposable, including those forwarded
            // by BaseFragment and BaseBlurFragment, so they end with the activity.
            disposables.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
