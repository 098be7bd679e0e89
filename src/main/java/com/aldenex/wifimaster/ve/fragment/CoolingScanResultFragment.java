/*
 * Shows the app entries held by an activity-scoped AppListViewModel and, on the cooling button,
 * slides the visible rows off to the left one after another before emptying the list. initView
 * reads the auto-cooling argument, builds the list and observes the view model's apps; each
 * emission replaces mData and the adapter's data. In auto mode it also posts mPulseRunnable, which
 * pulses the button and then calls onClick itself. A tag on the button lets the clear sequence
 * start only once. onDestroy removes a pending pulse and cancels a running one, so no click is
 * fired after teardown.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lib.common.base.BaseBlurFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.clean.PackageEntry;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.adapter.AppSelectAdapter;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;
import com.aldenex.wifimaster.viewmodel.AppListViewModel;

import java.util.ArrayList;
import java.util.List;

public class CoolingScanResultFragment extends BaseBlurFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_cooling)
    TextView mBtnCooling;

    public static final String ARG_AUTO_COOLING = "args_auto_cooling";
    /**
     * Extra start delay added per row, so row n starts n*50 ms after the first.
     */
    private static final long ITEM_STAGGER_DELAY = 50;
    private static final long ITEM_ANIM_DURATION = 250;

    /**
     * Read from the fragment arguments in initView; when true, every apps emission schedules the
     * automatic pulse-and-click.
     */
    private boolean mAutoCooling;
    private AppListViewModel mViewModel;

    private AppSelectAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Starts empty so the adapter can be built before the first emission; later replaced by each
     * emitted list.
     */
    private List<PackageEntry> mData = new ArrayList<>();

    /**
     * Kept in a field so onDestroy can cancel the pulse and drop its listener before it calls
     * onClick.
     */
    private AnimatorSet mScaleAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cooling_scan_result;
    }

    @OnClick(R.id.btn_cooling)
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tag on the button means the clear animation has already been started
        if (v.getTag() != null) {
            // The repeated click is still reported to the analytics helper before returning.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Any non-null tag marks the button; nothing in this class clears it, so the sequence runs
        // at most once per button view.
        v.setTag(1);
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        long delay = 0;
        // getChildAt indexes the rows currently attached to the layout, not adapter positions, so
        // only on-screen rows are animated and null slots are skipped. With 4 attached rows the
        // delays are 0, 50, 100 and 150 ms, so the last one ends at 150 + 250 = 400 ms.
        for (int i = 0; i <= mData.size(); i++) {
            View child = mLayoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            // Moving from 0 to minus the layout width pushes each row fully past the left edge.
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.TRANSLATION_X, 0f, -mLayoutManager.getWidth());
            animator.setDuration(ITEM_ANIM_DURATION);
            animator.setStartDelay(delay);
            delay += ITEM_STAGGER_DELAY;
            animatorList.add(animator);
        }
        animatorSet.playTogether(animatorList);
        // The set's end callback fires only after the last staggered row finishes, so the list is
        // cleared once all rows have left the screen.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                mData.clear();
                mAdapter.notifyDataSetChanged();
                // postValue delivers the zero asynchronously to observers of the shared view
                // model.
                mViewModel.selectedCount.postValue(0);
            }
        });
        animatorSet.start();
        AppSaTracker.trackElementClick(AppSaPage.COOLING_DETAIL, "点击立即降温");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBtnCooling != null) {
            mBtnCooling.removeCallbacks(mPulseRunnable);
        }
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
            mScaleAnimator.removeAllListeners();
        }
    }

    // Pulses the button after a delay and then triggers the cooling click by itself
    private Runnable mPulseRunnable = new Runnable() {
        @Override
        public void run() {
            // A new set is built on every run and stored so onDestroy can cancel whichever one is
            // current.
            mScaleAnimator = new AnimatorSet();
            ObjectAnimator sx = ObjectAnimator.ofFloat(mBtnCooling, "scaleX", 1f, 0.7f, 1f);
            ObjectAnimator sy = ObjectAnimator.ofFloat(mBtnCooling, "scaleY", 1f, 0.7f, 1f);
            mScaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The binding sets mBtnCooling to null on unbind, so the automatic click is
                    // skipped once the view is gone.
                    if (mBtnCooling != null) {
                        // Calling onClick directly skips the debounced click listener, but the tag
                        // guard still stops a second clear.
                        onClick(mBtnCooling);
                    }
                }
            });
            mScaleAnimator.playTogether(sx, sy);
            // The button waits 2000 ms and then shrinks to 0.7 and back over 400 ms, so the
            // automatic click lands about 2.4 s after the runnable runs.
            mScaleAnimator.setStartDelay(2000);
            mScaleAnimator.setDuration(400);
            mScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mScaleAnimator.start();
        }
    };

    @Override
    protected void initView(View view) {
        super.initView(view);
        // getArguments() must not be null here; a missing key counts as false.
        mAutoCooling = getArguments().getBoolean(ARG_AUTO_COOLING, false);
        // Scoping to the activity gives this fragment the same view model instance as anything
        // else that requests it from that activity.
        mViewModel = ViewModelProviders.of(requireActivity()).get(AppListViewModel.class);
        mViewModel.apps.observe(this, packageEntries -> {
            mData = packageEntries;
            mAdapter.setData(packageEntries);

            if (mAutoCooling) {
                // Posting defers the pulse to the button's message queue, and every emission posts
                // it again while auto mode is on.
                mBtnCooling.post(mPulseRunnable);
            }
        });
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AppSelectAdapter(getContext(), R.layout.item_installed_app, mData, false);
        mRecyclerView.setAdapter(mAdapter);
    }
}
