/*
 * Runs a chat-junk clean over a list of category types and reports progress through the
 * CommonCleanFragment hooks. startClean reads the types from the arguments and attaches observers
 * to the activity-scoped ChatCleanViewModel for the running total and for each deleted file. It
 * then asks the view model to delete those types. When the base class signals completion,
 * onCleanFinished opens the result screen with the last reported size. The cleanViewModel field is
 * assigned only in startClean, so the other overrides that read it rely on startClean having run
 * first.
 */
package com.aldenex.wifimaster.ui.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.ve.ay.CommonCleanResultActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanFragment;

import java.util.ArrayList;

public class ChatCleanCategoriesFragment extends CommonCleanFragment {

    private static final String CATEGORY_TYPES_KEY = "CATEGORY_TYPES";

    private ChatCleanViewModel cleanViewModel;
    private int categoryId;

    private long scannedSize;

    @Override
    public void onCleanFinished() {
        // A clean type of 1 maps to 9 and any other value maps to 10; the page and entry-key
        // overrides below split on the same test.
        int fromType = cleanViewModel.getCleanType() == 1 ? 9 : 10;
        CommonCleanResultActivity.start(getActivity(), scannedSize,
                cleanViewModel.getNativeAdScene().getAdSceneDesc(), fromType);
        cleanViewModel.selectedPositions.postValue(null);
    }

    @Override
    public AppSaPage getSaPage() {
        return cleanViewModel.getCleanType() == 1 ? AppSaPage.WX_CLEAN_DETAIL : AppSaPage.QQ_CLEAN_DETAIL;
    }

    @Override
    public String getEntryKey() {
        return cleanViewModel.getCleanType() == 1 ? "key_main_entry_we_chat" : "key_main_entry_qq";
    }

    @Override
    public AdScene getAdScene() {
        return cleanViewModel.getInteractionScene();
    }

    @Override
    public void startClean() {
        ArrayList<Integer> types = getArguments().getIntegerArrayList(CATEGORY_TYPES_KEY);
        cleanViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanViewModel.class);
        cleanViewModel.scanSizeData.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long size) {
                // Kept so onCleanFinished can pass the latest total to the result screen.
                scannedSize = size;
                showTotalSize(size);
            }
        });
        cleanViewModel.itemLive.observe(this, new Observer<JunkFile>() {
            @Override
            public void onChanged(JunkFile junkFile) {
                onItemCleaned(junkFile.getPath(), cleanViewModel.getScannedSize());
            }
        });
        // Called last, after both observers are attached to this fragment's lifecycle.
        cleanViewModel.deleteItems(types);
    }

    public static ChatCleanCategoriesFragment newInstance(ArrayList<Integer> categories) {
        ChatCleanCategoriesFragment fragment = new ChatCleanCategoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList(CATEGORY_TYPES_KEY, categories);
        fragment.setArguments(bundle);
        return fragment;
    }
}
