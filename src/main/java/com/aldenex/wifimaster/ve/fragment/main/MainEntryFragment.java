/*
 * Shows the home screen's two-column grid of feature entries and opens the matching screen for
 * each tap. Taps are routed by the entry's route string, and dispatchEntryAction routes numeric
 * types from outside into the same actions. Chat, short-video and deep clean first request write
 * storage permission and open their activity only when it is granted. After the grid is built,
 * refreshCleanData starts the WeChat, QQ and short-video scans if permission is already held, and
 * ShortVideoEvent posts are forwarded to the adapter on the main thread.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lib.common.base.BaseBlurFragment;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import event.bus.EventBusUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.wifimaster.clean.adapter.MainEntryAdapter;
import com.aldenex.wifimaster.clean.entry.EntryConfig;
import com.aldenex.wifimaster.clean.chat.QqCleanModel;
import com.aldenex.wifimaster.clean.chat.WeChatCleanModel;
import com.aldenex.wifimaster.cleaner.event.ShortVideoEvent;
import com.aldenex.wifimaster.viewmodel.ShortVideoViewModel;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.ay.ChatCleanActivity;
import com.aldenex.wifimaster.ve.ay.DeepCleanActivity;
import com.aldenex.wifimaster.ve.ay.ShortVideoCleanActivity;
import com.aldenex.wifimaster.ve.widget.SpaceItemDecoration;
import analytics.umeng.UmengEventBuilder;
import app.guide.AccelerateDetailActivity;
import app.guide.CoolingDetailActivity;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainEntryFragment extends BaseBlurFragment {
  @BindView(R.id.rcv)
  RecyclerView mRecyclerView;
  @BindView(R.id.card_view)
  FrameLayout mCardView;
  /**
   * Null until initView runs initEntries. onMainEntryChanged checks it and drops events that
   * arrive earlier.
   */
  MainEntryAdapter adapter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBusUtils.register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  /**
   * Delivered on the main thread because the adapter updates its views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainEntryChanged(ShortVideoEvent event) {
    if (adapter != null) {
      adapter.onCleanResultUpdated(event);
    }
  }

  private void initEntries() {
    // Two columns, with vertical scrolling turned off so the grid does not scroll on its own.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
      @Override
      public boolean canScrollVertically() {
        return false; //禁止滑动
      }
    };
    adapter = new MainEntryAdapter(getContext(), R.layout.item_main_entry);

    mRecyclerView.setLayoutManager(gridLayoutManager);
    mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.main_item_margin)));
    mRecyclerView.setAdapter(adapter);
    // With no item animator, result updates redraw items without change animations.
    mRecyclerView.setItemAnimator(null);

    adapter.setOnItemClickListener(new OnItemClickListener<EntryConfig>() {
      @Override
      public void onItemClicked(int position, EntryConfig item) {

        // A route matching no case does nothing. The WeChat entry opens chat cleaning with type 1
        // and QQ with type 2.
        switch (item.route) {
          case "key_main_entry_speedup":
            UmengEventBuilder.of("click_main_phone_speed").upload();
            AccelerateDetailActivity.start(getActivity(), 0);
            break;
          case "key_main_entry_we_chat":
            UmengEventBuilder.of("click_main_wechat_clean").upload();
            openChatClean(1);
            break;
          case "key_main_entry_qq":
            UmengEventBuilder.of("click_main_qq_clean").upload();
            openChatClean(2);
            break;
          case "key_main_entry_short_video":
            UmengEventBuilder.of("click_main_video_clean").upload();
            openVideoClean();
            break;
          case "key_main_entry_cooling":
            UmengEventBuilder.of("click_main_phone_cool").upload();
            CoolingDetailActivity.start(getActivity(), 0);
            break;
          case "key_main_entry_deep_clean":
            UmengEventBuilder.of("click_main_deep_clean").upload();
            requestDeepClean();
            break;
        }
      }
    });
  }

  private void openVideoClean() {
    RxPermissions rxPermissions = new RxPermissions(this);
    addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) throws Exception {
            if (aBoolean) {
              ShortVideoCleanActivity.startSelf(getActivity());
            }
          }
        }));
  }

  /**
   * The type is passed unchanged to ChatCleanActivity. The item router uses 1 for WeChat and 2 for
   * QQ, and dispatchEntryAction uses 1.
   */
  private void openChatClean(final int type) {
    RxPermissions rxPermissions = new RxPermissions(this);
    addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) throws Exception {
            if (aBoolean) {
              ChatCleanActivity.startSelf(getActivity(), type);
            }
          }
        }));
  }

  public void requestDeepClean() {
    RxPermissions rxPermissions = new RxPermissions(this);
    addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) throws Exception {
            if (aBoolean) {
              DeepCleanActivity.startSelf(getActivity());
            }
          }
        }));
  }

  /**
   * isGranted checks without prompting, so no permission dialog appears here. Without permission,
   * none of the three scans start.
   */
  public void refreshCleanData() {
    RxPermissions rxPermissions = new RxPermissions(this);

    if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      new WeChatCleanModel().doClean(null);
      new QqCleanModel().doClean(null);
      // Scoped to the activity, so other users of that activity's provider see the same
      // short-video scan.
      new ViewModelProvider(requireActivity()).get(ShortVideoViewModel.class).scanShortVideos();
    }
  }

  /**
   * Only types 2 to 5 map to actions, and other values are ignored. Type 3 opens WeChat cleaning,
   * and types 2 and 5 are passed on as the second argument of the speed-up and cooling screens.
   */
  public void dispatchEntryAction(int type) {
    switch (type) {
      case 2:
        AccelerateDetailActivity.start(getActivity(), 2);
        break;
      case 3:
        openChatClean(1);
        break;
      case 4:
        requestDeepClean();
        break;
      case 5:
        CoolingDetailActivity.start(getActivity(), 5);
        break;
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_main_entry;
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    initEntries();
    // The grid and adapter are set up before the scans start, so onMainEntryChanged has an adapter
    // to forward to.
    refreshCleanData();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // 不需要保留
  }
}
