/*
 * Top-level settings menu: a vertical list of icon-and-title rows whose taps open other screens.
 * initData makes the status bar transparent with dark icons and wires the back icon to finish. It
 * then attaches an IconNameAdapter built from buildSettingItems, with the activity itself as the
 * item listener. onItemClicked dispatches on each row's title resource, so a title in
 * buildSettingItems only does something if the switch has a case for it.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.CommonAdapter;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.to.base.common.StatusBarUtils;
import com.aldenex.wifimaster.clean.ResourceIds;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.adapter.IconNameAdapter;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity implements OnItemClickListener<ResourceIds> {

	@BindView(R.id.tool_bar)
	CommonHeaderView mHeaderView;
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_settings;
	}

	@Override
	protected boolean useStatusBar() {
		return false;
	}

	public static void startSelf(Activity activity) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		StatusBarUtil.setColor(this, 0, 0);
		StatusBarUtil.setLightMode(this);
		StatusBarUtils.fitStatusBar(this, mHeaderView);
		mHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
			@Override
			public void onLeftIconClick(View view) {
				finish();
			}
		});

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		CommonAdapter<ResourceIds> adapter = new IconNameAdapter(this, R.layout.item_settings, buildSettingItems());
		adapter.setOnItemClickListener(this);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public void onItemClicked(int position, ResourceIds item) {
		// Dispatching by title resource rather than position means rows can be reordered without
		// touching this switch; a title with no case is ignored.
		switch (item.titleRes) {
			case R.string.about:
				openAbout();
				break;
			case R.string.feedback:
				openFeedback();
				break;
			case R.string.notification:
				openNotificationSettings();
				break;
			default:
				break;
		}

	}

	/**
	 * Three rows, notification, feedback then about, in display order.
	 */
	private List<ResourceIds> buildSettingItems() {
		List<ResourceIds> items = new ArrayList<>();
		// These entries use the two-argument form of ResourceIds (icon and title), with no
		// description.
		items.add(new ResourceIds(R.drawable.ic_home_tool_notify0, R.string.notification));
		items.add(new ResourceIds(R.drawable.ic_setting_feedback, R.string.feedback));
		items.add(new ResourceIds(R.drawable.ic_setting_about, R.string.about));
		return items;
	}

	private void openNotificationSettings() {
		NotificationSettingActivity.startSelf(this);
	}

	private void openFeedback() {
		FeedbackActivity.startSelf(this);
	}

	private void openAbout() {
		AboutActivity.startSelf(this);
	}
}
