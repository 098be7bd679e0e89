/*
 * Fragment base that inflates getLayoutId, binds it with ButterKnife and runs initView. It calls
 * lazyLoad on the first resume after each view creation. It forwards RxJava disposables to a
 * hosting BaseActivity and reports lifecycle events to the analytics auto-track helper.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseFragment extends Fragment {

    private boolean lazyLoaded;

    public final String fragmentTag = this.getClass().getSimpleName();

    @LayoutRes
    protected abstract int getLayoutId();

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        // Outside a BaseActivity the disposable is not collected, so nothing disposes it on
        // destroy.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addDisposable(disposable);
        }
    }

    protected void initView(View view) {
        // do nothing
    }

    /**
     * Inflates getLayoutId(), binds the views and runs initView. BaseBlurFragment and
     * BaseDataBindingFragment bring their own view and override this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    public void lazyLoad() {
        // do nothing
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that lazyLoad runs again on the next resume after the view is recreated, for
        // example when the fragment comes back from the back stack.
        lazyLoaded = false;
    }

    protected <T extends View> T findView(@IdRes int viewId) {
        // getView is null before onCreateView returns and after onDestroyView, so call this only
        // while the view exists.
        return getView().findViewById(viewId);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        // lazyLoad runs once per view: the first onResume sets the flag, and later resumes skip it
        // until onDestroyView clears the flag.
        if (!lazyLoaded) {
            lazyLoad();
            lazyLoaded = true;
        }

        SensorsDataAutoTrackHelper.trackFragmentResume(this);

    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
