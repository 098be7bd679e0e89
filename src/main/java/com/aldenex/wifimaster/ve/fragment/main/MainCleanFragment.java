/*
 * Runs a junk clean through the activity-scoped JunkScanViewModel and feeds progress to the
 * CommonCleanFragment base. startClean reads the clean-all flag, observes per-item results to
 * update the progress text, records the size before cleaning, starts the clean, then observes
 * category updates to refresh the total shown. When the base reports the end through
 * onCleanFinished, the fragment removes itself via MainFragmentNavigator and opens the result
 * screen with the last recorded size.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.junk.model.AppJunkInfo;
import com.aldenex.wifimaster.junk.model.JunkCategory;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.viewmodel.JunkScanViewModel;
import com.aldenex.wifimaster.ve.ay.CommonCleanResultActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanFragment;

import java.util.List;

/**
 * Runs a junk clean shown on the main screen. It must be created through newInstance, because
 * startClean reads getArguments without a null check.
 */
public class MainCleanFragment extends CommonCleanFragment {
    private static final String ARG_CLEAN_ALL = "args_clean_all";

    private JunkScanViewModel viewModel;

    /**
     * Overwritten in startClean from the arguments, where a missing key reads as false, so this
     * initial true only holds until the clean starts.
     */
    private boolean cleanAll = true;

    /**
     * Set first to the pre-clean size from getSize, then replaced by viewModel.cleanedSize on each
     * category change; onCleanFinished passes whichever value was written last.
     */
    private long cleanedSize;

    @Override
    public void onCleanFinished() {
        // With no activity attached, neither the removal nor the result screen happens.
        if (getActivity() != null) {
            MainFragmentNavigator.getInstance().removeAppRubbishCleanFragment();
            CommonCleanResultActivity.start(
                    getActivity(),
                    cleanedSize,
                    AdScene.NATIVE_INTERNAL.getAdSceneDesc()
            );
        }
    }

    @Override
    public String getEntryKey() {
        return "key_entry_main_clean";
    }

    @Override
    public AppSaPage getSaPage() {
        return null;
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public void startClean() {
        cleanAll = getArguments().getBoolean(ARG_CLEAN_ALL, false);
        // The provider is scoped to the host activity, so it returns the JunkScanViewModel
        // instance already stored there if one exists.
        viewModel = new ViewModelProvider(getActivity()).get(JunkScanViewModel.class);
        // Registered before cleanSelected so that item results emitted by the clean reach this
        // observer.
        viewModel.scanResult.observe(this, new Observer<AppJunkInfo>() {
            @Override
            public void onChanged(AppJunkInfo detail) {
                // Shows the item's label in the progress text together with the view model's
                // running cleaned total.
                onItemCleaned(getString(R.string.main_cleaner_cleaning, detail.getLabel()), viewModel.cleanedSize);
            }
        });
        // Read before cleanSelected, so it holds the size selected for cleaning rather than what
        // has been cleaned.
        cleanedSize = viewModel.getSize(cleanAll);
        viewModel.cleanSelected(cleanAll);
        // LiveData delivers its current value when the observer becomes active, so this can fire
        // once with the existing categories before any later update.
        viewModel.categories.observe(this, new Observer<List<JunkCategory>>() {
            @Override
            public void onChanged(List<JunkCategory> categories) {
                cleanedSize = viewModel.cleanedSize;
                showTotalSize(cleanedSize);
            }
        });
    }

    public static MainCleanFragment newInstance(boolean cleanAll) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_CLEAN_ALL, cleanAll);
        MainCleanFragment fragment = new MainCleanFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
