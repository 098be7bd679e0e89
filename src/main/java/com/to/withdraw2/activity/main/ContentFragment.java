package com.to.withdraw2.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.to.tosdk.R;

/**
 * Body card of a withdraw tab: a title, a grid and a check-in button. Subclasses fill the views
 * in initViews and load their list in initData, both called once the views are bound.
 */
public abstract class ContentFragment extends Fragment {

    protected TextView mTvTitle;
    protected RecyclerView mRecyclerView;
    protected TextView mBtnCheckIn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mBtnCheckIn = view.findViewById(R.id.btn_check_in);
        initViews();
        initData();
    }

    public abstract void initViews();

    public abstract void initData();
}
