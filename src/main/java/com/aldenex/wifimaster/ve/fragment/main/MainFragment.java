/*
 * Sets up the home screen header. It makes the status bar translucent over the toolbar, shows the
 * number of days since install, and starts app loading through a fragment-scoped
 * AppCacheViewModel. dispatchEntryAction forwards an action type to the child entry fragment.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.utils.AppLauncher;
import com.aldenex.wifimaster.viewmodel.AppCacheViewModel;
import com.aldenex.wifimaster.R;

public class MainFragment extends BaseBlurFragment {
  @BindView(R.id.tool_bar)
  View mHeaderView;
  @BindView(R.id.tv_protect)
  TextView mTvProtect;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_main;
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    StatusBarUtil.setTranslucentForImageView(getActivity(), 0, mHeaderView);

    long installTime = AppLauncher.getInstallTime(requireContext());
    long currentTime = System.currentTimeMillis();
    // Integer division drops partial days, and the install day counts as day 1 in the text. For
    // example, 36 hours after install gives 129,600,000 / 86,400,000 = 1, so the text shows 2.
    int days = (int) ((currentTime - installTime) / (24 * 3600 * 1000));
    mTvProtect.setText(Html.fromHtml(getString(R.string.main_protect_days, days+1)));


    AppCacheViewModel model = new ViewModelProvider(this).get(AppCacheViewModel.class);
    model.loadApps();

  }

  public void dispatchEntryAction(int type) {
    // Looks up the child fragment in this fragment's own child manager by its container id.
    MainEntryFragment entryFragment = (MainEntryFragment) getChildFragmentManager().findFragmentById(R.id.fragment_entries);
    // If no child fragment is found, the action is dropped.
    if (entryFragment != null) {
      entryFragment.dispatchEntryAction(type);
    }
  }
}
