/*
 * Reads mediaType, categoryId and sort from the arguments set by newInstance, copies that
 * category's files out of the activity-scoped ChatCleanViewModel, sorts the copy and hands it to
 * CleanerViewModel.groupFiles for the grouped adapter. Both view models come from the activity, so
 * every sort page of a category works on the same data.
 */
package com.aldenex.wifimaster.ve.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseBlurFragment;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.adapter.CleanGroupAdapter;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.viewmodel.CleanerViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One sort page of a chat file kind: the files of group mediaType and sub type categoryId, grouped
 * by day in a three-column grid. Sort values: 1 newest, 2 oldest, 3 largest, 4 smallest first.
 */
public class ChatCleanDetailGroupFragment extends BaseBlurFragment {

    private static final String ARG_MEDIA_TYPE = "args_media_type";
    private static final String ARG_CATEGORY_ID = "args_category_id";
    private static final String ARG_SORT = "args_sort";

    public static ChatCleanDetailGroupFragment newInstance(int mediaType, int categoryId, int sort) {
        ChatCleanDetailGroupFragment fragment = new ChatCleanDetailGroupFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MEDIA_TYPE, mediaType);
        args.putInt(ARG_CATEGORY_ID, categoryId);
        args.putInt(ARG_SORT, sort);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_detail_group;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Arguments are only set by newInstance; a fragment built any other way has none and fails
        // here.
        int mediaType = getArguments().getInt(ARG_MEDIA_TYPE);
        int categoryId = getArguments().getInt(ARG_CATEGORY_ID);
        ChatCleanViewModel cleanViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanViewModel.class);
        CleanerViewModel detailViewModel = new ViewModelProvider(requireActivity()).get(CleanerViewModel.class);
        List<JunkFile> children = cleanViewModel.getChildren(mediaType, categoryId);
        // Collections.sort reorders in place, so the view model's list is copied first; a null
        // result gives an empty page.
        List<JunkFile> files = children != null ? new ArrayList<>(children) : new ArrayList<JunkFile>();
        switch (getArguments().getInt(ARG_SORT)) {
            case 1:
                // Long.compare avoids the overflow that casting a long difference to int could
                // give; comparing b before a puts larger timestamps, the newer files, first.
                Collections.sort(files, (a, b) -> Long.compare(b.getLastModified(), a.getLastModified()));
                break;
            case 2:
                Collections.sort(files, (a, b) -> Long.compare(a.getLastModified(), b.getLastModified()));
                break;
            case 3:
                Collections.sort(files, (a, b) -> Long.compare(b.getSize(), a.getSize()));
                break;
            case 4:
                Collections.sort(files, (a, b) -> Long.compare(a.getSize(), b.getSize()));
                break;
            // Any other sort value keeps the order getChildren returned.
            default:
                break;
        }
        CleanGroupAdapter adapter = new CleanGroupAdapter(requireActivity(), mediaType, categoryId,
                detailViewModel.groupFiles(files));
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        // Three columns per row; this layout manager takes the adapter alongside the span count.
        recyclerView.setLayoutManager(new GroupedGridLayoutManager(getContext(), 3, adapter));
        recyclerView.setAdapter(adapter);
    }
}
