/*
 * Hosts the phone-card page layout and moves both the content container and the after-week
 * container down so they begin 12dp below the activity's top background image. Both containers get
 * the same margin, so the two alternatives checkWeekSignIn swaps between line up.
 */
package com.to.withdraw2.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class CardFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.to_fragment_withdraw2_card, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 在onViewCreated里获取不到iv_top_bg的高度？
        View top = getActivity().findViewById(R.id.iv_top_bg);
        // Posting delays the measurement until after layout, when getHeight and
        // getLocationOnScreen return real values instead of 0.
        top.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int topHeight = top.getHeight();
                // The margin is measured from this view's screen y: with a 600px top image, 12dp =
                // 36px and the view at y 200, the margin is 436, so the content starts at y 636.
                int newTopMargin = topHeight + ScreenUtils.dp2px(12) - location[1];
                // 设置提现内容距离顶部bar 12dp
                ViewGroup fragmentContent = view.findViewById(R.id.fragment_content);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragmentContent.getLayoutParams();
                params.topMargin = newTopMargin;
                fragmentContent.setLayoutParams(params);
                ViewGroup afterWeek = view.findViewById(R.id.fragment_after_week);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) afterWeek.getLayoutParams();
                params2.topMargin = newTopMargin;
                afterWeek.setLayoutParams(params2);
            }
        });
    }
}
