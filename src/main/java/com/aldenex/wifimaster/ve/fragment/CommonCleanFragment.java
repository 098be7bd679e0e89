package com.aldenex.wifimaster.ve.fragment;

import android.view.View;
import android.widget.TextView;

import com.lib.common.base.BaseBlurFragment;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.funcguide.event.InterstitialAdPreloadEvent;
import com.aldenex.wifimaster.funcguide.event.MainEntryEvent;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.AppSaTracker;

import org.greenrobot.eventbus.EventBus;

/**
 * Cleaning screen shared by the cleaners. The subclass starts its clean in startClean and reports
 * progress through onItemCleaned and showTotalSize. Once no new total has come for FINISH_DELAY
 * ms, the clean counts as finished: the entry's finish event is posted and onCleanFinished runs.
 */
public abstract class CommonCleanFragment extends BaseBlurFragment {

    private static final long FINISH_DELAY = 1000L;

    private TextView mTvSize;
    private TextView mTvItem;

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            EventBus.getDefault().post(new MainEntryEvent(getEntryKey()));
            onCleanFinished();
        }
    };

    public abstract void startClean();

    public abstract void onCleanFinished();

    /**
     * Page reported as shown once the clean has started; null reports nothing.
     */
    public abstract AppSaPage getSaPage();

    public abstract String getEntryKey();

    /**
     * Interstitial scene preloaded while cleaning.
     */
    public abstract AdScene getAdScene();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTvSize = view.findViewById(R.id.tv_clean_size);
        mTvItem = view.findViewById(R.id.tv_clean_item);
        startClean();
        EventBus.getDefault().post(new InterstitialAdPreloadEvent(getAdScene()));
        AppSaPage page = getSaPage();
        if (page != null) {
            AppSaTracker.trackPageExposure(page);
        }
    }

    /**
     * Shows what is being cleaned and the bytes freed so far.
     */
    public void onItemCleaned(String item, long cleanedSize) {
        if (mTvItem == null) {
            return;
        }
        mTvItem.setText(item);
        mTvSize.setText(FileSizeUtils.formatSize(cleanedSize));
    }

    /**
     * Shows the bytes freed by the clean and (re)starts the wait before it counts as finished.
     */
    public void showTotalSize(long size) {
        if (mTvSize == null) {
            return;
        }
        mTvSize.setText(FileSizeUtils.formatSize(size));
        mTvSize.removeCallbacks(finishRunnable);
        mTvSize.postDelayed(finishRunnable, FINISH_DELAY);
    }

    @Override
    public void onDestroyView() {
        if (mTvSize != null) {
            mTvSize.removeCallbacks(finishRunnable);
        }
        mTvSize = null;
        mTvItem = null;
        super.onDestroyView();
    }
}
