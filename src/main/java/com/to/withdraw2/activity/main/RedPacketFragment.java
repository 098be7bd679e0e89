/*
 * Hosts the red packet page layout and, once the activity has laid out, pushes its content area
 * down so it starts 12dp below the activity's top background image. The offset is the top bar's
 * height plus 12dp minus the fragment view's own on-screen y position, so the margin is measured
 * from where the fragment already sits. The remaining lifecycle overrides call super and then
 * forward visibility and resume events to the SensorsData tracking helper.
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class RedPacketFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_red_packet, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the activity's layout rather than the fragment's, so the hosting activity
        // has to contain iv_top_bg.
        View topBar = getActivity().findViewById(R.id.iv_top_bg);

        // Place the content just below the activity's top background once it is laid out
        topBar.post(new Runnable() {
            @Override
            public void run() {
                final ViewGroup contentView = (ViewGroup) view.findViewById(R.id.fragment_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Example: if the top bar is 300px high, 12dp converts to 36px and the fragment
                // view sits at y 240, the top margin is 300 + 36 - 240 = 96px.
                layoutParams.topMargin = topBar.getHeight() + ScreenUtils.dp2px(12.0F) - location[1];
                contentView.setLayoutParams(layoutParams);
            }
        });
        // Reports the created view to analytics right away; the margin change runs later, when the
        // posted Runnable executes.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
