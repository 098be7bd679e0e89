/*
 * Shows the user's progress toward a 15-day sign-in goal, which appears once the weekly check-in
 * grid is hidden. It reads the level from UserInfoManager, puts it in the sign-in text, fills the
 * progress bar in proportion and registers this fragment as the check-in button's listener.
 */
package com.to.withdraw2.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import user.info.UserInfoManager;

public class CardAfterWeekFragment extends Fragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.to_fragment_withdraw2_content_after_week, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int level = UserInfoManager.getInstance().getLevel();
        TextView tvSign = view.findViewById(R.id.tv_sign_in_day);
        tvSign.setText(getString(R.string.to_wd2_sign_in_15_days, level));
        ProgressView progressView = view.findViewById(R.id.progress_view);
        // Level is capped at 15 so the bar stops at full: level 6 gives 6/15 = 0.4, and level 20
        // gives 1.0.
        if (level >= 15) {
            progressView.setCurrentPercent(1f);
        } else {
            // The cast comes before the division because integer division would give 0 for every
            // level below 15.
            progressView.setCurrentPercent((float) level / 15);
        }
        view.findViewById(R.id.btn_check_in).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
