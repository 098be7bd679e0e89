/*
 * Binds the views of ChatCleanDetailItemFragment's layout to its fields and routes clicks on the
 * delete text and the check-all layout to the fragment's onClick. The constructor looks up each
 * required view by id and fails if one is missing or of the wrong type. unbind reverses this by
 * clearing the fields and detaching both click listeners.
 */
package com.aldenex.wifimaster.ui.fragment.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.aldenex.wifimaster.R;

public class ChatCleanDetailItemFragment_ViewBinding implements Unbinder {
    private ChatCleanDetailItemFragment target;

    /**
     * Held only so unbind can remove the click listeners set in the constructor.
     */
    private View delete;
    private View checkAll;

    @UiThread
    public ChatCleanDetailItemFragment_ViewBinding(ChatCleanDetailItemFragment target, View source) {
        this.target = target;
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'",
            ViewGroup.class);
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mCleanTips = Utils.findRequiredViewAsType(source, R.id.tv_clean_tips, "field 'mCleanTips'",
            TextView.class);
        target.mHeadTab = Utils.findRequiredViewAsType(source, R.id.tab_head, "field 'mHeadTab'", TabLayout.class);
        target.mContentVp2 = Utils.findRequiredViewAsType(source, R.id.vp2_content, "field 'mContentVp2'",
            ViewPager2.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'",
            TextView.class);
        // The delete view is both a bound field and a click target, so it is found once and cast
        // separately; the description string names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        delete = view;
        // DebouncingOnClickListener drops a click that follows another too closely before
        // forwarding it to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        target.mCheckTv = Utils.findRequiredViewAsType(source, R.id.tv_check_all, "field 'mCheckTv'", TextView.class);
        // The check-all layout has no field of its own and serves only as a click target.
        view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
        checkAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatCleanDetailItemFragment target = this.target;
        // A second call to unbind throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentLay = null;
        target.mEmptyLay = null;
        target.mCleanTips = null;
        target.mHeadTab = null;
        target.mContentVp2 = null;
        target.mSelectedCountTv = null;
        target.mDeleteTv = null;
        target.mCheckIv = null;
        target.mCheckTv = null;

        delete.setOnClickListener(null);
        delete = null;
        checkAll.setOnClickListener(null);
        checkAll = null;
    }
}
