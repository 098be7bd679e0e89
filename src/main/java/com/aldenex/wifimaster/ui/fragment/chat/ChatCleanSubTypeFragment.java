/*
 * Cleans one sub type of the chat category selected in CleanerViewModel and hands the outcome to
 * the shared result screen. startClean reads the sub type, takes the activity-scoped
 * ChatCleanViewModel and CleanerViewModel, and observes the group total and each cleaned file. It
 * then starts cleanGroup for the current category type. On completion, onCleanFinished opens the
 * result activity, removes this fragment from the activity and posts a reset signal.
 */
package com.aldenex.wifimaster.ui.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.viewmodel.CleanerViewModel;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.ve.ay.CommonCleanResultActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanFragment;

public class ChatCleanSubTypeFragment extends CommonCleanFragment {

    private static final String SUB_TYPE_KEY = "SUB_TYPE";

    private ChatCleanViewModel cleanViewModel;
    private CleanerViewModel categoryViewModel;

    private long scannedSize;

    @Override
    public void onCleanFinished() {
        // A clean type of 1 maps to 9, and anything else maps to 10.
        int fromType = cleanViewModel.getCleanType() == 1 ? 9 : 10;
        CommonCleanResultActivity.start(getActivity(), scannedSize,
                categoryViewModel.nativeAdScene().getAdSceneDesc(), fromType);
        // Removal is skipped once the fragment is no longer attached, since requireActivity would
        // throw then.
        if (isAdded()) {
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(ChatCleanSubTypeFragment.this)
                    .commitAllowingStateLoss();
        }
        cleanViewModel.resetSignal.postValue(null);
    }

    @Override
    public AppSaPage getSaPage() {
        // Position 1 picks the WeChat page and key; any other position picks QQ.
        return categoryViewModel.getPosition() == 1 ? AppSaPage.WX_CLEAN_DETAIL : AppSaPage.QQ_CLEAN_DETAIL;
    }

    @Override
    public String getEntryKey() {
        return categoryViewModel.getPosition() == 1 ? "key_main_entry_we_chat" : "key_main_entry_qq";
    }

    @Override
    public AdScene getAdScene() {
        return categoryViewModel.interactionAdScene();
    }

    @Override
    public void startClean() {
        int subType = getArguments().getInt(SUB_TYPE_KEY);
        cleanViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanViewModel.class);
        categoryViewModel = new ViewModelProvider(requireActivity()).get(CleanerViewModel.class);
        cleanViewModel.groupStats.observe(this, sizeHolder -> {
            // The total is stored for onCleanFinished and shown at once.
            scannedSize = sizeHolder.getValue();
            showTotalSize(sizeHolder.getValue());
        });
        cleanViewModel.fileLive.observe(this, new Observer<JunkFile>() {
            @Override
            public void onChanged(JunkFile junkFile) {
                onItemCleaned(junkFile.getPath(), cleanViewModel.getScannedSize());
            }
        });
        // Started after both observers are attached. The category type comes from
        // CleanerViewModel, while the sub type comes from this fragment's arguments.
        cleanViewModel.cleanGroup(categoryViewModel.getType(), subType);
    }

    public static ChatCleanSubTypeFragment newInstance(int subType) {
        ChatCleanSubTypeFragment fragment = new ChatCleanSubTypeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        bundle.putInt(SUB_TYPE_KEY, subType);
        return fragment;
    }
}
